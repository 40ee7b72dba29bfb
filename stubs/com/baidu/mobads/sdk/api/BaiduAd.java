// Stand-in for Baidu's ad SDK: what every Baidu ad object shares (slot id, price as a String, bidding notices).
package com.baidu.mobads.sdk.api;

import java.util.LinkedHashMap;

import standin.StandInAds;

abstract class BaiduAd {
    final String id;

    BaiduAd(String id) {
        this.id = id;
    }

    public String getECPMLevel() {
        return String.valueOf(StandInAds.ecpm(id));
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        StandInAds.log("Baidu", "win " + id + " " + info);
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        StandInAds.log("Baidu", "loss " + id + " " + info);
    }
}
