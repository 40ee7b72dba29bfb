// Stand-in for the Pangle (CSJ) ad SDK: a full-screen video (also its interstitial); showing it runs
// show, video complete, close, posted to the main looper (in gm mode through GmAd).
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

    private final GmAd gm;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String slotId) {
        gm = GmAd.wrap(slotId, this::play);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (gm != null) {
            gm.show(activity);
        } else {
            play();
        }
    }

    private void play() {
        FullScreenVideoAdInteractionListener l = listener;
        if (l != null) {
            StandInAds.sequence(l::onAdShow, l::onVideoComplete, l::onAdClose);
        }
    }
}
