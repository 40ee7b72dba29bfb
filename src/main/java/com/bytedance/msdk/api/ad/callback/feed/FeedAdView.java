/*
 * Extends FeedListener with a touch callback taking x and y, and an action callback.
 */
package com.bytedance.msdk.api.ad.callback.feed;

import android.view.View;

public interface FeedAdView extends FeedListener {
    void onAdTouch(float x, float y);

    void onAdAction(View view, String str, int i);
}
