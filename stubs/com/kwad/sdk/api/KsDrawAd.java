// Stand-in for the Kuaishou ad SDK: a draw (video flow) ad, a coloured "KS Ad" view whose video
// starts once it is shown and ends shortly after.
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

import standin.StandInAds;

public class KsDrawAd extends KsAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    private AdInteractionListener listener;
    private View view;

    KsDrawAd(String posId) {
        super(posId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Activity activity) {
        if (view == null) {
            view = StandInAds.adView(activity, "KS");
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            view.post(() -> {
                AdInteractionListener l = listener;
                if (l != null) {
                    l.onAdShow();
                    l.onVideoPlayStart();
                    StandInAds.postDelayed(l::onVideoPlayEnd, StandInAds.STEP_MS);
                }
            });
        }
        return view;
    }
}
