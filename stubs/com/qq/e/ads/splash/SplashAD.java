// Stand-in for the GDT (Tencent) ad SDK: a splash ad, fetched first and shown later in a container as a
// coloured "GDT Ad" view that dismisses itself after a short countdown.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.DownloadConfirmListener;

import java.util.Map;

import standin.StandInAds;

public class SplashAD {
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StandInAds.load(posId, () -> listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L),
                () -> listener.onNoAD(new AdError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG)));
    }

    public void showAd(ViewGroup container) {
        // Never calls onADTick, unlike the GDT SDK, which reports countdown ticks.
        StandInAds.splash(container, "GDT", () -> {
            listener.onADPresent();
            listener.onADExposure();
        }, listener::onADClicked, listener::onADDismissed);
    }

    public int getECPM() {
        return StandInAds.ecpm(posId);
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void sendWinNotification(Map<String, Object> info) {
        StandInAds.log("GDT", "win " + posId + " " + info);
    }

    public void sendLossNotification(Map<String, Object> info) {
        StandInAds.log("GDT", "loss " + posId + " " + info);
    }
}
