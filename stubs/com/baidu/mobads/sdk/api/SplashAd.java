// Stand-in for Baidu's splash ad (com.baidu.mobads.sdk.api.SplashAd): plain, no real ad service.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import standin.StandInAds;

public class SplashAd extends BaiduAd {
    private final SplashInteractionListener listener;

    /**
     * The request parameters are ignored in this stub.
     */
    public SplashAd(Context context, String id, RequestParameters parameters, SplashInteractionListener listener) {
        super(id);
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

    public void destroy() {
    }
}
