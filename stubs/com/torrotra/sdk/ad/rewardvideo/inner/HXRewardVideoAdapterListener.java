// Stand-in for the HX ad SDK's reward video callbacks that a custom adapter (BaseAdapter) reports to
// (com.torrotra.sdk.ad.rewardvideo.inner.HXRewardVideoAdapterListener).
package com.torrotra.sdk.ad.rewardvideo.inner;

import com.torrotra.sdk.model.HXErrorInfo;

import java.util.Map;

public interface HXRewardVideoAdapterListener {
    void onAdLoadSucceed();

    void onAdLoadFailed(HXErrorInfo errorInfo);

    void onAdExposed();

    void onAdExposeFailed(HXErrorInfo errorInfo);

    void onAdClicked();

    void onVideoComplete();

    void onVideoError();

    void onReward(boolean verify, int rewardCount, Map<String, Object> extraData);

    void onAdClosed();
}
