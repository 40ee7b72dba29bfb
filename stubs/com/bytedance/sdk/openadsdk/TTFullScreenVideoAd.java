// Stand-in for the Pangle (CSJ) ad SDK: a full-screen video (also its interstitial); showing it runs
// show, video complete, close, posted to the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.StandInAds;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        FullScreenVideoAdInteractionListener l = listener;
        if (l != null) {
            StandInAds.sequence(l::onAdShow, l::onVideoComplete, l::onAdClose);
        }
    }
}
