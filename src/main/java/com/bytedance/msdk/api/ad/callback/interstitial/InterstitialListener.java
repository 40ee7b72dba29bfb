/*
 * BaseListener with ad show, click, close and skip callbacks, video error, completion and bar
 * click events, a show-failure callback without details, and extra info passed as AdExtraInfo.
 */
package com.bytedance.msdk.api.ad.callback.interstitial;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.extra.AdExtraInfo;
import com.bytedance.msdk.core.listener.BaseListener;

public interface InterstitialListener extends BaseListener {
    void onAdShow();

    void onError(AdError error);

    void onAdClick();

    void onVideoError();

    void onAdClose();

    void onAdInfo(AdExtraInfo data);

    void onAdVideoBarClick();

    void onSkip();

    void onAdVideoComplete();

    void onAdShowFailed();
}
