// Stand-in for the Pangle (CSJ) ad SDK: a splash ad, a coloured "CSJ Ad" view that reports its show
// once shown (in gm mode through GmAd) and closes itself after a short countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.StandInAds;

public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private static final int CLOSE_COUNTDOWN_OVER = 2;
    private final Context context;
    private final GmAd gm;
    private SplashAdListener listener;
    private View view;

    CSJSplashAd(Context context, String slotId) {
        this.context = context;
        gm = GmAd.wrap(slotId, this::shown);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (view == null) {
            view = StandInAds.adView(context, TTAdSdk.network());
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSplashAdClick(this);
                }
            });
            view.post(gm != null ? () -> gm.show((ViewGroup) view.getParent()) : this::shown);
        }
        return view;
    }

    private void shown() {
        if (listener != null) {
            listener.onSplashAdShow(this);
        }
        StandInAds.postDelayed(() -> {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (listener != null) {
                listener.onSplashAdClose(this, CLOSE_COUNTDOWN_OVER);
            }
        }, StandInAds.SPLASH_MS);
    }
}
