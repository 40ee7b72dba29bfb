/*
 * Takes the JY SDK's answer to one splash request and turns it into a single success or error on
 * the AdLoadCallback. It shares the adapter's responded flag with the 2 s timeout, so whichever of
 * load, error or timeout comes first wins and the others return early. A loaded ad is stored in
 * the adapter and checked against the bidding floor. It then gets a SplashInteractionListener2
 * that reads this object's fields, and its discounted price is reported.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.listener.CJSplashListener;

import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JySplash;

/**
 * 开屏广告加载监听器
 */
public class SplashLoadListener2 implements JyAdNative.SplashAdLoadListener {
    final JyAdAdapter adapter;
    final String codeId;
    final String slotId;
    final AdLoadCallback callback;
    final CJSplashListener listener;
    final Context context;
    final String adId;

    SplashLoadListener2(JyAdAdapter adapter, String codeId, String slotId, AdLoadCallback callback,
                        CJSplashListener listener, Context context, String adId) {
        this.adapter = adapter;
        this.codeId = codeId;
        this.slotId = slotId;
        this.callback = callback;
        this.listener = listener;
        this.context = context;
        this.adId = adId;
    }

    @Override
    public void onSplashAdLoad(JySplash splashAd) {
        if (adapter.getResponded()) {
            return;
        }
        adapter.setResponded(true);

        if (splashAd == null) {
            AdHttpClient.recordErrorStat("jy", codeId, slotId, "AD=null");
            AdLogger.logVerbose(adapter.getAdTypeName(), "jy-" + codeId + "-AD=null");
            if (callback != null) {
                callback.onError("jy", codeId);
            }
            return;
        }

        // The ad is stored before the bidding check, so a rejected ad is still held and
        // reportBiddingFail can reach it.
        adapter.setSplashAd(splashAd);

        // 竞价模式校验
        if (adapter.isBidding()) {
            int ecpm = splashAd.getEcpm();
            // In bidding mode the adapter's price acts as the floor. With a floor of 1000, an eCPM
            // of 800 ends in an error, while 1200 replaces the price.
            if (ecpm < adapter.getPrice()) {
                AdHttpClient.recordErrorStat("jy", codeId, slotId, "bidding-eCpm<后台设定");
                AdLogger.logVerbose(adapter.getAdTypeName(), "jy-" + codeId + "-bidding-eCpm<后台设定");
                if (callback != null) {
                    callback.onError("jy", codeId);
                }
                return;
            } else {
                adapter.setPrice(ecpm);
            }
        }

        adapter.getSplashAd().setAdInteractionListener(new SplashInteractionListener2(this));

        AdHttpClient.recordLoadStat("jy", adapter.getPrice(), adapter.getBidDiscount(), codeId, slotId);
        // 按竞价折扣（万分比）调整价格
        adapter.setPrice((int) (adapter.getPrice() * ((10000 - adapter.getBidDiscount()) / 10000.00)));

        if (callback != null) {
            callback.onSuccess("jy", codeId, adapter.getPrice());
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (adapter.getResponded()) {
            return;
        }
        // Marks the loss reason as 2, as the timeout handler does, so a following
        // reportBiddingFail sends it.
        adapter.setLossReason(2);
        AdLogger.logVerbose("splash", "jy-" + codeId + "-" + code + "-" + msg);
        adapter.setResponded(true);
        AdHttpClient.recordErrorStat("jy", codeId, slotId, code);
        if (callback != null) {
            callback.onError("jy", codeId);
        }
    }

}
