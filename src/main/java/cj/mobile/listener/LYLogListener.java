package cj.mobile.listener;

/** The type of AppConfig.logListener, a hook the host app may set; the SDK calls none of its members. */
public interface LYLogListener {
}
