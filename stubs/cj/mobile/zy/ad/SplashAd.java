// Stand-in for the LY ad SDK's splash ad (cj.mobile.zy.ad.SplashAd): loads when created; plain behaviour of StandInAds.
package cj.mobile.zy.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import standin.StandInAds;

public class SplashAd extends AdBase {
    private final SplashAdListener listener;
    private long countDownMs = StandInAds.SPLASH_MS;

    public SplashAd(Context context, String slotId, SplashAdListener listener) {
        super(context, slotId);
        this.listener = listener;
        load(() -> {
            listener.onAdLoaded();
            listener.onAdCacheLoaded(true);
        }, listener::onAdFailedToLoad);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    /** The countdown in milliseconds. */
    public void setCountDownTime(int countDownMs) {
        this.countDownMs = countDownMs;
    }

    public void showAd(ViewGroup container) {
        View view = StandInAds.adView(context, "LY");
        view.setOnClickListener(v -> listener.onAdClicked());
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        listener.onAdShown();
        tick(container, view, countDownMs);
    }

    private void tick(ViewGroup container, View view, long left) {
        if (left <= 0) {
            container.removeView(view);
            listener.onAdClosed();
            return;
        }
        listener.onAdTick(left);
        StandInAds.postDelayed(() -> tick(container, view, left - 1000), Math.min(1000, left));
    }
}
