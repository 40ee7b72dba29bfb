/*
 * Minimal BaseListener with only show and close callbacks.
 */
package com.bytedance.msdk.api.ad.callback.splash;

import com.bytedance.msdk.core.listener.BaseListener;

public interface SplashAdapter extends BaseListener {

    void onShow();

    void onClose();
}
