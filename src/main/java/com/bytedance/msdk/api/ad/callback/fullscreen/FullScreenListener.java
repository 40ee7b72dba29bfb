/*
 * BaseListener for full-screen ads: show, close, skip, video completion and video bar click
 * callbacks, plus an error carrying an AdError.
 */
package com.bytedance.msdk.api.ad.callback.fullscreen;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.core.listener.BaseListener;

public interface FullScreenListener extends BaseListener {

    void onShow();

    void onError(AdError error);

    void onVideoComplete();

    void onVideoBarClick();

    void onClose();

    void onSkippedVideo();
}
