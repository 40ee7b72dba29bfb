/*
 * A loaded reward video ad, with its data, a listener setter, showing it in an activity, and
 * release. Because the listener has default methods, implementers only need the seven abstract
 * callbacks.
 */
package com.torvalia.adsdk.lib.interf;

import android.app.Activity;
import android.os.Bundle;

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

        /** The form RewardMessageHandler calls: the amount and name from extraInfo's "reward_amount" and "reward_name". */
        default void onRewardVerify(boolean rewardVerify, Bundle extraInfo) {
            // Bundle.getInt returns 0 and getString returns null for a missing key. A bundle
            // without the reward fields therefore reports amount 0 and a null name.
            onRewardVerify(rewardVerify, extraInfo.getInt("reward_amount"), extraInfo.getString("reward_name"));
        }

        default void onRenderError(AdError error) {
        }
    }
}
