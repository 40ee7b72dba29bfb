/*
 * Listener for an interaction ad being shown and for receiving its content view.
 */
package com.bytedance.msdk.api.on.callback.interaction;

import android.view.View;

public interface BaseInteractionListener extends com.bytedance.msdk.fx.gs.qa {
    void onInteractionShow();

    void onInteractionView(View content);
}
