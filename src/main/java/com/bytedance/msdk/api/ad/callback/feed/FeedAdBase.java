/*
 * Adds nothing to FeedLoader; implementers get only its error and load callbacks.
 */
package com.bytedance.msdk.api.ad.callback.feed;

public interface FeedAdBase extends FeedLoader {
}
