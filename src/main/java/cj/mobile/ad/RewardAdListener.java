/*
 * Handles the zy SDK's reward video lifecycle. On load it settles the price and reports success or
 * error to the load callback. During playback it forwards show, click, reward, completion and
 * close to the app's reward listener. Unlike the banner and native listeners, it reads the ad from
 * the loader through getRewardVideoAd instead of receiving it as an argument. As in
 * QmRewardVideoListener, the fallback flag decides whether showing the ad starts a ReportTask
 * thread or the reward callback sends a signed report itself.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.listener.CJRewardListener;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;
import cj.mobile.zy.ad.RewardItem;
import cj.mobile.zy.ad.RewardVideoAdListener;

public class RewardAdListener implements RewardVideoAdListener {
    /**
     * May be null. Every use of it below is guarded.
     */
    public final CJRewardListener rewardListener;
    public final String slot, appId, reqId;
    public final Context context;
    public final ZyAdLoader adsLoader;
    public final AdLoadCallback adLoadCallback;

    public RewardAdListener(ZyAdLoader adsLoader, String appId, String reqId, Context context, CJRewardListener listener, String unitid,
                            AdLoadCallback adLoadCallback) {
        this.appId = appId;
        this.reqId = reqId;
        this.context = context;
        this.adsLoader = adsLoader;
        this.rewardListener = listener;
        this.slot = unitid;
        this.adLoadCallback = adLoadCallback;
    }

    @Override
    public void onRewardVideoAdClicked() {
        // The click is reported with the discounted price that was stored during
        // onRewardVideoAdLoaded.
        AdHttpClient.reportBidLoss(context, appId, "zy", slot, ZyAdLoader.getPrice(adsLoader), ZyAdLoader.getDiscountRate(adsLoader), ZyAdLoader.getReportKey(adsLoader), reqId);
        if (rewardListener != null) {
            rewardListener.onClick();

        }
    }

    @Override
    public void onRewardVideoAdClosed() {
        if (rewardListener != null) {
            rewardListener.onClose();
        }
    }

    @Override
    public void onRewardVideoAdComplete() {
        if (rewardListener != null) {
            rewardListener.onVideoEnd();
        }
    }


    @Override
    public void onRewardVideoAdFailedToLoad(int errorCode) {
        // Shares the loaded flag with onRewardVideoAdLoaded, so only the first of the two handlers
        // to run reaches the load callback.
        if (ZyAdLoader.isLoaded(adsLoader)) {
            return;
        }
        ZyAdLoader.setLoaded(adsLoader, true);
        AdHttpClient.recordErrorStat("zy", slot, reqId, errorCode);
        AdLogger.logVerbose(ZyAdLoader.getAdType(adsLoader), "zy" + "-" + slot + "-" + errorCode);
        if (adLoadCallback != null) {
            adLoadCallback.onError("zy", slot);
        }
    }

    @Override
    public void onRewardVideoAdLoaded() {
        if (ZyAdLoader.isLoaded(adsLoader)) {
            return;
        }
        ZyAdLoader.setLoaded(adsLoader, true);
        // The ad is fetched from the loader, so a loader that holds no reward ad is treated like a
        // null response, with status "1001".
        if (ZyAdLoader.getRewardVideoAd(adsLoader) == null) {
            AdHttpClient.recordErrorStat("zy", slot, reqId, "ad=null");
            AdLogger.logVerbose(ZyAdLoader.getAdType(adsLoader), "zy" + "-" + slot + "-ad=null");
            ZyAdLoader.setStatusCode(adsLoader, "1001");
            if (adLoadCallback != null) {
                adLoadCallback.onError("zy", slot);
            }
            return;
        }
        // In bidding mode the ad's own price must be at least the loader's stored floor. Otherwise
        // the load ends as an error and the stored price stays as it was.
        if (ZyAdLoader.isBidding(adsLoader)) {
            int price = ZyAdLoader.getRewardVideoAd(adsLoader).getPrice();
            if (price < ZyAdLoader.getPrice(adsLoader)) {
                ZyAdLoader.setStatusCode(adsLoader, "1001");
                AdHttpClient.recordErrorStat("zy", slot, reqId, "bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a");
                AdLogger.logVerbose(ZyAdLoader.getAdType(adsLoader), "zy" + "-" + slot + "-" + "bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a");
                if (adLoadCallback != null) {
                    adLoadCallback.onError("zy", slot);
                }
                return;
            }
            {
                ZyAdLoader.setPrice(adsLoader, price);
            }
        }
        // scale the price by the configured rate, given in hundredths of a percent
        {
            // Example: a bid price of 2000 with a rate of 1500 becomes 2000 * 8500 / 10000.0 =
            // 1700, which is the value recorded and passed to onSuccess.
            ZyAdLoader.setPrice(adsLoader, (int) (ZyAdLoader.getPrice(adsLoader) * ((10000 - ZyAdLoader.getDiscountRate(adsLoader)) / 10000.0)));
        }
        AdHttpClient.recordLoadStat("zy", ZyAdLoader.getPrice(adsLoader), ZyAdLoader.getDiscountRate(adsLoader), slot, reqId);
        // No view is stored here. Only the price reaches the load callback.
        if (adLoadCallback != null) {
            adLoadCallback.onSuccess("zy", slot, ZyAdLoader.getPrice(adsLoader));
        }
    }

    @Override
    public void onRewardVideoAdShown() {
        String requestId = "unknown";
        try {
            // If the loader's ad or its request id throws, the report keeps the "unknown" request
            // id.
            requestId = ZyAdLoader.getRewardVideoAd(adsLoader).getRequestId();
        } catch (Exception e) {
        }
        AdHttpClient.reportWinPrice(context, appId, "zy", slot, ZyAdLoader.getPrice(adsLoader), ZyAdLoader.getDiscountRate(adsLoader), ZyAdLoader.getReportKey(adsLoader), reqId, requestId);
        if (rewardListener != null) {
            rewardListener.onShow();
            // onShow and onVideoStart fire together, because the SDK gives one shown event.
            rewardListener.onVideoStart();
        }
        // With fallback enabled and a non-empty report key, the reward report is made by
        // ReportTask on a new thread. onRewarded then skips its own report.
        if (ZyAdLoader.isFallbackEnabled(adsLoader)) {
            if (ZyAdLoader.getReportKey(adsLoader) != null && !ZyAdLoader.getReportKey(adsLoader).equals("")) {
                new Thread(new ReportTask(this)).start();
            }
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Runs only when fallback is off and a report key exists, which mirrors the condition in
        // onRewardVideoAdShown.
        if (!ZyAdLoader.isFallbackEnabled(adsLoader) && ZyAdLoader.getReportKey(adsLoader) != null && !ZyAdLoader.getReportKey(adsLoader).equals("")) {
            long unixStamp = System.currentTimeMillis() / 1000;
            // The signature joins app id, request key, the timestamp in seconds, report key and
            // decoded app key. The same timestamp is sent with the report.
            String sign = SignUtil.md5(appId + reqId + unixStamp + ZyAdLoader.getReportKey(adsLoader) + AppConfig.decodeAppKey());
            AdHttpClient adHttpClient = new AdHttpClient();
            adHttpClient.reportReward(context, unixStamp, appId, ZyAdLoader.getReportKey(adsLoader), ZyAdLoader.getReportValue(adsLoader), reqId, sign);
        }
        if (rewardListener != null) {
            // The value passed to the listener is an MD5 of the request key and the decoded app
            // key. The RewardItem argument is not used.
            rewardListener.onReward(SignUtil.md5(reqId + AppConfig.decodeAppKey()));
        }
    }

    /**
     * Cache results are ignored, so the load outcome comes only from the loaded and failed
     * callbacks.
     */
    @Override
    public void onRewardVideoCached(boolean success) {

    }
}
