/*
 * Handles the banner load result for the "jy" network and turns it into a single success or error
 * call on the shared load callback. The adapter's responded flag makes only the first result
 * count, so a late load after an error, or a second load, is dropped. On success the banner is
 * stored on the adapter, checked against the floor price when bidding, wired to a
 * JyBannerInteractionListener built from this object, and passed on with its discounted price.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.listener.CJBannerListener;

import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JyBanner;

public class JyBannerLoadListener implements JyAdNative.BannerAdLoadListener {

    public final JyAdAdapter adapter;
    public final String codeId;
    public final String slotId;
    public final AdLoadCallback callback;
    public final CJBannerListener listener;
    public final Context context;
    public final String placementId;

    public JyBannerLoadListener(JyAdAdapter adapter, String codeId, String slotId,
                                AdLoadCallback callback, CJBannerListener listener, Context context, String placementId) {
        this.adapter = adapter;
        this.codeId = codeId;
        this.slotId = slotId;
        this.callback = callback;
        this.listener = listener;
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public void onBannerAdLoad(JyBanner banner) {
        // Any result after the adapter has already answered is ignored.
        if (adapter.getResponded()) {
            return;
        }
        // Set before the null check, so a null banner still counts as the answer and a later error
        // callback is dropped.
        adapter.setResponded(true);
        if (banner == null) {
            AdLogger.logVerbose(adapter.getAdTypeName(), "jy-" + codeId + "---ad=null");
            AdHttpClient.recordErrorStat("jy", codeId, slotId, "ad=null");
            callback.onError("jy", codeId);
            return;
        }
        adapter.setBannerAd(banner);
        // In bidding, the adapter's price holds the floor on entry: floor 300 with eCPM 250 is
        // rejected, while eCPM 400 replaces the price with 400.
        if (adapter.isBidding()) {
            int _price = banner.getEcpm();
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
        adapter.getBannerAd().setAdInteractionListener(new JyBannerInteractionListener(this));
        // Load stats get the price before the discount that the next line applies.
        AdHttpClient.recordLoadStat("jy", adapter.getPrice(), adapter.getBidDiscount(), codeId, slotId);
        // The bid discount is in ten-thousandths and the result is truncated, so price 400 with
        // discount 1500 gives (int)(400 * 0.85) = 340, the value sent to onSuccess and later
        // reported on show.
        adapter.setPrice((int) (adapter.getPrice() * ((10000 - adapter.getBidDiscount()) / 10000.0)));
        if (callback != null) {
            callback.onSuccess("jy", codeId, adapter.getPrice());
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (adapter.getResponded()) {
            return;
        }
        adapter.setLossReason(2);
        AdLogger.logVerbose(adapter.getAdTypeName(), "jy-" + codeId + "-" + code + "-" + msg);
        adapter.setResponded(true);
        AdHttpClient.recordErrorStat("jy", codeId, slotId, code);
        if (callback != null) {
            callback.onError("jy", codeId);
        }
    }
}
