// Stand-in for one loaded HX native express ad (com.torrotra.sdk.ad.nativead.inner.HXNativeAdData); its view is StandInAds.adView.
package com.torrotra.sdk.ad.nativead.inner;

import android.content.Context;
import android.widget.TextView;

import standin.StandInAds;

public class HXNativeAdData {
    private final Context context;
    private final int width;
    private final int height;
    private HXNativeAdInteractionListener listener;

    public HXNativeAdData(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public void setInteractionListener(HXNativeAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Renders the view; it is exposed once it is attached to a window, and clicks are reported. */
    public void render() {
        TextView view = StandInAds.adView(context, "HX", () -> listener.onAdExposed(), () -> listener.onAdClicked());
        StandInAds.post(() -> listener.onRenderSuccess(view, width, height));
    }
}
