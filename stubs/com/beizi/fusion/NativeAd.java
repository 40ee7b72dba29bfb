// Stand-in for Beizi's native (express) ad (com.beizi.fusion.NativeAd): plain, no real ad service.
package com.beizi.fusion;

import android.content.Context;

import standin.StandInAds;

public class NativeAd {
    private final Context context;
    private final String id;
    private final NativeAdListener listener;

    /**
     * timeoutMs and count are ignored; one view is delivered per load.
     */
    public NativeAd(Context context, String id, NativeAdListener listener, long timeoutMs, int count) {
        this.context = context;
        this.id = id;
        this.listener = listener;
    }

    public void loadAd(float widthDp, float heightDp) {
        StandInAds.load(id, () -> listener.onAdLoaded(StandInAds.adView(context, "Beizi", listener::onAdShown, listener::onAdClick)),
                () -> listener.onAdFailed(StandInAds.NO_FILL_CODE));
    }

    public int getECPM() {
        return StandInAds.ecpm(id);
    }
}
