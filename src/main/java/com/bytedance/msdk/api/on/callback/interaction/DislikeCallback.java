/*
 * Callback that reports which dislike option was chosen, by its position.
 */
package com.bytedance.msdk.api.on.callback.interaction;

public interface DislikeCallback {
    void onDislikeSelected(int position);
}
