// Stand-in for the mediation SDK's container adapter (com.bytedance.msdk.api.on.callback.model.container.ContainerAdapter).
package com.bytedance.msdk.api.on.callback.model.container;

import android.view.ViewGroup;

import com.bytedance.msdk.api.on.callback.model.adapter.ExpressAdapter;

public interface ContainerAdapter extends ExpressAdapter {
    /** Shows the ad in the container. */
    void gs(ViewGroup container);
}
