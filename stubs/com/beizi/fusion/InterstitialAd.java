// Stand-in for Beizi's interstitial ad (com.beizi.fusion.InterstitialAd): plain, no real ad service.
package com.beizi.fusion;

import android.app.Activity;
import android.content.Context;

import standin.StandInAds;

public class InterstitialAd {
    private final String id;
    private final InterstitialAdListener listener;

    /**
     * timeoutMs is ignored here.
     */
    public InterstitialAd(Context context, String id, InterstitialAdListener listener, long timeoutMs) {
        this.id = id;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.load(id, listener::onAdLoaded, () -> listener.onAdFailed(StandInAds.NO_FILL_CODE));
    }

    public int getECPM() {
        return StandInAds.ecpm(id);
    }

    public void showAd(Activity activity) {
        StandInAds.sequence(listener::onAdShown, listener::onAdClosed);
    }
}
