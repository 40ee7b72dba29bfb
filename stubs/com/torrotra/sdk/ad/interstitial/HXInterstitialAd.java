// Stand-in for the HX ad SDK's interstitial ad (com.torrotra.sdk.ad.interstitial.HXInterstitialAd); plain behaviour of StandInAds.
package com.torrotra.sdk.ad.interstitial;

import android.content.Context;

import com.torrotra.sdk.ad.interstitial.inner.HXInterstitialListener;
import com.torrotra.sdk.config.HXRequestConfig;
import com.torrotra.sdk.model.HXErrorInfo;

import java.util.Map;

import standin.StandInAds;

public class HXInterstitialAd {
    private final String spaceId;
    private HXInterstitialListener listener;

    public HXInterstitialAd(Context context, HXRequestConfig config, HXInterstitialListener listener) {
        this.spaceId = config.spaceId;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.load(spaceId, () -> listener, HXInterstitialListener::onAdLoadSucceed,
                l -> l.onAdLoadFailed(new HXErrorInfo(String.valueOf(StandInAds.NO_FILL_CODE), StandInAds.NO_FILL_MSG)));
    }

    public int getEcpm() {
        return StandInAds.ecpm(spaceId);
    }

    public void showAd(Context context) {
        HXInterstitialListener l = listener;
        if (l != null) {
            StandInAds.sequence(l::onAdExposed, l::onAdClosed);
        }
    }

    public void sendWinNotice(Map<String, Object> info) {
        StandInAds.log("HX", "interstitial win " + info);
    }

    public void sendLossNotice(Map<String, Object> info) {
        StandInAds.log("HX", "interstitial loss " + info);
    }

    public void destroy() {
        listener = null;
    }
}
