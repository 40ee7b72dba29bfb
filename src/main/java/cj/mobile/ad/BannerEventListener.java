/*
 * Forwards exposure, click, close and render-failure events of a loaded zy banner to the app's
 * banner listener, reading slot, keys and price from the BannerAdCallback that created it and from
 * that callback's loader.
 */
package cj.mobile.ad;

import cj.mobile.zy.ad.internal.nativead.NativeAdEventListener;
import cj.mobile.core.AdHttpClient;

public class BannerEventListener implements NativeAdEventListener {
    public final BannerAdCallback bannerCallback;

    public BannerEventListener(BannerAdCallback bannerCallback) {
        this.bannerCallback = bannerCallback;
    }

    @Override
    public void onADExposed() {
        // If fetching the banner ad or its request id throws, the exposure report goes out with
        // "unknown" instead.
        String requestId = "unknown";
        try {
            requestId = ZyAdLoader.getBannerAd(bannerCallback.loader).getRequestId();
        } catch (Exception e) {
        }
        // The price sent here is the one already discounted in BannerAdCallback.onAdLoaded.
        AdHttpClient.reportWinPrice(bannerCallback.activity, bannerCallback.appId, "zy", bannerCallback.slotId, ZyAdLoader.getPrice(bannerCallback.loader), ZyAdLoader.getDiscountRate(bannerCallback.loader), ZyAdLoader.getReportKey(bannerCallback.loader), bannerCallback.requestKey, requestId);
        bannerCallback.listener.onShow();
    }

    @Override
    public void onAdClick() {
        // A click is reported through reportBidLoss with the same price, rate and keys as the
        // exposure report.
        AdHttpClient.reportBidLoss(bannerCallback.activity, bannerCallback.appId, "zy", bannerCallback.slotId, ZyAdLoader.getPrice(bannerCallback.loader), ZyAdLoader.getDiscountRate(bannerCallback.loader), ZyAdLoader.getReportKey(bannerCallback.loader), bannerCallback.requestKey);
        bannerCallback.listener.onClick();
    }

    @Override
    public void onAdClose() {
        bannerCallback.listener.onClose();
    }

    @Override
    public void onAdRenderFailed(int i) {
        // A render failure reaches the app as onClose, and the error code is dropped.
        bannerCallback.listener.onClose();
    }
}
