package com.torvalia.adsdk.lib.interf;

import android.app.Activity;

import com.torvalia.adsdk.lib.model.AdError;

public interface PtgRewardVideoAd {
    NativeAdvertData getAdvertData();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    void destroy();

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();

        void onVideoError(int errorType, String errorMsg);

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        default void onRenderError(AdError error) {
        }
    }
}
