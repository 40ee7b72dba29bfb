/*
 * Receives the zy SDK's banner load result and turns it into a single success or error report to
 * the load callback, recording stats along the way. Both handlers share the loader's loaded flag,
 * so whichever handler runs first claims the load and later calls return at once. On success the
 * price is settled (taken from the response when bidding), discounted and recorded. A
 * BannerEventListener holding this object is then attached, so later exposure and click events
 * reach the same slot, request key and listener.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJBannerListener;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.zy.ad.BannerAdListener;
import cj.mobile.zy.ad.NativeAdResponse;

public class BannerAdCallback implements BannerAdListener {
    /**
     * Public so that BannerEventListener can read the listener, loader, ids and activity directly
     * when it reports show, click and close.
     */
    public final CJBannerListener listener;
    public final ZyAdLoader loader;
    public final String slotId, requestKey, appId;
    public final AdLoadCallback loadCallback;
    public final Activity activity;

    public BannerAdCallback(ZyAdLoader loader, String slotId, String requestKey,
                            AdLoadCallback loadCallback, Activity activity, String appId,
                            CJBannerListener listener) {
        this.loader = loader;
        this.slotId = slotId;
        this.requestKey = requestKey;
        this.loadCallback = loadCallback;
        this.activity = activity;
        this.appId = appId;
        this.listener = listener;
    }

    @Override
    public void onAdFailed(int i) {
        // The flag is checked and set first, so a failure after a load, or a repeated failure, is
        // ignored and this object reports to the load callback at most once.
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
        // A null response still counts as handled, because the flag is already set, so this error
        // is the final outcome for the load.
        if (nativeAdResponse == null) {
            AdHttpClient.recordErrorStat("zy", slotId, requestKey, "ad=null");
            AdLogger.logVerbose(ZyAdLoader.getAdType(loader), "zy" + "-" + slotId + "-ad=null");
            ZyAdLoader.setStatusCode(loader, "1001");
            if (loadCallback != null) {
                loadCallback.onError("zy", slotId);
            }
            return;
        }
        // In bidding mode the loader's stored price works as a floor. A lower response price is
        // rejected with an error, and any other price replaces the stored one. Outside bidding the
        // stored price is kept.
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
            // Example: a price of 1000 with a rate of 500 gives 1000 * 9500 / 10000.0 = 950. The
            // int cast truncates, so a price of 999 gives 949.
            ZyAdLoader.setPrice(loader, (int) (ZyAdLoader.getPrice(loader) * ((10000 - ZyAdLoader.getDiscountRate(loader)) / 10000.0)));
        }
        AdHttpClient.recordLoadStat("zy", ZyAdLoader.getPrice(loader), ZyAdLoader.getDiscountRate(loader), slotId, requestKey);
        // The event listener and view are set before onSuccess, so they are already in place when
        // the caller reacts to success.
        nativeAdResponse.setNativeAdEventListener(new BannerEventListener(this));
        ZyAdLoader.setBannerView(loader, nativeAdResponse.getNativeView());
        if (loadCallback != null) {
            loadCallback.onSuccess("zy", slotId, ZyAdLoader.getPrice(loader));
        }
    }
}
