/*
 * Callback that reports either a render timeout or a render failure with its error.
 */
package com.bytedance.msdk.api.on.callback.render;

import com.bytedance.msdk.api.fx_2;

public interface RenderStatusCallback {
    void onRenderTimeout();

    void onRenderFailed(fx_2 error);

}
