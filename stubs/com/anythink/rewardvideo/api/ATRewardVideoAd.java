// Stand-in for TopOn's reward video ad (com.anythink.rewardvideo.api.ATRewardVideoAd): plain, no real ad service.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import standin.StandInAds;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAds.load(placementId, listener::onRewardedVideoAdLoaded,
                () -> listener.onRewardedVideoAdFailed(new AdError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG)));
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(new ATAdInfo(placementId));
    }

    /**
     * Every show here reports a finished play and a reward, while TopOn calls onReward only when
     * the reward condition is met.
     */
    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo(placementId);
        StandInAds.sequence(() -> listener.onRewardedVideoAdPlayStart(info), () -> listener.onRewardedVideoAdPlayEnd(info),
                () -> listener.onReward(info), () -> listener.onRewardedVideoAdClosed(info));
    }
}
