// Stand-in for the WindMill dex SDK's native express ad (cj.mobile.wm.appsdkdex.ads.WMAdNativeExpress); plain behaviour of StandInAds (WMViewAd).
package cj.mobile.wm.appsdkdex.ads;

import cj.mobile.wm.common.Ilistener.XAdNativeExpressListener;
import cj.mobile.wm.common.bean.WMAdSlot;

public class WMAdNativeExpress extends WMViewAd {
    public WMAdNativeExpress(WMAdSlot slot, XAdNativeExpressListener listener) {
        super(slot, listener, "native express");
    }
}
