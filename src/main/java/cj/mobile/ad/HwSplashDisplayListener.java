/*
 * Forwards click and show events from a loaded splash view to reporting and to the caller's
 * listener. It reads placement, unit, source tag and context from the HwSplashLoadListener that
 * created it, so it reports for that load. The price is read from owner minEcpm at event time,
 * which after a successful load holds the discounted price.
 */
package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;

import com.huawei.hms.ads.splash.SplashAdDisplayListener;

public class HwSplashDisplayListener extends SplashAdDisplayListener {
    private final HwSplashLoadListener loadListener;

    public HwSplashDisplayListener(HwSplashLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClick() {
        AdHttpClient.reportBidLoss(loadListener.context, loadListener.placement, loadListener.owner.platform, loadListener.adUnitId, loadListener.owner.getMinEcpm(), loadListener.owner.discount, loadListener.owner.slotId, loadListener.sourceTag);
        // The caller's listener is optional here, and events are still reported without it.
        if(loadListener.listener != null){
            loadListener.listener.onClick();
        }
        AdLogger.logVerbose("splash-" + loadListener.owner.platform, "onAdClick");
    }

    @Override
    public void onAdShowed() {
        // The empty last argument is passed as is.
        AdHttpClient.reportWinPrice(loadListener.context, loadListener.placement, loadListener.owner.platform, loadListener.adUnitId, loadListener.owner.getMinEcpm(), loadListener.owner.discount, loadListener.owner.slotId, loadListener.sourceTag, "");
        if(loadListener.listener != null){
            loadListener.listener.onShow();
        }
        AdLogger.logVerbose("splash-" + loadListener.owner.platform, "onAdShowed");
    }
}
