// Stand-in for the mediation SDK's custom adapter callback (com.bytedance.msdk.api.on.callback.model.adapter.ExpressAdapter).
package com.bytedance.msdk.api.on.callback.model.adapter;

import com.bytedance.msdk.gs.o;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;

import java.util.Map;

/** An adapter's ready status, its three lifecycle hooks, its events and its bidding results. */
public interface ExpressAdapter {
    MediationConstant.AdIsReadyStatus w();

    void gs();

    void u();

    void on();

    void fx(o ad, String event);

    void fx(boolean win, double price, int lossReason, Map<String, Object> extra);
}
