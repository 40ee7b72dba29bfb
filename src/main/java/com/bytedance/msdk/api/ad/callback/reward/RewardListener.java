/*
 * BaseListener for reward ads: show, close, skip and video events, an AdError on error, and reward
 * verification delivered as an AdExtraInfo.
 */
package com.bytedance.msdk.api.ad.callback.reward;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.extra.AdExtraInfo;
import com.bytedance.msdk.core.listener.BaseListener;

public interface RewardListener extends BaseListener {

    void onAdShow();

    void onError(AdError error);

    void onVideoError();

    void onVideoComplete();

    void onAdVideoBarClick();

    void onAdClose();

    void onRewardVerify(AdExtraInfo data);

    void onSkippedVideo();

}
