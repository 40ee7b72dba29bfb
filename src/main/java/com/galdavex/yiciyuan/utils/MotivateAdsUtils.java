package com.galdavex.yiciyuan.utils;

import android.app.Activity;

import cj.mobile.CJRewardVideo;
import cj.mobile.listener.CJRewardListener;

/**
 * Loads one reward video for the user and shows it as soon as it is loaded; the SDK's events go on
 * to LoadAd. motivateType travels with the ad as its extend, so the reward can be told apart.
 */
public class MotivateAdsUtils {
    private LoadAd loadAd;
    public CJRewardVideo rewardVideo;

    public interface LoadAd {
        void onLoad();

        void onVideoStart();

        void onVideoEnd();

        void onReward(String chapterId);

        void onError(String msg, String code);

        void onShow();

        void onClose();

        void onClick();
    }

    public void setLoadAd(LoadAd loadAd) {
        this.loadAd = loadAd;
    }

    public void destroy() {
        rewardVideo.destroy();
    }

    public MotivateAdsUtils(Activity activity, String posId, String userId, String motivateType) {
        rewardVideo = new CJRewardVideo().setMainActivity(activity).setUserId(userId).setExtend(motivateType).setIsPreLoad(false)
                .setListener(new CJRewardListener() {
                    @Override
                    public void onLoad() {
                        loadAd.onLoad();
                        rewardVideo.showAd(activity);
                    }

                    @Override
                    public void onShow() {
                        loadAd.onShow();
                    }

                    @Override
                    public void onVideoStart() {
                        loadAd.onVideoStart();
                    }

                    @Override
                    public void onVideoEnd() {
                        loadAd.onVideoEnd();
                    }

                    @Override
                    public void onReward(String code) {
                        loadAd.onReward(code);
                    }

                    @Override
                    public void onClose() {
                        loadAd.onClose();
                    }

                    @Override
                    public void onClick() {
                        loadAd.onClick();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        loadAd.onError(msg, code);
                    }
                });
        rewardVideo.loadAd(posId);
    }
}
