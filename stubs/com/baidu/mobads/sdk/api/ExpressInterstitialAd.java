// Stand-in for Baidu's interstitial ad (com.baidu.mobads.sdk.api.ExpressInterstitialAd): plain, no real ad service.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashMap;

import standin.StandInAds;

public class ExpressInterstitialAd {
    private final String id;
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String id) {
        this.id = id;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void load() {
        StandInAds.load(id, listener::onADLoaded, () -> listener.onNoAd(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG));
    }

    public void show(Activity activity) {
        StandInAds.sequence(listener::onADExposed, listener::onAdClose);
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

    public void destroy() {
    }
}
