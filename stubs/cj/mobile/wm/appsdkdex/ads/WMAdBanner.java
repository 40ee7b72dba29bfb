// Stand-in for the WindMill dex SDK's banner ad (cj.mobile.wm.appsdkdex.ads.WMAdBanner); plain behaviour of StandInAds.
package cj.mobile.wm.appsdkdex.ads;

import android.view.View;

import java.util.Map;
import java.util.UUID;

import cj.mobile.wm.appsdkdex.WMDexAdHelper;
import cj.mobile.wm.common.Ilistener.XAdBannerListener;
import cj.mobile.wm.common.bean.WMAdSlot;
import standin.StandInAds;

public class WMAdBanner {
    private final String slotId;
    private final String requestId = UUID.randomUUID().toString();
    private XAdBannerListener listener;

    /** Loads at once; the view is exposed when the app attaches it. */
    public WMAdBanner(WMAdSlot slot, XAdBannerListener listener) {
        this.slotId = slot.slotId;
        this.listener = listener;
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
        StandInAds.log("WindMill", "banner win " + info);
    }

    public void destroy() {
        listener = null;
    }
}
