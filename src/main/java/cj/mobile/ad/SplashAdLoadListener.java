/*
 * Handles the Kuaishou splash load result for one slot, which arrives as a single ad rather than a
 * list. The loader's per-slot flag lets only the first of onError and onSplashScreenAdLoad act. In
 * bidding mode the ad must reach the configured eCPM, which it then replaces; the accepted ad is
 * stored, its discounted eCPM recorded, and its view built with a SplashAdInteractionListener and
 * kept on the loader. The callback may be null and is checked before each use.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.listener.CJSplashListener;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;

public class SplashAdLoadListener implements KsLoadManager.SplashScreenAdListener {
    public final String slotId;
    public final KsAdLoader loader;
    public final String groupId;
    public final AdLoadCallback callback;
    public final Context context;
    public final String placementId;
    public final CJSplashListener listener;

    public SplashAdLoadListener(KsAdLoader loader, String slotId, String groupId, AdLoadCallback callback, Context context, String placementId, CJSplashListener listener) {
        this.loader = loader;
        this.slotId = slotId;
        this.groupId = groupId;
        this.callback = callback;
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    @Override
    public void onError(int i, String s) {
        // only the first callback for this slot is handled
        if (KsAdLoader.getLoadFlags(loader).get(slotId)) {
            return;
        }
        KsAdLoader.getLoadFlags(loader).put(slotId, true);
        // The error stat and log are written even when no callback is set.
        AdHttpClient.recordErrorStat("ks", slotId, groupId, i);
        AdLogger.logVerbose(KsAdLoader.getAdTypeName(loader), "ks-" + slotId + "-" + i + "---" + s);
        if (callback != null) {
            callback.onError("ks", slotId);
        }
    }

    /**
     * The request result count is ignored.
     */
    @Override
    public void onRequestResult(int i) {

    }

    @Override
    public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
        // only the first callback for this slot is handled
        if (KsAdLoader.getLoadFlags(loader).get(slotId)) {
            return;
        }
        KsAdLoader.getLoadFlags(loader).put(slotId, true);
        if (KsAdLoader.isBidding(loader)) {

            // The ad is checked before it is stored, so a rejected splash ad is never put on the
            // loader.
            if (ad.getECPM() < loader.getEcpm()) {
                AdHttpClient.recordErrorStat("ks", slotId, groupId, "bidding-eCpm<后台设定");
                AdLogger.logVerbose(KsAdLoader.getAdTypeName(loader), "ks-" + slotId + "-bidding-eCpm<后台设定");
                if (callback != null) {
                    callback.onError("ks", slotId);
                }
                return;
            }
            loader.setEcpm(ad.getECPM());
        }
        KsAdLoader.setSplashAd(loader, ad);

        // apply the discount rate, given in units of 1/10000
        loader.setEcpm((int) (loader.getEcpm() * ((10000 - KsAdLoader.getDiscountRate(loader)) / 10000d)));
        // Example: an accepted ad at 800 with a rate of 1000 gives (int)(800 × 0.9) = 720,
        // recorded here.
        AdHttpClient.recordLoadStat("ks", loader.getEcpm(), KsAdLoader.getDiscountRate(loader), slotId, groupId);
        // getView receives the context and the interaction listener together; the view is stored
        // with setFeedView.
        KsAdLoader.setFeedView(loader, ad.getView(context, new SplashAdInteractionListener(this)));

        // Without a callback the view is still built and stored, but no success is reported.
        if (callback != null) {
            callback.onSuccess("ks", slotId, loader.getEcpm());
        }
    }
}
