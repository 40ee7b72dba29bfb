// Stand-in for Huawei Ads' SDK entry (com.huawei.hms.ads.HwAds): plain, no real ad service.
package com.huawei.hms.ads;

import android.content.Context;

import standin.StandInAds;

public class HwAds {
    public static void init(Context context) {
        StandInAds.log("Huawei", "init");
    }
}
