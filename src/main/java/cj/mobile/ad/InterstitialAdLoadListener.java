/*
 * Handles the Kuaishou interstitial load result for one slot and reports it to the shared
 * AdLoadCallback. The loader's per-slot flag lets only the first of onError and
 * onInterstitialAdLoad act. The first ad is stored, checked against the configured eCPM in bidding
 * mode, given an InterstitialAdInteractionListener if accepted, and its discounted eCPM is
 * recorded and passed to onSuccess.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.listener.CJInterstitialListener;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

public class InterstitialAdLoadListener implements KsLoadManager.InterstitialAdListener {
    public final String slotId;
    public final KsAdLoader loader;
    public final String groupId;
    public final AdLoadCallback callback;
    public final Context context;
    public final String placementId;
    public final CJInterstitialListener listener;

    public InterstitialAdLoadListener(KsAdLoader loader, String slotId, String groupId, AdLoadCallback callback, Context context, String placementId, CJInterstitialListener listener) {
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
        // The SDK code i goes to the error stat; the message s is only logged.
        AdHttpClient.recordErrorStat("ks", slotId, groupId, i);
        AdLogger.logVerbose("Interstitial", "ks-" + slotId + "-" + i + "---" + s);
        callback.onError("ks", slotId);
    }

    /**
     * The request result count is ignored; only the load and error callbacks matter.
     */
    @Override
    public void onRequestResult(int i) {

    }

    @Override
    public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
        // only the first callback for this slot is handled
        if (KsAdLoader.getLoadFlags(loader).get(slotId)) {
            return;
        }
        KsAdLoader.getLoadFlags(loader).put(slotId, true);
        // A null or empty list is reported as an error for this slot without an error stat.
        if (list == null || list.size() == 0) {
            AdLogger.logVerbose(KsAdLoader.getAdTypeName(loader), "ks-" + slotId + "---list.size()=0");
            callback.onError("ks", slotId);
            return;
        }
        KsAdLoader.setInterstitialAd(loader, list.get(0));
        if (KsAdLoader.isBidding(loader)) {
            // Example: with a configured eCPM of 300, an ad at 200 fails here; one at 600 sets the
            // eCPM to 600.
            if (KsAdLoader.getInterstitialAd(loader).getECPM() < loader.getEcpm()) {
                AdHttpClient.recordErrorStat("ks", slotId, groupId, "bidding-eCpm<后台设定");
                AdLogger.logVerbose(KsAdLoader.getAdTypeName(loader), "ks-" + slotId + "-bidding-eCpm<后台设定");
                callback.onError("ks", slotId);
                return;
            }
            loader.setEcpm(KsAdLoader.getInterstitialAd(loader).getECPM());
        }

        // Attached only to accepted ads; its reports read loader.getEcpm() when an event fires,
        // not at this point.
        KsAdLoader.getInterstitialAd(loader).setAdInteractionListener(new InterstitialAdInteractionListener(this));

        // apply the discount rate, given in units of 1/10000
        loader.setEcpm((int) (loader.getEcpm() * ((10000 - KsAdLoader.getDiscountRate(loader)) / 10000d)));
        // Continuing the example, 600 with a rate of 500 becomes (int)(600 × 0.95) = 570 before
        // being recorded.
        AdHttpClient.recordLoadStat("ks", loader.getEcpm(), KsAdLoader.getDiscountRate(loader), slotId, groupId);

        // The callback receives the discounted eCPM, the same value the interaction listener later
        // reports.
        callback.onSuccess("ks", slotId, loader.getEcpm());
    }
}
