// Stand-in for the Kuaishou ad SDK: a full-screen video; showing it runs video start, video end,
// page dismissed, posted to the main looper.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import standin.StandInAds;

public class KsFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    private final String posId;
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(String posId) {
        this.posId = posId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        FullScreenVideoAdInteractionListener l = listener;
        if (l != null) {
            StandInAds.sequence(l::onVideoPlayStart, l::onVideoPlayEnd, l::onPageDismiss);
        }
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
