/*
 * Relays either a failure, as code and message, or a list of nh items to a Bridge under ids 164101
 * and 164102. Each argument set is built by slot index and the Void result is ignored.
 */
package com.bytedance.sdk.openadsdk.zp.fx.gs.fx;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.m.gs.gs.nh;

import java.util.List;

// Forwards each callback to the bridge under its numeric call id.
public class u {
    private final Bridge fx;

    public u(Bridge bridge) {
        // A null bridge falls back to the static default gs_3.
        this.fx = bridge == null ? com.bykv.fx.fx.fx.fx.gs.gs_3 : bridge;
    }

    public void fx(int code, String message) {
        com.bykv.fx.fx.fx.fx.gs arg = com.bykv.fx.fx.fx.fx.gs.fx(2);
        arg.fx(0, code);
        arg.fx(1, message);
        fx.call(164101, arg.gs(), Void.class);
    }

    public void fx(List<nh> items) {
        com.bykv.fx.fx.fx.fx.gs arg = com.bykv.fx.fx.fx.fx.gs.fx(1);
        arg.fx(0, items);
        fx.call(164102, arg.gs(), Void.class);
    }
}
