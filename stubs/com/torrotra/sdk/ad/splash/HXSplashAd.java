// Stand-in for the HX ad SDK's splash ad (com.torrotra.sdk.ad.splash.HXSplashAd); plain behaviour of StandInAds.
package com.torrotra.sdk.ad.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torrotra.sdk.ad.splash.inner.HXSplashListener;
import com.torrotra.sdk.config.HXRequestConfig;
import com.torrotra.sdk.model.HXErrorInfo;

import java.util.Map;

import standin.StandInAds;

public class HXSplashAd {
    private final Context context;
    private final String spaceId;
    private HXSplashListener listener;

    public HXSplashAd(Context context, HXRequestConfig config, HXSplashListener listener) {
        this.context = context;
        this.spaceId = config.spaceId;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (StandInAds.fills(spaceId)) {
                listener.onAdLoadSucceed();
            } else {
                listener.onAdLoadFailed(new HXErrorInfo("204", "no fill"));
            }
        });
    }

    public int getEcpm() {
        return StandInAds.ecpm(spaceId);
    }

    public void showAd(ViewGroup container) {
        View view = StandInAds.adView(context, "HX");
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        listener.onAdExposed();
        StandInAds.postDelayed(() -> {
            container.removeView(view);
            if (listener != null) {
                listener.onAdClosed();
            }
        }, StandInAds.SPLASH_MS);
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
