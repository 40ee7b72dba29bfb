// Stand-in for the Kuaishou ad SDK: a splash ad, a coloured "KS Ad" view that reports its show once
// shown and ends itself after a short countdown.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.StandInAds;

public class KsSplashScreenAd extends KsAd {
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

    KsSplashScreenAd(String posId) {
        super(posId);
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
}
