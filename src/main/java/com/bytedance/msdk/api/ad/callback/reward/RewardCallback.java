/*
 * Minimal callback set: show, click, and an error with AdError.
 */
package com.bytedance.msdk.api.ad.callback.reward;

import com.bytedance.msdk.api.AdError;

public interface RewardCallback {
    void onShow();

    void onError(AdError error);

    void onClick();
}
