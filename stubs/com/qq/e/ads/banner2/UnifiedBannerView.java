// Stand-in for the GDT (Tencent) ad SDK: a banner, a view that holds a coloured "GDT Ad" view once loaded
// and reports its exposure when it is shown.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.DownloadConfirmListener;

import java.util.Map;

import standin.StandInAds;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAds.load(posId, () -> {
            View view = StandInAds.adView(getContext(), "GDT");
            view.setOnClickListener(v -> listener.onADClicked());
            removeAllViews();
            addView(view);
            listener.onADReceive();
            // a view runs what it is posted once it is attached to a window, that is, once it shows
            view.post(listener::onADExposure);
        }, () -> listener.onNoAD(new AdError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG)));
    }

    /**
     * Ignored here; the real banner refreshes itself at this interval.
     */
    public void setRefresh(int seconds) {
    }

    public int getECPM() {
        return StandInAds.ecpm(posId);
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void sendWinNotification(Map<String, Object> info) {
        StandInAds.log("GDT", "win " + posId + " " + info);
    }

    public void sendLossNotification(Map<String, Object> info) {
        StandInAds.log("GDT", "loss " + posId + " " + info);
    }

    public void destroy() {
        removeAllViews();
    }
}
