/*
 * Single show callback; unlike most listeners here it does not extend BaseListener.
 */
package com.bytedance.msdk.api.ad.callback.splash;

public interface SplashCallbackBase {
    void onShow();
}
