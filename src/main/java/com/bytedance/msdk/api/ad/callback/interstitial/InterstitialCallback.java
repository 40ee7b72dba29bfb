/*
 * Show and click callbacks, plus an error callback receiving an AdError.
 */
package com.bytedance.msdk.api.ad.callback.interstitial;

import com.bytedance.msdk.api.AdError;

public interface InterstitialCallback {

    void onShow();

    void onError(AdError error);

    void onClick();
}
