// Stand-in for the Kuaishou ad SDK: a reward video; showing it runs video start, video end, reward
// verified, page dismissed, posted to the main looper.
package com.kwad.sdk.api;

import android.app.Activity;

import java.util.Map;

import standin.StandInAds;

public class KsRewardVideoAd extends KsAd {
    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardVerify(Map<String, Object> extra);

        void onExtraRewardVerify(int extraRewardType);

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    private RewardAdInteractionListener listener;

    KsRewardVideoAd(String posId) {
        super(posId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        RewardAdInteractionListener l = listener;
        if (l != null) {
            StandInAds.sequence(l::onVideoPlayStart, l::onVideoPlayEnd, l::onRewardVerify, l::onPageDismiss);
        }
    }
}
