/*
 * Interaction listener that also reports touch coordinates and clicks on views given by name and
 * index.
 */
package com.bytedance.msdk.api.on.callback.interaction;

import android.view.View;

public interface TouchListener extends BaseInteractionListener {
    void onTouchPosition(float x, float y);

    void onViewClick(View view, String name, int index);
}
