// Stand-in for Sigmob's splash ad (com.sigmob.windad.Splash.WindSplashAD): plain, no real ad service.
package com.sigmob.windad.Splash;

import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

import java.util.Map;

import standin.StandInAds;

public class WindSplashAD {
    private final String id;
    private final WindSplashADListener listener;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        this.id = request.placementId;
        this.listener = listener;
    }

    public void setBidFloor(int floor) {
    }

    public void loadAd() {
        StandInAds.load(id, () -> listener.onSplashAdLoadSuccess(id),
                () -> listener.onSplashAdLoadFail(new WindAdError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG), id));
    }

    public String getEcpm() {
        return String.valueOf(StandInAds.ecpm(id));
    }

    public void show(ViewGroup container) {
        StandInAds.splash(container, "Sigmob", () -> listener.onSplashAdShow(id), () -> listener.onSplashAdClick(id),
                () -> listener.onSplashAdClose(id));
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        StandInAds.log("Sigmob", "win " + id + " " + info);
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        StandInAds.log("Sigmob", "loss " + id + " " + info);
    }

    public void destroy() {
    }
}
