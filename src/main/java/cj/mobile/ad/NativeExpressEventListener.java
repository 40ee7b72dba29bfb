/*
 * Forwards events from a loaded native express ad to the app's express listener, passing along the
 * view stored on the loader, and reports exposure and click using the fields of the
 * NativeExpressAdListener that created it.
 */
package cj.mobile.ad;

import cj.mobile.zy.ad.internal.nativead.NativeAdEventListener;
import cj.mobile.core.AdHttpClient;

public class NativeExpressEventListener implements NativeAdEventListener {
    public final NativeExpressAdListener adListener;

    public NativeExpressEventListener(NativeExpressAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void onADExposed() {
        // A failed lookup of the native ad or its request id leaves "unknown" in the report and
        // does not stop the show event.
        String requestId = "unknown";
        try {
            requestId = ZyAdLoader.getNativeAd(adListener.loader).getRequestId();
        } catch (Exception e) {
        }
        AdHttpClient.reportWinPrice(adListener.context, adListener.appId, "zy", adListener.slotId, ZyAdLoader.getPrice(adListener.loader), ZyAdLoader.getDiscountRate(adListener.loader), ZyAdLoader.getReportKey(adListener.loader), adListener.requestKey, requestId);
        // The view comes from the loader and was stored there by
        // NativeExpressAdListener.onAdLoaded.
        adListener.listener.onShow(ZyAdLoader.getAdView(adListener.loader));
    }

    @Override
    public void onAdClick() {
        AdHttpClient.reportBidLoss(adListener.context, adListener.appId, "zy", adListener.slotId, ZyAdLoader.getPrice(adListener.loader), ZyAdLoader.getDiscountRate(adListener.loader), ZyAdLoader.getReportKey(adListener.loader), adListener.requestKey);
        adListener.listener.onClick(ZyAdLoader.getAdView(adListener.loader));
    }

    @Override
    public void onAdClose() {
        adListener.listener.onClose(ZyAdLoader.getAdView(adListener.loader));
    }

    @Override
    public void onAdRenderFailed(int i) {
        // A render failure is handed to the app as onClose on the same view.
        adListener.listener.onClose(ZyAdLoader.getAdView(adListener.loader));
    }
}
