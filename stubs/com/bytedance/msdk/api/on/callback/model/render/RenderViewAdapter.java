// Stand-in for the mediation SDK's rendered-view adapter (com.bytedance.msdk.api.on.callback.model.render.RenderViewAdapter).
package com.bytedance.msdk.api.on.callback.model.render;

import android.view.View;

import com.bytedance.msdk.api.on.callback.model.adapter.ExpressAdapter;

public interface RenderViewAdapter extends ExpressAdapter {
    /** The rendered ad view. */
    View qa();
}
