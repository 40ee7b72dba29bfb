/*
 * BaseListener with a show callback and a click callback that receives the clicked View.
 */
package com.bytedance.msdk.api.ad.callback.feed;

import android.view.View;

import com.bytedance.msdk.core.listener.BaseListener;

public interface FeedListener extends BaseListener {
    void onAdShow();

    void onClick(View view);
}
