// Stand-in for the Kuaishou ad SDK: an interstitial ad; showing it runs show and video start,
// video end, close, posted to the main looper.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.StandInAds;

public class KsInterstitialAd extends KsAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }

    private AdInteractionListener listener;

    KsInterstitialAd(String posId) {
        super(posId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        AdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        StandInAds.sequence(() -> {
            l.onAdShow();
            l.onVideoPlayStart();
        }, l::onVideoPlayEnd, () -> {
            l.onAdClosed();
            l.onPageDismiss();
        });
    }
}
