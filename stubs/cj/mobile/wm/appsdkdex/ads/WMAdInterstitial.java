// Stand-in for the WindMill dex SDK's interstitial ad (cj.mobile.wm.appsdkdex.ads.WMAdInterstitial); plain behaviour of StandInAds.
package cj.mobile.wm.appsdkdex.ads;

import android.app.Activity;

import java.util.Map;
import java.util.UUID;

import cj.mobile.wm.common.Ilistener.XAdInterstitialListener;
import cj.mobile.wm.common.bean.WMAdSlot;
import standin.StandInAds;

public class WMAdInterstitial {
    private final String slotId;
    private final String requestId = UUID.randomUUID().toString();
    private XAdInterstitialListener listener;

    public WMAdInterstitial(WMAdSlot slot, XAdInterstitialListener listener) {
        this.slotId = slot.slotId;
        this.listener = listener;
    }

    public void load() {
        StandInAds.load(slotId, () -> listener, XAdInterstitialListener::onAdRequest, l -> l.onNoAd(StandInAds.NO_FILL_MSG));
    }

    public int getECPM() {
        return StandInAds.ecpm(slotId);
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * This stub ignores the activity and shows nothing: it only fires exposure and then close,
     * with no click.
     */
    public void show(Activity activity) {
        XAdInterstitialListener l = listener;
        if (l != null) {
            StandInAds.sequence(l::onExposure, l::onAdClose);
        }
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        StandInAds.log("WindMill", "interstitial win " + info);
    }

    public void destroy() {
        listener = null;
    }
}
