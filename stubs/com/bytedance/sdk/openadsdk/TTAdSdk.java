// Stand-in for the Pangle (CSJ) ad SDK: init and start (always succeeds, posted to the main looper) and
// the ad manager. With mediation on, its ads are named "GM" and go through the mediation wrapper (GmAd), else "CSJ".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.StandInAds;

public class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        StandInAds.log(network(), "init " + adConfig.appId);
    }

    public static void start(Callback callback) {
        // Never calls fail here; Pangle reports failed starts through it.
        StandInAds.post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    static boolean mediation() {
        TTAdConfig c = config;
        return c != null && c.useMediation;
    }

    static String network() {
        return mediation() ? "GM" : "CSJ";
    }
}
