// Stand-in for the Kuaishou ad SDK: a feed (express) ad, a coloured "KS Ad" view that reports its show
// once shown and its clicks.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.StandInAds;

public class KsFeedAd extends KsAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    private AdInteractionListener listener;
    private View view;

    KsFeedAd(String posId) {
        super(posId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = StandInAds.adView(context, "KS");
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            view.post(() -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            });
        }
        return view;
    }
}
