// Stand-in for the Kuaishou ad SDK: a splash ad, a coloured "KS Ad" view that reports its show once
// shown and ends itself after a short countdown.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import standin.StandInAds;

public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    private final String posId;

    KsSplashScreenAd(String posId) {
        this.posId = posId;
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = StandInAds.adView(context, "KS");
        view.setOnClickListener(v -> listener.onAdClicked());
        view.post(() -> {
            listener.onAdShowStart();
            StandInAds.postDelayed(() -> {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                listener.onAdShowEnd();
            }, StandInAds.SPLASH_MS);
        });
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
