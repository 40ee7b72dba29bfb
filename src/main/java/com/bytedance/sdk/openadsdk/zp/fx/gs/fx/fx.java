/*
 * Relays info and error objects to a Bridge as calls with ids 114102 to 114105. Each method fills
 * the builder's slots from index 0 in parameter order and discards the Void result.
 */
package com.bytedance.sdk.openadsdk.zp.fx.gs.fx;

import com.bykv.vk.openvk.api.proto.Bridge;

// Forwards each callback to the bridge under its numeric call id.
public class fx {
    private final Bridge fx_4;

    public fx(Bridge bridge) {
        // With a null bridge, the static default gs_3 is stored instead.
        this.fx_4 = bridge == null ? com.bykv.fx.fx.fx.fx.gs.gs_3 : bridge;
    }

    public void fx(com.bytedance.sdk.openadsdk.m.gs.gs.gs info) {
        com.bykv.fx.fx.fx.fx.gs arg = com.bykv.fx.fx.fx.fx.gs.fx(1);
        arg.fx(0, info);
        fx_4.call(114102, arg.gs(), Void.class);
    }

    public void fx(com.bytedance.sdk.openadsdk.m.gs.gs.fx error) {
        com.bykv.fx.fx.fx.fx.gs arg = com.bykv.fx.fx.fx.fx.gs.fx(1);
        arg.fx(0, error);
        fx_4.call(114103, arg.gs(), Void.class);
    }

    public void gs(com.bytedance.sdk.openadsdk.m.gs.gs.gs info) {
        com.bykv.fx.fx.fx.fx.gs arg = com.bykv.fx.fx.fx.fx.gs.fx(1);
        arg.fx(0, info);
        fx_4.call(114104, arg.gs(), Void.class);
    }

    public void fx(com.bytedance.sdk.openadsdk.m.gs.gs.gs info, com.bytedance.sdk.openadsdk.m.gs.gs.fx error) {
        // Both objects go out in one call: info in slot 0 and error in slot 1, under id 114105,
        // not as two separate calls.
        com.bykv.fx.fx.fx.fx.gs arg = com.bykv.fx.fx.fx.fx.gs.fx(2);
        arg.fx(0, info);
        arg.fx(1, error);
        fx_4.call(114105, arg.gs(), Void.class);
    }
}
