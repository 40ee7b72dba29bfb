// Stand-in for the HX ad SDK's splash ad (com.torrotra.sdk.ad.splash.HXSplashAd); plain behaviour of StandInAds.
package com.torrotra.sdk.ad.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.torrotra.sdk.ad.splash.inner.HXSplashListener;
import com.torrotra.sdk.config.HXRequestConfig;
import com.torrotra.sdk.model.HXErrorInfo;

import java.util.Map;

import standin.StandInAds;

public class HXSplashAd {
    private final String spaceId;
    private HXSplashListener listener;

    public HXSplashAd(Context context, HXRequestConfig config, HXSplashListener listener) {
        this.spaceId = config.spaceId;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.load(spaceId, () -> listener, HXSplashListener::onAdLoadSucceed,
                l -> l.onAdLoadFailed(new HXErrorInfo(String.valueOf(StandInAds.NO_FILL_CODE), StandInAds.NO_FILL_MSG)));
    }

    public int getEcpm() {
        return StandInAds.ecpm(spaceId);
    }

    public void showAd(ViewGroup container) {
        StandInAds.splash(container, "HX", () -> listener.onAdExposed(), () -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }

    public void sendWinNotice(Map<String, Object> info) {
        StandInAds.log("HX", "splash win " + info);
    }

    public void sendLossNotice(Map<String, Object> info) {
        StandInAds.log("HX", "splash loss " + info);
    }

    public void destroy() {
        listener = null;
    }
}
