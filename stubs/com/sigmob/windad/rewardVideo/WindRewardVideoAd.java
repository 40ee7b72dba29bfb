// Stand-in for Sigmob's reward video ad (com.sigmob.windad.rewardVideo.WindRewardVideoAd): plain, no real ad service.
package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAdError;

import java.util.Map;

import standin.StandInAds;

public class WindRewardVideoAd {
    private final String id;
    private WindRewardVideoAdListener listener;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        this.id = request.placementId;
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void setBidFloor(int floor) {
    }

    public void loadAd() {
        StandInAds.load(id, () -> listener.onRewardAdLoadSuccess(id),
                () -> listener.onRewardAdLoadError(new WindAdError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG), id));
    }

    public String getEcpm() {
        return String.valueOf(StandInAds.ecpm(id));
    }

    public void show(Map<String, Object> options) {
        StandInAds.sequence(() -> listener.onRewardAdPlayStart(id), () -> listener.onRewardAdPlayEnd(id),
                () -> listener.onRewardAdRewarded(new WindRewardInfo(), id), () -> listener.onRewardAdClosed(id));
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
