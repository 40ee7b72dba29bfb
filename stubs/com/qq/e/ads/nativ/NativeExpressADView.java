// Stand-in for the GDT (Tencent) ad SDK: a native express ad, a view that holds a coloured "GDT Ad" view
// once rendered and reports its exposure when it is shown.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

import standin.StandInAds;

/**
 * Each render posts its work and builds a fresh ad view, replacing any earlier one. destroy clears
 * the listener, so a later render, click or exposure does nothing.
 */
public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
    }

    public void render() {
        StandInAds.post(() -> {
            if (listener == null) {
                return;
            }
            View view = StandInAds.adView(getContext(), "GDT");
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onADClicked(this);
                }
            });
            removeAllViews();
            addView(view);
            view.post(() -> {
                if (listener != null) {
                    listener.onADExposure(this);
                }
            });
            listener.onRenderSuccess(this);
        });
    }

    public int getECPM() {
        return StandInAds.ecpm(posId);
    }

    public void sendWinNotification(Map<String, Object> info) {
        StandInAds.log("GDT", "win " + posId + " " + info);
    }

    public void sendLossNotification(Map<String, Object> info) {
        StandInAds.log("GDT", "loss " + posId + " " + info);
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
