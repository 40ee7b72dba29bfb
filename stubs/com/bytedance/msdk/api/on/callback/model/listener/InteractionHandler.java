// Stand-in for the mediation SDK's view registration helper (com.bytedance.msdk.api.on.callback.model.listener.InteractionHandler).
package com.bytedance.msdk.api.on.callback.model.listener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.on.callback.interaction.AdParams;

import java.util.List;

public interface InteractionHandler {
    void fx(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
            List<View> detailViews, AdParams adParams);
}
