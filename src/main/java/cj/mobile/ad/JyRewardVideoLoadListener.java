/*
 * Handles the reward video load result for the "jy" network and reports a single answer to the
 * shared load callback, guarded by the adapter's responded flag. A loaded video is stored on the
 * adapter, which later reads it for extra info. It is checked against the floor price when
 * bidding, wired to a JyRewardInteractionListener that reads this object's fields, and passed on
 * with its discounted price.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdHttpClient;
import cj.mobile.listener.CJRewardListener;

import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JyRewardVideo;

public class JyRewardVideoLoadListener implements JyAdNative.RewardVideoAdLoadListener {

    public final JyAdAdapter adapter;
    public final String codeId;
    public final String slotId;
    public final AdLoadCallback callback;
    public final Context context;
    public final String placementId;
    public final CJRewardListener listener;

    public JyRewardVideoLoadListener(JyAdAdapter adapter, String codeId, String slotId,
                                     AdLoadCallback callback, Context context, String placementId,
                                     CJRewardListener listener) {
        this.adapter = adapter;
        this.codeId = codeId;
        this.slotId = slotId;
        this.callback = callback;
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        // An error after any earlier answer is ignored.
        if (adapter.getResponded()) {
            return;
        }
        adapter.setLossReason(2);
        AdLogger.logVerbose(adapter.getAdTypeName(), "jy-" + codeId + "-" + code + "-" + message);
        adapter.setResponded(true);
        AdHttpClient.recordErrorStat("jy", codeId, slotId, code);
        if (callback != null) {
            callback.onError("jy", codeId);
        }
    }

    @Override
    public void onRewardVideoAdLoad(JyRewardVideo jyRewardVideo) {
        if (adapter.getResponded()) {
            return;
        }
        // Set before the null check, so a null video still counts as the answer and a later error
        // callback is dropped.
        adapter.setResponded(true);
        if (jyRewardVideo == null) {
            AdLogger.logVerbose(adapter.getAdTypeName(), "jy-" + codeId + "---ad=null");
            AdHttpClient.recordErrorStat("jy", codeId, slotId, "ad=null");
            callback.onError("jy", codeId);
            return;
        }
        adapter.setRewardVideoAd(jyRewardVideo);
        if (adapter.isBidding()) {
            // In bidding, the adapter's price is the floor; for example, floor 500 with eCPM 450
            // fails, while eCPM 700 becomes the price.
            int _price = adapter.getRewardVideoAd().getEcpm();
            if (_price < adapter.getPrice()) {
                AdHttpClient.recordErrorStat("jy", codeId, slotId, "bidding-eCpm<后台设定");
                AdLogger.logVerbose(adapter.getAdTypeName(), "jy-" + codeId + "-bidding-eCpm<后台设定");
                if (callback != null) {
                    callback.onError("jy", codeId);
                }
                return;
            }
            adapter.setPrice(_price);
        }
        adapter.getRewardVideoAd().setAdInteractionListener(new JyRewardInteractionListener(this));
        // The discount is applied before the load stats here, so price 700 with discount 1000 is
        // recorded and reported as (int)(700 * 0.9) = 630.
        adapter.setPrice((int) (adapter.getPrice() * ((10000 - adapter.getBidDiscount()) / 10000.0)));
        AdHttpClient.recordLoadStat("jy", adapter.getPrice(), adapter.getBidDiscount(), codeId, slotId);
        if (callback != null) {
            callback.onSuccess("jy", codeId, adapter.getPrice());
        }
    }
}
