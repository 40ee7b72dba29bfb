// Stand-in for the mediation SDK's ad view helper (com.bytedance.msdk.api.on.callback.model.listener.ViewHolder).
package com.bytedance.msdk.api.on.callback.model.listener;

import android.view.View;

public interface ViewHolder {
    View gs();

    void fx();
}
