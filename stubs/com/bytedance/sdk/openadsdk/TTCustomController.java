// Stand-in for the Pangle (CSJ) ad SDK: what the app lets the SDK read (the stand-in reads nothing).
package com.bytedance.sdk.openadsdk;

public interface TTCustomController {
    boolean alist();

    boolean isCanUseLocation();

    boolean isCanUsePhoneState();

    boolean isCanUseWifiState();

    boolean isCanUseAndroidId();
}
