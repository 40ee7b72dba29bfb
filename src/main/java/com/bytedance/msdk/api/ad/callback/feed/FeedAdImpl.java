/*
 * Empty CallbackStub subclass whose only member is a no-argument constructor.
 */
package com.bytedance.msdk.api.ad.callback.feed;

import com.bytedance.msdk.api.on.callback.interaction.CallbackStub;

public class FeedAdImpl extends CallbackStub {
    public FeedAdImpl() {
    }
}
