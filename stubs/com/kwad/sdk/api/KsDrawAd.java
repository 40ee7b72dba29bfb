// Stand-in for the Kuaishou ad SDK: a draw (video flow) ad, a coloured "KS Ad" view whose video
// starts once it is shown and ends shortly after.
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import standin.StandInAds;

public class KsDrawAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    private final String posId;
    private AdInteractionListener listener;
    private View view;

    KsDrawAd(String posId) {
        this.posId = posId;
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
