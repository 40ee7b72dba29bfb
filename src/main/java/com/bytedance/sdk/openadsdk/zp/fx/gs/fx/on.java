/*
 * Wraps a Bridge and turns four callbacks into bridge.call invocations with ids 132101 to 132104.
 * Each method sizes the builder to its argument count, fills the slots from index 0 and discards
 * the Void result.
 */
package com.bytedance.sdk.openadsdk.zp.fx.gs.fx;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.m.gs.gs.k;

// Forwards each callback to the bridge under its numeric call id.
public class on {
    private final Bridge fx_4;

    public on(Bridge bridge) {
        // A null bridge is swapped for the static default gs_3.
        this.fx_4 = bridge == null ? com.bykv.fx.fx.fx.fx.gs.gs_3 : bridge;
    }

    public void fx(int code, String message) {
        com.bykv.fx.fx.fx.fx.gs arg = com.bykv.fx.fx.fx.fx.gs.fx(2);
        arg.fx(0, code);
        arg.fx(1, message);
        fx_4.call(132101, arg.gs(), Void.class);
    }

    public void fx(k result) {
        com.bykv.fx.fx.fx.fx.gs arg = com.bykv.fx.fx.fx.fx.gs.fx(1);
        arg.fx(0, result);
        fx_4.call(132102, arg.gs(), Void.class);
    }

    public void fx() {
        com.bykv.fx.fx.fx.fx.gs arg = com.bykv.fx.fx.fx.fx.gs.fx(0);
        // The builder is created with zero slots, so only id 132104 is sent.
        fx_4.call(132104, arg.gs(), Void.class);
    }

    public void gs(k result) {
        com.bykv.fx.fx.fx.fx.gs arg = com.bykv.fx.fx.fx.fx.gs.fx(1);
        arg.fx(0, result);
        fx_4.call(132103, arg.gs(), Void.class);
    }
}
