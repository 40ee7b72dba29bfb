/*
 * Listener for render start, render failure, success with the rendered view, and removal of a
 * view.
 */
package com.bytedance.msdk.api.on.callback.render;

import android.view.View;

import com.bytedance.msdk.api.fx_2;
import com.bytedance.msdk.fx.gs.qa;

public interface RenderCallback extends qa {
    void onRenderStart();

    void onRenderError(fx_2 error);

    void onRenderSuccess(View view);

    void onViewRemoved(View removeView);
}
