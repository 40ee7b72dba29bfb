// Stand-in for the mediation SDK's bridge registry (com.bytedance.msdk.core.w.fx): it is handed the dispatch bridge,
// which nothing in the program reads back, so it keeps none.
package com.bytedance.msdk.core.w;

import com.bykv.vk.openvk.api.proto.Bridge;

public class fx {
    private static final fx INSTANCE = new fx();

    public static fx fx() {
        return INSTANCE;
    }

    public void fx(Bridge bridge) {
    }
}
