package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.listener.CJInterstitialListener;

import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JyInterstitial;

/**
 * Turns the Jy interstitial load result into one success or error on callback. The adapter's
 * responded flag lets the first result win, so any later onError or load call returns without
 * effect.
 */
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
        if (JyAdAdapter.getResponded(adapter)) {
            return;
        }
        JyAdAdapter.setLossReason(adapter, 2);
        JyAdAdapter.setResponded(adapter, true);
        AdHttpClient.recordErrorStat("jy", codeId, slotId, code);
        AdLogger.logVerbose(JyAdAdapter.getAdTypeName(adapter), "jy-" + codeId + "-" + code + "---" + message);
        callback.onError("jy", codeId);
    }

    @Override
    public void onInterstitialAdLoad(JyInterstitial jyInterstitial) {
        if (JyAdAdapter.getResponded(adapter)) {
            return;
        }
        JyAdAdapter.setResponded(adapter, true);
        // A null ad still counts as the response, so the flag is already set and later callbacks
        // stay ignored.
        if (jyInterstitial == null) {
            AdLogger.logVerbose(JyAdAdapter.getAdTypeName(adapter), "jy-" + codeId + "---ad=null");
            AdHttpClient.recordErrorStat("jy", codeId, slotId, "ad=null");
            callback.onError("jy", codeId);
            return;
        }
        JyAdAdapter.setInterstitialAd(adapter, jyInterstitial);
        // When bidding, the adapter price acts as a floor. An eCPM below it is rejected as an
        // error; otherwise the eCPM replaces the floor.
        if (JyAdAdapter.isBidding(adapter)) {
            int _price = JyAdAdapter.getInterstitialAd(adapter).getEcpm();
            if (_price < JyAdAdapter.getPrice(adapter)) {
                AdHttpClient.recordErrorStat("jy", codeId, slotId, "bidding-eCpm<后台设定");
                AdLogger.logVerbose("interstitial", "jy-" + codeId + "-bidding-eCpm<后台设定");
                if (callback != null) {
                    callback.onError("jy", codeId);
                }
                return;
            }
            JyAdAdapter.setPrice(adapter, _price);
        }
        // Attached before the success callback, so a show started from that callback already
        // reports to this listener.
        JyAdAdapter.getInterstitialAd(adapter).setAdInteractionListener(new InterstitialInteractionListener(this));
        // The discount is in ten-thousandths and the result is truncated, e.g. price 1000 with
        // discount 250 gives 1000 * 0.975 = 975.
        JyAdAdapter.setPrice(adapter, (int) (JyAdAdapter.getPrice(adapter) * ((10000 - JyAdAdapter.getBidDiscount(adapter)) / 10000.0)));
        AdHttpClient.recordLoadStat("jy", JyAdAdapter.getPrice(adapter), JyAdAdapter.getBidDiscount(adapter), codeId, slotId);
        if (callback != null) {
            callback.a("jy", codeId, JyAdAdapter.getPrice(adapter));
        }
    }
}
