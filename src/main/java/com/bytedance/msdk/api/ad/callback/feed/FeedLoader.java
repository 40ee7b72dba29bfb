/*
 * Reports either an AdError or a loaded list of FeedAd objects.
 */
package com.bytedance.msdk.api.ad.callback.feed;

import com.bytedance.msdk.api.AdError;

import java.util.List;

public interface FeedLoader {
    void onError(AdError error);

    void onFeedAdLoad(List<FeedAd> data);
}
