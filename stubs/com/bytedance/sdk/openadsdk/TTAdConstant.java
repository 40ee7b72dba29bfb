// Stand-in for Pangle's constants (com.bytedance.sdk.openadsdk.TTAdConstant): only the type the mediation wrapper names.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    /** The scene a full-screen ad is shown in. */
    public static class RitScenes {
    }
}
