// Stand-in for the Kuaishou ad SDK: init (always succeeds), its app id and the load manager.
package com.kwad.sdk.api;

import android.content.Context;

import standin.StandInAds;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static volatile String appId;

    /**
     * Only records the app id and logs; the real init sets up the SDK from the context and config.
     */
    public static void init(Context context, SdkConfig config) {
        appId = config.appId;
        StandInAds.log("KS", "init " + appId);
    }

    public static void start() {
        StandInAds.log("KS", "start");
    }

    public static String getAppId() {
        return appId;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static void setPersonalRecommend(boolean enable) {
        StandInAds.log("KS", "personal recommend " + enable);
    }
}
