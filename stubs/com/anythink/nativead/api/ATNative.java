// Stand-in for TopOn's native ad loader (com.anythink.nativead.api.ATNative): plain, no real ad service.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;

import java.util.Map;

import standin.StandInAds;

public class ATNative {
    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * The extras are dropped in this stub; TopOn applies them to the next request.
     */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        StandInAds.load(placementId, () -> {
            nativeAd = new NativeAd(context, placementId);
            listener.onNativeAdLoaded();
        }, () -> listener.onNativeAdLoadFail(new AdError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG)));
    }

    /** The loaded ad, handed out once. */
    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }
}
