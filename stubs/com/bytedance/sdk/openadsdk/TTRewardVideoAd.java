// Stand-in for the Pangle (CSJ) ad SDK: a reward video; showing it runs show, video complete, reward
// arrived, close, posted to the main looper (in gm mode through GmAd).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import standin.StandInAds;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name, int errorCode, String errorMsg);

        void onRewardArrived(boolean valid, int rewardType, Bundle extra);

        void onSkippedVideo();
    }

    private final GmAd gm;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String slotId) {
        gm = GmAd.wrap(slotId, this::play);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (gm != null) {
            gm.show(activity);
        } else {
            play();
        }
    }

    private void play() {
        RewardAdInteractionListener l = listener;
        if (l != null) {
            StandInAds.sequence(l::onAdShow, l::onVideoComplete, () -> l.onRewardArrived(true, 0, new Bundle()), l::onAdClose);
        }
    }
}
