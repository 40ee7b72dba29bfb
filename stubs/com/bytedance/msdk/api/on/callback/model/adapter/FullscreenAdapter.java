// Stand-in for the mediation SDK's full-screen adapter (com.bytedance.msdk.api.on.callback.model.adapter.FullscreenAdapter).
package com.bytedance.msdk.api.on.callback.model.adapter;

import android.app.Activity;

public interface FullscreenAdapter extends ExpressAdapter {
    /** Shows the ad over the activity. */
    void gs(Activity activity);
}
