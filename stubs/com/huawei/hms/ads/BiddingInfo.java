// Stand-in for Huawei Ads' bidding result (com.huawei.hms.ads.BiddingInfo): plain, no real ad service.
package com.huawei.hms.ads;

import standin.StandInAds;

public class BiddingInfo {
    private final String adId;

    public BiddingInfo(String adId) {
        this.adId = adId;
    }

    /** The slot's eCPM in yuan; nextUp so that x 100, truncated, gives the eCPM back. */
    public float getPrice() {
        return Math.nextUp(StandInAds.ecpm(adId) / 100f);
    }
}
