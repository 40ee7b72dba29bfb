// Stand-in for TopOn's reward video callbacks (com.anythink.rewardvideo.api.ATRewardVideoListener): plain, no real ad service.
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATRewardVideoListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError error);

    void onRewardedVideoAdPlayStart(ATAdInfo info);

    void onRewardedVideoAdPlayEnd(ATAdInfo info);

    void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo info);

    void onReward(ATAdInfo info);

    void onRewardedVideoAdPlayClicked(ATAdInfo info);

    void onRewardedVideoAdClosed(ATAdInfo info);
}
