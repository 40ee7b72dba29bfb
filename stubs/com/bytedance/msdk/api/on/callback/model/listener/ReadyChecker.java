// Stand-in for the mediation SDK's ready check helper (com.bytedance.msdk.api.on.callback.model.listener.ReadyChecker).
package com.bytedance.msdk.api.on.callback.model.listener;

public interface ReadyChecker {
    boolean fx();
}
