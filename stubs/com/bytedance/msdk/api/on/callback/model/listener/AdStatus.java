// Stand-in for the mediation SDK's ad status helper (com.bytedance.msdk.api.on.callback.model.listener.AdStatus).
package com.bytedance.msdk.api.on.callback.model.listener;

public interface AdStatus {
    int fx();
}
