// Stand-in for the Pangle (CSJ) ad SDK: the dislike callback type (the stand-in's ads offer no dislike).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
