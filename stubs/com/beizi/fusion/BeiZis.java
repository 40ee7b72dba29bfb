// Stand-in for Beizi's SDK entry (com.beizi.fusion.BeiZis): plain, no real ad service.
package com.beizi.fusion;

import android.content.Context;

import standin.StandInAds;

public class BeiZis {
    public static void init(Context context, String appId) {
        StandInAds.log("Beizi", "init " + appId);
    }

    public static void setSupportPersonalized(boolean support) {
    }

    /**
     * Fixed text here, while Beizi's SDK reports its real version.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }
}
