/*
 * Three callbacks: show, click, and an error passing an AdError.
 */
package com.bytedance.msdk.api.ad.callback.draw;

import com.bytedance.msdk.api.AdError;

public interface DrawCallback {
    void onShow();

    void onError(AdError error);

    void onClick();
}
