// Stand-in for Beizi's splash ad (com.beizi.fusion.SplashAd): plain, no real ad service.
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.StandInAds;

public class SplashAd {
    private final String id;
    private final AdListener listener;

    /**
     * skipView and timeoutMs are ignored, and onAdTick is never called in this stub.
     */
    public SplashAd(Context context, View skipView, String id, AdListener listener, long timeoutMs) {
        this.id = id;
        this.listener = listener;
    }

    public void loadAd(int widthDp, int heightDp) {
        StandInAds.load(id, listener::onAdLoaded, () -> listener.onAdFailedToLoad(StandInAds.NO_FILL_CODE));
    }

    public int getECPM() {
        return StandInAds.ecpm(id);
    }

    public void show(ViewGroup container) {
        StandInAds.splash(container, "Beizi", listener::onAdShown, listener::onAdClicked, listener::onAdClosed);
    }
}
