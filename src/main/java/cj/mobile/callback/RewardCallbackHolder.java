package cj.mobile.callback;

import cj.mobile.listener.CJRewardListener;

/** Set by the host app: told when a content screen (history, oil prices, news) pays its reward. */
public class RewardCallbackHolder {
    /**
     * Static and null until set, so callers check it before reporting.
     */
    public static CJRewardListener rewardListener;
}
