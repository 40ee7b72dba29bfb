// Stand-in for Sigmob's interstitial ad (com.sigmob.windad.newInterstitial.WindNewInterstitialAd): plain, no real ad service.
package com.sigmob.windad.newInterstitial;

import com.sigmob.windad.WindAdError;

import java.util.Map;

import standin.StandInAds;

public class WindNewInterstitialAd {
    private final String id;
    private WindNewInterstitialAdListener listener;

    public WindNewInterstitialAd(WindNewInterstitialAdRequest request) {
        this.id = request.placementId;
    }

    public void setWindNewInterstitialAdListener(WindNewInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setBidFloor(int floor) {
    }

    public void loadAd() {
        StandInAds.load(id, () -> listener.onInterstitialAdLoadSuccess(id),
                () -> listener.onInterstitialAdLoadError(new WindAdError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG), id));
    }

    public String getEcpm() {
        return String.valueOf(StandInAds.ecpm(id));
    }

    public void show(Map<String, Object> options) {
        StandInAds.sequence(() -> listener.onInterstitialAdShow(id), () -> listener.onInterstitialAdClosed(id));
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
