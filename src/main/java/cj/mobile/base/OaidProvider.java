package cj.mobile.base;

/** Supplies the device's OAID to whoever holds one (AdHttpClient answers with AppConfig.getOaid()). */
public abstract class OaidProvider {
    /**
     * Each call asks again; nothing here caches the value.
     */
    public abstract String getOaid();
}
