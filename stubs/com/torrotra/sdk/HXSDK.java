// Stand-in for the HX ad SDK's entry class (com.torrotra.sdk.HXSDK); no real ad service.
package com.torrotra.sdk;

import android.content.Context;

import com.torrotra.sdk.config.HXInitConfig;

import standin.StandInAds;

public final class HXSDK {
    private static String appId;
    private static Context context;

    private HXSDK() {
    }

    public static void init(Context context, HXInitConfig config) {
        appId = config.getAppId();
        HXSDK.context = context.getApplicationContext();
        StandInAds.log("HX", "init appId " + appId);
    }

    public static String getAppId() {
        return appId;
    }

    public static Context getContext() {
        return context;
    }

    public static String getSDKVersion() {
        return "standin";
    }
}
