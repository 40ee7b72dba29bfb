/*
 * Handles the zy SDK's native express load result in the same way as the banner path, but stores
 * the native view with setAdView for the express listener. The loaded flag on the shared loader
 * makes the first handler that runs decide the outcome, and later calls return. A successful load
 * fixes and discounts the price, records it and attaches a NativeExpressEventListener over this
 * object before reporting success.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.zy.ad.NativeAdListener;
import cj.mobile.zy.ad.NativeAdResponse;

public class NativeExpressAdListener implements NativeAdListener {
    public final ZyAdLoader loader;
    /**
     * Public so that NativeExpressEventListener can read these fields when it reports show, click
     * and close.
     */
    public final CJNativeExpressListener listener;
    public final String slotId, requestKey, appId;
    public final AdLoadCallback loadCallback;
    public final Context context;

    public NativeExpressAdListener(ZyAdLoader loader, String slotid, String reqId, AdLoadCallback loadListener,
                                   Context context, String appId, CJNativeExpressListener listener) {
        this.loader = loader;
        this.slotId = slotid;
        this.requestKey = reqId;
        this.loadCallback = loadListener;
        this.context = context;
        this.appId = appId;
        this.listener = listener;
    }

    @Override
    public void onAdFailed(int i) {
        // If an earlier load or failure already set the flag, this failure is ignored, so the load
        // callback never gets both an error and a success from this object.
        if (ZyAdLoader.isLoaded(loader)) {
            return;
        }
        ZyAdLoader.setLoaded(loader, true);
        AdHttpClient.recordErrorStat("zy", slotId, requestKey, i);
        AdLogger.logVerbose(ZyAdLoader.getAdType(loader), "zy" + "-" + slotId + "-" + i);
        if (loadCallback != null) {
            loadCallback.onError("zy", slotId);
        }
    }

    @Override
    public void onAdLoaded(NativeAdResponse nativeAdResponse) {
        if (ZyAdLoader.isLoaded(loader)) {
            return;
        }
        ZyAdLoader.setLoaded(loader, true);
        // A null response ends the load as an error, with status code "1001" stored on the loader.
        if (nativeAdResponse == null) {
            AdHttpClient.recordErrorStat("zy", slotId, requestKey, "ad=null");
            AdLogger.logVerbose(ZyAdLoader.getAdType(loader), "zy" + "-" + slotId + "-ad=null");
            ZyAdLoader.setStatusCode(loader, "1001");
            if (loadCallback != null) {
                loadCallback.onError("zy", slotId);
            }
            return;
        }
        // When bidding, a response price below the loader's stored price causes a rejection. An
        // equal or higher price replaces the stored price before the discount is applied.
        if (ZyAdLoader.isBidding(loader)) {
            int price = nativeAdResponse.getPrice();
            if (price < ZyAdLoader.getPrice(loader)) {
                ZyAdLoader.setStatusCode(loader, "1001");
                AdHttpClient.recordErrorStat("zy", slotId, requestKey, "bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a");
                AdLogger.logVerbose(ZyAdLoader.getAdType(loader), "zy" + "-" + slotId + "-" + "bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a");
                if (loadCallback != null) {
                    loadCallback.onError("zy", slotId);
                }
                return;
            }
            {
                ZyAdLoader.setPrice(loader, price);
            }
        }
        // scale the price by the configured rate, given in hundredths of a percent
        {
            // With a rate of 0 the price is unchanged. A rate of 10000 brings any price to 0.
            ZyAdLoader.setPrice(loader, (int) (ZyAdLoader.getPrice(loader) * ((10000 - ZyAdLoader.getDiscountRate(loader)) / 10000.0)));
        }
        AdHttpClient.recordLoadStat("zy", ZyAdLoader.getPrice(loader), ZyAdLoader.getDiscountRate(loader), slotId, requestKey);
        // The listener is attached and the view stored before onSuccess, because the express event
        // listener later reads that view back from the loader.
        nativeAdResponse.setNativeAdEventListener(new NativeExpressEventListener(this));
        ZyAdLoader.setAdView(loader, nativeAdResponse.getNativeView());
        if (loadCallback != null) {
            loadCallback.onSuccess("zy", slotId, ZyAdLoader.getPrice(loader));
        }
    }
}
