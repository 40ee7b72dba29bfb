/*
 * Builds a result object from an info value, passing the bridge on first.
 */
package com.bytedance.msdk.api.on.callback;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.msdk.api.fx.gs;

public class AdResultFactory {

    public static gs createAdResult(int type, com.bytedance.sdk.openadsdk.mediation.gs.gs.fx_2 info, Bridge dispatch) {
        if (info != null) {
            // The bridge is handed on only when info is non-null; a null info returns null and
            // leaves the bridge unused.
            com.bytedance.msdk.core.w.fx.fx().fx(dispatch);
            return new gs(type, info.f());
        }
        return null;
    }

}
