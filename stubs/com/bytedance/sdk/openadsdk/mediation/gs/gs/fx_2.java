// Stand-in for Pangle's mediation load result info (com.bytedance.sdk.openadsdk.mediation.gs.gs.fx_2).
package com.bytedance.sdk.openadsdk.mediation.gs.gs;

public interface fx_2 {
    /** The ad info that the mediation result is built from. */
    Object f();
}
