// Stand-in for the mediation SDK's bridge registry (com.bytedance.msdk.core.w.fx): holds the dispatch bridge.
package com.bytedance.msdk.core.w;

import com.bykv.vk.openvk.api.proto.Bridge;

public class fx {
    private static final fx INSTANCE = new fx();
    private Bridge bridge;

    public static fx fx() {
        return INSTANCE;
    }

    public void fx(Bridge bridge) {
        this.bridge = bridge;
    }
}
