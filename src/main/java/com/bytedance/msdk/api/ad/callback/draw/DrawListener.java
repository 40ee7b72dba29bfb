/*
 * Extends BaseListener with ad show, click and error callbacks, plus video play, pause, error and
 * completion events; video details arrive as an AdExtraInfo.
 */
package com.bytedance.msdk.api.ad.callback.draw;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.extra.AdExtraInfo;
import com.bytedance.msdk.core.listener.BaseListener;

public interface DrawListener extends BaseListener {

    void onAdShow();

    void onError(AdError error);

    void onAdClick();

    void onVideoPlay();

    void onVideoPause();

    void onVideoError();

    void onVideoComplete();

    void onVideoInfo(AdExtraInfo adExtraInfo);
}
