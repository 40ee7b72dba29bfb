// Stand-in for Baidu's reward video ad (com.baidu.mobads.sdk.api.RewardVideoAd): plain, no real ad service.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import standin.StandInAds;

public class RewardVideoAd extends BaiduAd {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String id, RewardVideoAdListener listener) {
        super(id);
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    public void load() {
        StandInAds.load(id, listener::onAdLoaded, () -> listener.onAdFailed(StandInAds.NO_FILL_MSG));
    }

    /**
     * Always verifies the reward and reports a close scale of 1, whereas Baidu reports the real
     * verification and the share played.
     */
    public void show(Activity activity) {
        StandInAds.sequence(listener::onAdShow, listener::playCompletion, () -> listener.onRewardVerify(true),
                () -> listener.onAdClose(1f));
    }

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String msg);

        void onAdShow();

        void onAdClick();

        void playCompletion();

        void onRewardVerify(boolean verified);

        void onAdSkip(float playScale);

        void onAdClose(float playScale);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}
