// Stand-in for the WindMill dex SDK's banner ad (cj.mobile.wm.appsdkdex.ads.WMAdBanner); plain behaviour of StandInAds (WMViewAd).
package cj.mobile.wm.appsdkdex.ads;

import cj.mobile.wm.common.Ilistener.XAdBannerListener;
import cj.mobile.wm.common.bean.WMAdSlot;

public class WMAdBanner extends WMViewAd {
    public WMAdBanner(WMAdSlot slot, XAdBannerListener listener) {
        super(slot, listener, "banner");
    }
}
