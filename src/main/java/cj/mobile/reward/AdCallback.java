package cj.mobile.reward;

/** Events of the SDK's own ("sup") reward video, from RewardVideoLoader and SupplyVideoActivity. */
public interface AdCallback {
    void onLoad();

    void onShow(int type, String targetUrl);

    void onClick(int type, String targetUrl);

    void onVideoStart();

    void onVideoEnd();

    /**
     * onReward carries no check code, unlike CJRewardListener.onReward.
     */
    void onReward();

    void onClose();
}
