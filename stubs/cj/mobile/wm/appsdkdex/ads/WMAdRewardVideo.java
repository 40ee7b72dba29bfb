// Stand-in for the WindMill dex SDK's reward video ad (cj.mobile.wm.appsdkdex.ads.WMAdRewardVideo); plain behaviour of StandInAds.
package cj.mobile.wm.appsdkdex.ads;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;
import java.util.UUID;

import cj.mobile.wm.common.Ilistener.XAdRewardVideoListener;
import cj.mobile.wm.common.bean.WMAdSlot;
import standin.StandInAds;

public class WMAdRewardVideo {
    private final String slotId;
    private final String requestId = UUID.randomUUID().toString();
    private XAdRewardVideoListener listener;

    public WMAdRewardVideo(WMAdSlot slot, XAdRewardVideoListener listener) {
        this.slotId = slot.slotId;
        this.listener = listener;
    }

    public void load() {
        StandInAds.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onAdRequest();
            if (StandInAds.fills(slotId)) {
                listener.onAdLoad();
            } else {
                listener.onNoAd(StandInAds.NO_FILL_MSG);
            }
        });
    }

    public int getECPM() {
        return StandInAds.ecpm(slotId);
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * This stub plays no video and ignores the activity. It always reports exposure, completion
     * and a verified reward (with an empty Bundle), and then close.
     */
    public void show(Activity activity) {
        XAdRewardVideoListener l = listener;
        if (l != null) {
            StandInAds.sequence(l::onExposure, l::onVideoComplete, () -> l.onRewarded(true, new Bundle()), l::onAdClose);
        }
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        StandInAds.log("WindMill", "reward video win " + info);
    }

    public void destroy() {
        listener = null;
    }
}
