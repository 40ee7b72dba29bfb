/*
 * BaseListener with show, click, close and destroy callbacks, plus an accessor returning an
 * Activity.
 */
package com.bytedance.msdk.api.ad.callback.splash;

import android.app.Activity;

import com.bytedance.msdk.core.listener.BaseListener;

public interface SplashAd2 extends BaseListener {

    void onShow();

    Activity getActivity();

    void onClick();

    void onClose();

    void onDestroy();

}
