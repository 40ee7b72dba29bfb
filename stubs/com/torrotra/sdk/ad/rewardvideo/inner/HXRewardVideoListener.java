// Stand-in for the HX ad SDK's reward video callbacks (com.torrotra.sdk.ad.rewardvideo.inner.HXRewardVideoListener);
// a custom adapter reports to it directly.
package com.torrotra.sdk.ad.rewardvideo.inner;

public abstract class HXRewardVideoListener implements HXRewardVideoAdapterListener {
}
