// Stand-in for Baidu's splash ad (com.baidu.mobads.sdk.api.SplashAd): plain, no real ad service.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import java.util.LinkedHashMap;

import standin.StandInAds;

public class SplashAd {
    private final String id;
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String id, RequestParameters parameters, SplashInteractionListener listener) {
        this.id = id;
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void load() {
        StandInAds.load(id, listener::onAdLoaded, () -> listener.onAdFailed(StandInAds.NO_FILL_MSG));
    }

    public void show(ViewGroup container) {
        StandInAds.splash(container, "Baidu", () -> {
            listener.onAdPresent();
            listener.onAdExposed();
        }, listener::onAdClick, listener::onAdDismissed);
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
