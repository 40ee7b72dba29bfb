// Stand-in for the HX ad SDK's native express ad loader (com.torrotra.sdk.ad.nativead.HXNativeAd); plain behaviour of StandInAds.
package com.torrotra.sdk.ad.nativead;

import android.content.Context;

import com.torrotra.sdk.ad.nativead.inner.HXNativeAdData;
import com.torrotra.sdk.ad.nativead.inner.HXNativeAdListener;
import com.torrotra.sdk.config.HXRequestConfig;
import com.torrotra.sdk.model.HXErrorInfo;

import java.util.Collections;

import standin.StandInAds;

public class HXNativeAd {
    private final Context context;
    private final HXRequestConfig config;
    private HXNativeAdListener listener;

    public HXNativeAd(Context context, HXRequestConfig config, HXNativeAdListener listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.load(config.spaceId, () -> listener,
                l -> l.onAdLoadSucceed(Collections.singletonList(new HXNativeAdData(context, config.width, config.height))),
                l -> l.onAdLoadFailed(new HXErrorInfo(String.valueOf(StandInAds.NO_FILL_CODE), StandInAds.NO_FILL_MSG)));
    }

    public void destroy() {
        listener = null;
    }
}
