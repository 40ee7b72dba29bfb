/*
 * Turns the Kuaishou draw ad load result for one slot into a success or error on the shared
 * AdLoadCallback. A per-slot flag in the loader's load-flag map lets only the first of onError and
 * onDrawAdLoad act. On load the first ad of the list is stored on the loader, and in bidding mode
 * its own eCPM replaces the configured one unless it is lower. The discounted price is then
 * recorded, a DrawAdInteractionListener is attached and the draw view is cached as the loader's
 * content view before success is reported.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.listener.CJVideoFlowListener;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

public class DrawAdLoadListener implements KsLoadManager.DrawAdListener {
    public final String slotId;
    public final KsAdLoader loader;
    public final String groupId;
    public final AdLoadCallback callback;
    public final Activity activity;
    public final String placementId;
    public final CJVideoFlowListener listener;


    public DrawAdLoadListener(KsAdLoader loader, String slotId, String groupId, AdLoadCallback callback, Activity activity, String placementId, CJVideoFlowListener listener) {
        this.loader = loader;
        this.slotId = slotId;
        this.groupId = groupId;
        this.callback = callback;
        this.activity = activity;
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

        // On an SDK error the loader's price is set to zero before the error is recorded.
        KsAdLoader.setAdPrice(loader, 0);

        // The SDK code i goes to the error stat; the message s is only logged.
        AdHttpClient.recordErrorStat("ks", slotId, groupId, i);
        AdLogger.logVerbose("VideoFlow", "ks-" + slotId + "-" + i + "---" + s);
        callback.onError("ks", slotId);
    }

    @Override
    public void onDrawAdLoad(List<KsDrawAd> list) {
        // only the first callback for this slot is handled
        if (KsAdLoader.getLoadFlags(loader).get(slotId)) {
            return;
        }
        KsAdLoader.getLoadFlags(loader).put(slotId, true);

        // A null or empty list counts as a failure, recorded with "size=0" instead of an SDK code.
        if (list == null || list.size() == 0) {
            AdHttpClient.recordErrorStat("ks", slotId, groupId, "size=0");
            AdLogger.logVerbose("VideoFlow", "ks---size=0");
            callback.onError("ks", slotId);
            return;
        }

        KsAdLoader.setDrawAd(loader, list.get(0));

        if (KsAdLoader.isBidding(loader)) {
            // Example: with a configured eCPM of 300, an ad eCPM of 250 is rejected here, while
            // 400 passes and becomes the loader's eCPM.
            if (KsAdLoader.getDrawAd(loader).getECPM() < loader.getEcpm()) {
                AdHttpClient.recordErrorStat("ks", slotId, groupId, "bidding-eCpm<后台设定");
                AdLogger.logVerbose("reward", "ks-" + slotId + "-bidding-eCpm<后台设定");
                if (callback != null) {
                    callback.onError("ks", slotId);
                }
                return;
            }
            loader.setEcpm(KsAdLoader.getDrawAd(loader).getECPM());
        }

        // apply the discount rate, given in units of 1/10000
        loader.setEcpm((int) (loader.getEcpm() * ((10000 - KsAdLoader.getDiscountRate(loader)) / 10000d)));

        // getEcpm now holds the discounted value: 400 with a rate of 1000 gives (int)(400 × 0.9) =
        // 360, which is recorded and passed to onSuccess.
        AdHttpClient.recordLoadStat("ks", loader.getEcpm(), KsAdLoader.getDiscountRate(loader), slotId, groupId);
        // The interaction listener's show and click reports read loader.getEcpm() when each event
        // fires.
        KsAdLoader.getDrawAd(loader).setAdInteractionListener(new DrawAdInteractionListener(this));
        // The draw view is built with the stored activity and kept on the loader for display.
        KsAdLoader.setContentView(loader, KsAdLoader.getDrawAd(loader).getDrawView(activity));
        callback.onSuccess("ks", slotId, loader.getEcpm());
    }
}
