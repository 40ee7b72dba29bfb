// Stand-in for the mediation SDK's ready status helper (com.bytedance.msdk.api.on.callback.model.listener.ReadyStatus).
package com.bytedance.msdk.api.on.callback.model.listener;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;

public interface ReadyStatus {
    MediationConstant.AdIsReadyStatus fx();
}
