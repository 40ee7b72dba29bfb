// The plain behaviour that the WindMill dex SDK's stand-in view ads (WMAdBanner, WMAdNativeExpress) share; no class of the SDK.
package cj.mobile.wm.appsdkdex.ads;

import android.view.View;

import java.util.Map;
import java.util.UUID;

import cj.mobile.wm.appsdkdex.WMDexAdHelper;
import cj.mobile.wm.common.Ilistener.XAdBannerListener;
import cj.mobile.wm.common.bean.WMAdSlot;
import standin.StandInAds;

abstract class WMViewAd {
    private final String slotId;
    private final String requestId = UUID.randomUUID().toString();
    private final String kind;
    private XAdBannerListener listener;

    /** Loads at once; the view is exposed when the app attaches it. */
    WMViewAd(WMAdSlot slot, XAdBannerListener listener, String kind) {
        this.slotId = slot.slotId;
        this.listener = listener;
        this.kind = kind;
        StandInAds.post(() -> {
            XAdBannerListener l = this.listener;
            if (l == null) {
                return;
            }
            l.onAdRequest();
            if (!StandInAds.fills(slotId)) {
                l.onNoAd(StandInAds.NO_FILL_MSG);
                return;
            }
            View view = StandInAds.adView(WMDexAdHelper.application, "WindMill", l::onExposure, l::onClick);
            l.onRenderSuccess(view, slot.width, slot.height);
        });
    }

    public int getECPM() {
        return StandInAds.ecpm(slotId);
    }

    public String getRequestId() {
        return requestId;
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        StandInAds.log("WindMill", kind + " win " + info);
    }

    public void destroy() {
        listener = null;
    }
}
