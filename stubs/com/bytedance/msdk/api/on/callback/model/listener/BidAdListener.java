// Stand-in for the mediation SDK's dislike dialog helper (com.bytedance.msdk.api.on.callback.model.listener.BidAdListener).
package com.bytedance.msdk.api.on.callback.model.listener;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.m.gs.gs.eb;

public interface BidAdListener {
    eb fx(Activity activity);
}
