// Stand-in for TopOn's SDK entry (com.anythink.core.api.ATSDK): plain, no real ad service.
package com.anythink.core.api;

import android.content.Context;

import standin.StandInAds;

public class ATSDK {
    /**
     * Only logs the app id, ignoring the app key; TopOn's init sets up its SDK.
     */
    public static void init(Context context, String appId, String appKey) {
        StandInAds.log("TopOn", "init " + appId);
    }

    public static void start() {
    }

    public static void deniedUploadDeviceInfo(String... keys) {
    }

    public static void setPersonalizedAdStatus(int status) {
    }

    public static String getSDKVersionName() {
        return "stand-in";
    }
}
