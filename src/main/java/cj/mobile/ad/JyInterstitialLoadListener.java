/*
 * Handles the interstitial load result for the "jy" network, and the adapter's responded flag lets
 * only the first answer reach the shared load callback. A loaded ad is stored on the adapter and
 * checked against the floor price when bidding. It is then given an
 * InterstitialInteractionListener built from this object and passed on with its discounted price.
 * Unlike the banner path, the load stats here carry the price after the discount.
 */
package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.listener.CJInterstitialListener;

import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JyInterstitial;

public class JyInterstitialLoadListener implements JyAdNative.InterstitialAdLoadListener {

    public final JyAdAdapter adapter;
    public final String codeId;
    public final String slotId;
    public final AdLoadCallback callback;
    public final CJInterstitialListener listener;
    public final String placementId;

    public JyInterstitialLoadListener(JyAdAdapter adapter, String codeId, String slotId,
                                      AdLoadCallback callback, CJInterstitialListener listener, String placementId) {
        this.adapter = adapter;
        this.codeId = codeId;
        this.slotId = slotId;
        this.callback = callback;
        this.listener = listener;
        this.placementId = placementId;
    }

    @Override
    public void onError(int code, String message) {
        // An error that arrives after a load or after an earlier error is ignored.
        if (adapter.getResponded()) {
            return;
        }
        adapter.setLossReason(2);
        adapter.setResponded(true);
        AdHttpClient.recordErrorStat("jy", codeId, slotId, code);
        AdLogger.logVerbose(adapter.getAdTypeName(), "jy-" + codeId + "-" + code + "---" + message);
        callback.onError("jy", codeId);
    }

    @Override
    public void onInterstitialAdLoad(JyInterstitial jyInterstitial) {
        if (adapter.getResponded()) {
            return;
        }
        // Set before the null check, so a null ad still counts as the answer.
        adapter.setResponded(true);
        if (jyInterstitial == null) {
            AdLogger.logVerbose(adapter.getAdTypeName(), "jy-" + codeId + "---ad=null");
            AdHttpClient.recordErrorStat("jy", codeId, slotId, "ad=null");
            callback.onError("jy", codeId);
            return;
        }
        adapter.setInterstitialAd(jyInterstitial);
        if (adapter.isBidding()) {
            int _price = adapter.getInterstitialAd().getEcpm();
            // The adapter's price is the floor here; an eCPM below it fails the load, and
            // otherwise the eCPM becomes the bid price.
            if (_price < adapter.getPrice()) {
                AdHttpClient.recordErrorStat("jy", codeId, slotId, "bidding-eCpm<后台设定");
                AdLogger.logVerbose("interstitial", "jy-" + codeId + "-bidding-eCpm<后台设定");
                if (callback != null) {
                    callback.onError("jy", codeId);
                }
                return;
            }
            adapter.setPrice(_price);
        }
        adapter.getInterstitialAd().setAdInteractionListener(new InterstitialInteractionListener(this));
        // For example, price 1000 with discount 2000 becomes (int)(1000 * 0.8) = 800, the value
        // both recorded and sent to onSuccess.
        adapter.setPrice((int) (adapter.getPrice() * ((10000 - adapter.getBidDiscount()) / 10000.0)));
        AdHttpClient.recordLoadStat("jy", adapter.getPrice(), adapter.getBidDiscount(), codeId, slotId);
        if (callback != null) {
            callback.onSuccess("jy", codeId, adapter.getPrice());
        }
    }
}
