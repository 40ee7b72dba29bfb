// Stand-in for the Pangle (CSJ) ad SDK: whether a load is for now or ahead of time (the same to the stand-in).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD, PRELOAD
}
