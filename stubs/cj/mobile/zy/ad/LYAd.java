// Stand-in for the LY ad SDK's entry class (cj.mobile.zy.ad.LYAd); no real ad service.
package cj.mobile.zy.ad;

import android.content.Context;

import cj.mobile.zy.ad.internal.SdkManager;
import standin.StandInAds;

public final class LYAd {
    private static LYAdSdkController controller;

    private LYAd() {
    }

    public static void init(Context context, String appId, LYAdSdkController sdkController) {
        controller = sdkController;
        SdkManager.getInstance().init(context, appId);
        StandInAds.log("LY", "init appId " + appId);
    }

    public static void setLimitPersonalAds(boolean limit) {
        StandInAds.log("LY", "limit personal ads " + limit);
    }

    public static String getSdkVersion() {
        return "standin";
    }

    /** The device id that the app's controller gives. */
    public static String getOaid(Context context) {
        return controller == null ? null : controller.getOaid();
    }
}
