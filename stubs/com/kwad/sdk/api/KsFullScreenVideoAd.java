// Stand-in for the Kuaishou ad SDK: a full-screen video; showing it runs video start, video end,
// page dismissed, posted to the main looper.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.StandInAds;

public class KsFullScreenVideoAd extends KsAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(String posId) {
        super(posId);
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
}
