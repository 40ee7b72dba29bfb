// Stand-in for TopOn's native ad (com.anythink.nativead.api.NativeAd): plain, no real ad service.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;

import standin.StandInAds;

public class NativeAd {
    private final Context context;
    private final ATAdInfo info;
    private ATNativeEventExListener listener;

    NativeAd(Context context, String placementId) {
        this.context = context;
        this.info = new ATAdInfo(placementId);
    }

    public ATAdInfo getAdInfo() {
        return info;
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        this.listener = listener;
    }

    /** The stand-in's ad has no close button, so the dislike listener is never called. */
    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    /**
     * selfRenderView is discarded and a generic view is added instead, unlike TopOn, which binds
     * the given layout.
     */
    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        view.removeAllViews();
        view.addView(StandInAds.adView(context, "TopOn", () -> {
            if (listener != null) {
                listener.onAdImpressed(view, info);
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClicked(view, info);
            }
        }));
    }

    public void prepare(ATNativeAdView view, FrameLayout.LayoutParams params) {
    }
}
