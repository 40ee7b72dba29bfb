// Stand-in for the mediation SDK's lifecycle helper (com.bytedance.msdk.api.on.callback.model.listener.StatusConfig): its three lifecycle hooks.
package com.bytedance.msdk.api.on.callback.model.listener;

public interface StatusConfig {
    void fx();

    void gs();

    void u();
}
