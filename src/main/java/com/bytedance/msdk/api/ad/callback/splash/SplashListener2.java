/*
 * BaseListener for splash ads with show, skip and error callbacks; timeout and countdown callbacks
 * each receive an int.
 */
package com.bytedance.msdk.api.ad.callback.splash;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.core.listener.BaseListener;

public interface SplashListener2 extends BaseListener {

    void onAdShow();

    void onSplashError(AdError error);

    void onAdTimeout(int timeout);

    void onAdSkip();

    void onCountdown(int delay);

}
