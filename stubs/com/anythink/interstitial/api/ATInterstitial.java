// Stand-in for TopOn's interstitial ad (com.anythink.interstitial.api.ATInterstitial): plain, no real ad service.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import standin.StandInAds;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAds.load(placementId, listener::onInterstitialAdLoaded,
                () -> listener.onInterstitialAdLoadFail(new AdError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG)));
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(new ATAdInfo(placementId));
    }

    /**
     * The activity is ignored here, whereas TopOn presents the ad in it.
     */
    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo(placementId);
        StandInAds.sequence(() -> listener.onInterstitialAdShow(info), () -> listener.onInterstitialAdVideoEnd(info),
                () -> listener.onInterstitialAdClose(info));
    }
}
