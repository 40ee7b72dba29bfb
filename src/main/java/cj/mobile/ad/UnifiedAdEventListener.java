/*
 * Relays exposure and click events of the short-video native ad to the video flow listener, first
 * sending a pricing report to AdHttpClient and then passing along the inflated ad view held by the
 * loader. The floor price it reports is the loader's value when the event fires, normally the
 * discounted price set when loading succeeded.
 */
package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

/**
 * 短视频生命周期回调
 */
public class UnifiedAdEventListener implements NativeADEventListener {
    public final UnifiedVideoLoadListener parent;

    public UnifiedAdEventListener(UnifiedVideoLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onADExposed() {

        AdHttpClient.reportWinPrice(parent.activity, parent.placementId, "gdt", parent.adId, parent.loader.getFloorPrice(),
                GdtAdLoader.getDiscountRate(parent.loader), GdtAdLoader.getAppId(parent.loader), parent.adTypeName, "");
        parent.videoListener.onShow(parent.loader.getNativeView());
    }

    @Override
    public void onADStatusChanged() {

    }

    @Override
    public void onADClicked() {

        AdHttpClient.reportBidLoss(parent.activity, parent.placementId, "gdt", parent.adId, parent.loader.getFloorPrice(),
                GdtAdLoader.getDiscountRate(parent.loader), GdtAdLoader.getAppId(parent.loader), parent.adTypeName);
        parent.videoListener.onClick(parent.loader.getNativeView());
    }

    @Override
    public void onADError(AdError adError) {

    }
}
