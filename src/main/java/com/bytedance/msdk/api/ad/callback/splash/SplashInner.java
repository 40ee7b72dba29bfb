/*
 * Show callback plus an error callback carrying an AdError; no BaseListener parent.
 */
package com.bytedance.msdk.api.ad.callback.splash;

import com.bytedance.msdk.api.AdError;

public interface SplashInner {
    void onShow();

    void onError(AdError error);
}
