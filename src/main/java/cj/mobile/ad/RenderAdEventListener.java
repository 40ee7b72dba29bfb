/*
 * Relays exposure and click events of a self-rendered native ad to the render listener, each time
 * first sending a pricing report to AdHttpClient with the loader's floor price, discount rate and
 * app id. Every value is read through the parent RenderAdLoadListener when the event fires, so the
 * price sent is whatever the loader holds then, normally the discounted price set during loading.
 */
package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

/**
 * 自渲染广告事件回调
 */
public class RenderAdEventListener implements NativeADEventListener {

    public final RenderAdLoadListener parent;

    public RenderAdEventListener(RenderAdLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onADExposed() {

        AdHttpClient.reportWinPrice(parent.context, parent.placementId, "gdt", parent.adId, parent.loader.getFloorPrice(),
                GdtAdLoader.getDiscountRate(parent.loader), GdtAdLoader.getAppId(parent.loader), parent.adTypeName, "");
        parent.renderListener.onShow();
    }

    @Override
    public void onADStatusChanged() {

    }

    @Override
    public void onADClicked() {

        AdHttpClient.reportBidLoss(parent.context, parent.placementId, "gdt", parent.adId, parent.loader.getFloorPrice(),
                GdtAdLoader.getDiscountRate(parent.loader), GdtAdLoader.getAppId(parent.loader), parent.adTypeName);
        parent.renderListener.onClick();
    }

    @Override
    public void onADError(AdError adError) {

    }
}
