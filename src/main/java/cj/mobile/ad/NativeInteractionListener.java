/*
 * Handles render and user events for the native ad item that NativeLoadListener picked, reading
 * and writing the adapter's state through HxAdapter's static accessors. A render failure or
 * success is reported only if no result has been reported yet; success stores the rendered view,
 * applies the discount to the stored floor price and passes that price to the callback. Clicks and
 * exposures report through AdHttpClient with the adapter's current floor price and then go to the
 * CJNativeExpressListener with the stored view.
 */
package cj.mobile.ad;

import android.view.View;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;

import com.torrotra.sdk.ad.nativead.inner.HXNativeAdInteractionListener;
import com.torrotra.sdk.model.HXErrorInfo;

public class NativeInteractionListener extends HXNativeAdInteractionListener {
    public final NativeLoadListener loader;

    public NativeInteractionListener(NativeLoadListener loader) {
        this.loader = loader;
    }

    @Override
    public void onAdClicked() {
        // The price sent here is the one left after onRenderSuccess applied the discount.
        AdHttpClient.reportBidLoss(loader.context, loader.appId, "hx", loader.spaceId, HxAdapter.getFloorPrice(loader.adapter), HxAdapter.getDiscountRate(loader.adapter), HxAdapter.getMediaId(loader.adapter), loader.slotId);
        loader.listener.onClick(HxAdapter.getAdView(loader.adapter));
    }

    @Override
    public void onAdClosed() {
        loader.listener.onClose(HxAdapter.getAdView(loader.adapter));
    }

    @Override
    public void onAdExposed() {
        AdHttpClient.reportWinPrice(loader.context, loader.appId, "hx", loader.spaceId, HxAdapter.getFloorPrice(loader.adapter), HxAdapter.getDiscountRate(loader.adapter), HxAdapter.getMediaId(loader.adapter), loader.slotId, "");
        loader.listener.onShow(HxAdapter.getAdView(loader.adapter));
    }

    @Override
    public void onAdExposedFailed() {
    }

    @Override
    public void onRenderFail(HXErrorInfo errorInfo) {
        if (HxAdapter.isResponded(loader.adapter)) {
            return;
        }
        HxAdapter.setResponded(loader.adapter,true);
        AdHttpClient.recordErrorStat("hx", loader.spaceId, loader.slotId, errorInfo.getCode());
        AdLogger.logVerbose(HxAdapter.getAdType(loader.adapter), "hx-" + errorInfo.getCode() + "---" + errorInfo.getMessage());
        loader.callback.onError("hx", loader.spaceId);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // The timeout or an earlier load failure may already have reported; in that case the
        // rendered view is not stored.
        if (HxAdapter.isResponded(loader.adapter)) {
            return;
        }
        HxAdapter.setResponded(loader.adapter,true);
        HxAdapter.setAdView(loader.adapter,view);
        // Native loads skip any eCPM check and discount the starting floor directly: 1000 at rate
        // 500 becomes 950.
        HxAdapter.setFloorPrice(loader.adapter, (int) (HxAdapter.getFloorPrice(loader.adapter) * ((10000 - HxAdapter.getDiscountRate(loader.adapter)) / 10000.0)));
        AdHttpClient.recordLoadStat("hx", HxAdapter.getFloorPrice(loader.adapter), HxAdapter.getDiscountRate(loader.adapter), loader.spaceId, loader.slotId);
        loader.callback.onSuccess("hx", loader.spaceId, HxAdapter.getFloorPrice(loader.adapter));
    }
}
