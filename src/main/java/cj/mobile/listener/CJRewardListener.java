package cj.mobile.listener;

/**
 * The reward comes on its own call, separate from onVideoEnd.
 */
public interface CJRewardListener {
    void onLoad();

    void onShow();

    void onVideoStart();

    void onVideoEnd();

    /** The argument is the reward check code (an md5 signature of the reward). */
    void onReward(String code);

    void onClose();

    void onClick();

    void onError(String code, String message);
}
