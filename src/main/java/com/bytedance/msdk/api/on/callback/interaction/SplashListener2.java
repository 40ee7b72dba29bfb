/*
 * Listener for splash ad events: click, error, progress as current and total, start, skip,
 * complete and close.
 */
package com.bytedance.msdk.api.on.callback.interaction;

import com.bytedance.msdk.api.fx_2;

public interface SplashListener2 extends com.bytedance.msdk.fx.gs.qa {


    void onSplashClick();

    void onSplashError(fx_2 error);

    void onAdProgress(long current, long total);

    void onAdStart();

    void onAdSkip();

    void onAdComplete();

    void onAdClose();
}
