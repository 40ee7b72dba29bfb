// Stand-in for TopOn's splash ad (com.anythink.splashad.api.ATSplashAd): plain, no real ad service.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import standin.StandInAds;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;

    /**
     * timeoutMs is ignored, so onAdLoadTimeout is never called and onAdLoaded always gets false,
     * while TopOn uses the timeout to bound the load.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeoutMs) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.load(placementId, () -> listener.onAdLoaded(false),
                () -> listener.onNoAdError(new AdError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG)));
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(new ATAdInfo(placementId));
    }

    public void show(Activity activity, ViewGroup container) {
        ATAdInfo info = new ATAdInfo(placementId);
        StandInAds.splash(container, "TopOn", () -> listener.onAdShow(info), () -> listener.onAdClick(info),
                () -> listener.onAdDismiss(info, new ATSplashAdExtraInfo()));
    }
}
