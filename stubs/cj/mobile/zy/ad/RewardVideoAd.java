// Stand-in for the LY ad SDK's reward video ad (cj.mobile.zy.ad.RewardVideoAd); plain behaviour of StandInAds.
package cj.mobile.zy.ad;

import android.app.Activity;
import android.content.Context;

import standin.StandInAds;

public class RewardVideoAd extends AdBase {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String slotId, RewardVideoAdListener listener) {
        super(context, slotId);
        this.listener = listener;
    }

    public void loadAd() {
        load(() -> {
            listener.onRewardVideoAdLoaded();
            listener.onRewardVideoCached(true);
        }, listener::onRewardVideoAdFailedToLoad);
    }

    public void show(Activity activity) {
        StandInAds.sequence(listener::onRewardVideoAdShown, listener::onRewardVideoAdComplete,
                () -> listener.onRewarded(new RewardItem()), listener::onRewardVideoAdClosed);
    }
}
