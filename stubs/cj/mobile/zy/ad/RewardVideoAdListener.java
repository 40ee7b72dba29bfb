// Stand-in for the LY ad SDK's reward video callbacks (cj.mobile.zy.ad.RewardVideoAdListener).
package cj.mobile.zy.ad;

public interface RewardVideoAdListener {
    void onRewardVideoAdLoaded();

    void onRewardVideoCached(boolean success);

    void onRewardVideoAdFailedToLoad(int errorCode);

    void onRewardVideoAdShown();

    void onRewardVideoAdClicked();

    void onRewardVideoAdComplete();

    void onRewarded(RewardItem item);

    void onRewardVideoAdClosed();
}
