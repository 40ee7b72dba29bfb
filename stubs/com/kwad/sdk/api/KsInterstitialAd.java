// Stand-in for the Kuaishou ad SDK: an interstitial ad; showing it runs show and video start,
// video end, close, posted to the main looper.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import standin.StandInAds;

public class KsInterstitialAd {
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

    private final String posId;
    private AdInteractionListener listener;

    KsInterstitialAd(String posId) {
        this.posId = posId;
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

    public int getECPM() {
        return StandInAds.ecpm(posId);
    }

    public void setBidEcpm(int ecpm, int secondEcpm) {
        StandInAds.log("KS", "win " + posId + " at " + ecpm + ", second " + secondEcpm);
    }

    public void reportAdExposureFailed(int ecpm, AdExposureFailedReason reason) {
        StandInAds.log("KS", "loss " + posId + " at " + ecpm + ": " + reason);
    }
}
