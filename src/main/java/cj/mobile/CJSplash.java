/*
 * Runs one splash ad load by fetching a slot config, loading candidate ads from two lists, keeping
 * the highest price and reporting one result. loadAd resets state through initData and parses
 * either the cached config or the server response. That parse posts bidLoadTask and
 * fallbackLoadTask to a worker Handler. bidLoadTask walks the "data" list (adList) in windows of
 * at most `concurrency` pending ads and reports through primaryCallback. fallbackLoadTask starts
 * every "bid" list (bidList) entry in one pass and reports through secondaryCallback. Both
 * callbacks update bestPrice and winnerId and call innerListener.onLoad, which waits until both
 * counters reach zero or timeoutTask fires. It then runs biddingResult once and relays to the
 * caller's listener on AppConfig.mainHandler; showAd draws the winner and destroy releases every
 * loader.
 */
package cj.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cj.mobile.ad.AdController;
import cj.mobile.ad.AdLoader;
import cj.mobile.ad.AdSlot2;
import cj.mobile.ad.CsjAdManager;
import cj.mobile.ad.GdtAdLoader;
import cj.mobile.ad.HailiangAdManager;
import cj.mobile.ad.HwSplashAd;
import cj.mobile.ad.HxAdapter;
import cj.mobile.ad.JyAdAdapter;
import cj.mobile.ad.KsAdLoader;
import cj.mobile.ad.MultiAdLoader;
import cj.mobile.ad.SigmobAdapter;
import cj.mobile.ad.WmAdAgent;
import cj.mobile.ad.ZyAdLoader;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdUrls;
import cj.mobile.core.AppConfig;
import cj.mobile.core.HttpCallback;
import cj.mobile.core.PrefsStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one load at a time: each loadAd call resets the winner, prices and counters
 * through initData. Loaders are created on the main thread and stored in the per-platform maps
 * below, keyed by slot id.
 */
public class CJSplash {
    public Context context;
    public CJSplashListener listener;
    public int width;
    public int height;
    /**
     * Prices from the lists are scaled down by this rate before they are compared, and
     * biddingResult scales them back up. For example, with discount 2000 a list price of 1000
     * compares as (1000 * 8000) / 10000 = 800. A value of 0 disables the scaling and makes getEcpm
     * return 0.
     */
    public int discount;                        // 媒体折扣率（万分制）
    public final String slotType = "splash";          // 广告类型标识
    public String winnerId;                // 中标广告位ID
    public String adSource;                // 胜出广告源类型
    public String adId;                    // 原始广告位ID
    /**
     * Read from the "lns" field; gdt entries are skipped when this is 0 and AppConfig.hasSimState
     * is also 0.
     */
    public int simCardState = 1;                 // SIM卡状态（0=无卡）
    public String requestId;                 // 本次请求标识
    public String adType = "";                    // 胜出广告源类型，如 csj、gdt

    public String resId = "";
    /**
     * Set by the first onLoad or onError, and also by destroy, so the caller's listener gets at
     * most one load result per load.
     */
    public boolean errorReported;                // 是否已回调结果
    /**
     * Set only by noFillTask, which is posted when the bid list has no more work or cannot run.
     */
    public boolean fillTimedOut;                 // bid 列表是否已结束
    /**
     * Set only by timeoutTask; once true, both callbacks ignore further results and onLoad skips
     * its waiting checks.
     */
    public boolean cancelled;                    // 是否已超时
    public Handler handler;                      // 异步任务线程处理器
    public String errorCode;                     // 错误码
    public String errorMessage;                  // 错误描述
    /**
     * Walked from index parsedCount by loadBidAds; null when the response has no "data" array,
     * which gives adCount 0.
     */
    public JSONArray adList;                     // data 广告列表
    /**
     * Walked in full by loadFillAds; null when the response has no "bid" array, which gives
     * bidCount 0.
     */
    public JSONArray bidList;                    // bid 广告列表

    /**
     * Read from "fp"; a value of 1 or more lets loadBidAds start the supAd load once, after the
     * data list is exhausted.
     */
    public int fillPolicy;                       // >=1 时加载兜底广告
    /**
     * Counts data-list loads (and the supAd load) that have started but not yet called back. It is
     * raised before the loader is posted and lowered in primaryCallback.
     */
    public int pendingCount;                     // 正在加载的广告数量
    /**
     * Index of the next unread data-list entry. Together with adCount it tells onLoad whether
     * entries are still waiting to be loaded.
     */
    public int parsedCount;                      // 已解析的广告数量
    /**
     * Starts as the data list length and is lowered to parsedCount - 1 to stop further data-list
     * loading once a price cutoff or a finished batch makes the remaining entries unneeded.
     */
    public int adCount;                          // 广告总数量
    /**
     * Index of the next unread bid-list entry; after one loadFillAds pass it equals bidCount.
     */
    public int fillIndex;                        // 当前补量索引
    public int bidCount;                         // 补量广告总数量
    /**
     * -1 means no ad has loaded yet. Every check for "has a result" in this class tests bestPrice
     * >= 0.
     */
    public int bestPrice = -1;                   // 当前最高价格
    /**
     * Takes the previous bestPrice whenever a higher price replaces it; it is sent to the winner
     * in biddingResult. initData sets it to -1.
     */
    public int secondPrice;                      // 二竞价格
    /**
     * True when the current winner came through secondaryCallback (bid list); hasLoaded receives
     * the previous winner's value of this flag on each replacement.
     */
    public boolean fromFallback;
    public boolean hasLoaded;
    public boolean filled;
    public boolean biddingDone;
    /**
     * Counts bid-list loads that have started but not yet called back; raised by
     * countPending(true) and lowered in secondaryCallback.
     */
    public int pendingBidCount;
    public boolean bidTimedOut;                  // data 列表是否已结束
    /**
     * Replaced by the "load" field when a config is parsed; initData does not reset it.
     * timeoutTask is scheduled after any cached config is parsed, so a value that arrives only in
     * a network response is used from the next load onward.
     */
    public int loadTimeout = 10000;
    /**
     * Each map holds the loader created for one slot id of its platform; showAd looks up the
     * winner by winnerId, while biddingResult, destroyOthers and destroy iterate over the maps.
     * Putting a repeated slot id replaces the earlier loader in its map.
     */
    public Map<String, CsjAdManager> gmCsjAds = new HashMap<>();
    public Map<String, GdtAdLoader> gdtAds = new HashMap<>();
    public Map<String, KsAdLoader> ksAds = new HashMap<>();
    public Map<String, SigmobAdapter> sigAds = new HashMap<>();
    public Map<String, AdController> bdAds = new HashMap<>();
    public Map<String, HailiangAdManager> qmAds = new HashMap<>();
    public Map<String, MultiAdLoader> asAds = new HashMap<>();
    public Map<String, AdLoader> tkAds = new HashMap<>();
    public Map<String, ZyAdLoader> zyAds = new HashMap<>();
    public Map<String, JyAdAdapter> jyAds = new HashMap<>();
    public Map<String, HwSplashAd> hwAds = new HashMap<>();
    public Map<String, WmAdAgent> wmAds = new HashMap<>();
    public Map<String, HxAdapter> hxAds = new HashMap<>();
    /**
     * Created by loadSupAd on the main thread; showAd uses it when adSource is "sup".
     */
    public AdSlot2 supAd;
    /**
     * Previous winner's source when a higher price replaces it; extraInfo receives the previous
     * winnerId at the same moment.
     */
    public String adSource2;
    public String extraInfo = "";
    /**
     * Maximum number of data-list loads pending at once; "con" values below 1 fall back to 6.
     */
    public int concurrency = 6;
    /**
     * Taken in loadAd; biddingResult sends the elapsed time to flushStats.
     */
    public long loadStartTime;

    // 超时未完成则触发兜底逻辑
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // A result was already delivered, or destroy ran; the timeout has nothing left to end.
            if (errorReported) return;

            // Must be set before onLoad is called, because onLoad skips its pending-count and
            // list-exhaustion checks only while cancelled is true.
            cancelled = true;
            // Any price seen so far wins at once, even if other loads are still pending.
            if (bestPrice >= 0) {
                innerListener.onLoad();
            } else {
                // No ad loaded within the limit; onError delivers this only if nothing was
                // reported yet.
                errorCode = "CJ-10008";
                errorMessage = "加载超时";
                innerListener.onError(errorCode, errorMessage);
            }
        }
    };

    // data 列表结束；两个列表都结束且尚未回调时通知错误
    public Runnable noBidTask = new Runnable() {
        @Override
        public void run() {
            bidTimedOut = true;
            // Whichever of noBidTask and noFillTask runs second sees both flags true.
            boolean bothDone = fillTimedOut && bidTimedOut;
            if (bothDone && !errorReported) {
                innerListener.onError(errorCode, errorMessage);
            }
        }
    };

    // bid 列表结束；两个列表都结束且没有可用报价时通知错误
    public Runnable noFillTask = new Runnable() {
        @Override
        public void run() {
            fillTimedOut = true;
            boolean bothDone = fillTimedOut && bidTimedOut;
            if (bothDone) {
                // Unlike noBidTask it tests for a price instead of errorReported; onError itself
                // still drops a second report.
                if (bestPrice < 0) {
                    innerListener.onError(errorCode, errorMessage);
                }
            }
        }
    };

    // 延迟请求，等待初始化完成
    public Runnable waitInitTask = new Runnable() {
        @Override
        public void run() {
            // Only value 2 starts loading; any other value keeps the poll going.
            if (AppConfig.retryIndex == 2) {
                // Both list loads start in the same poll pass, bid list first.
                handler.post(fallbackLoadTask);
                handler.post(bidLoadTask);
            } else {
                AdLogger.logVerbose(slotType, "waitInit");
                handler.postDelayed(this, 200);
            }
        }
    };


    /**
     * Resumes the data list from parsedCount with a full window of `concurrency` loads.
     */
    public Runnable bidLoadTask = new Runnable() {
        @Override
        public void run() {
            // Resumes the bid list from fillIndex. After the first pass fillIndex equals bidCount,
            // so later posts skip the loop and only run the end-of-list check in loadFillAds.
            loadBidAds(adList, parsedCount, concurrency);
        }
    };
    public Runnable fallbackLoadTask = new Runnable() {
        @Override
        public void run() {
            loadFillAds(bidList, fillIndex);
        }
    };

    // bid 列表广告的加载结果回调
    public final AdLoadCallback secondaryCallback = new AdLoadCallback() {
        @Override
        public void onSuccess(String platform, String idInfo, int price) {
            AdLogger.logVerbose(slotType + "-loadSuccess", platform + "-" + idInfo);
            // Decremented before the destroy and timeout checks, so the count still drops for
            // results that are then ignored.
            decreasePendingBidCount();
            // destroy sets adSource to "destroy"; results that arrive afterwards are dropped.
            if (adSource.equals("destroy")) return;
            // 避免重复触发
            if (cancelled) return;

            // Strictly greater, so a tie keeps the earlier winner. The old winner's source, price,
            // flag and id move into adSource2, secondPrice, hasLoaded and extraInfo before the new
            // ones are stored.
            if (price > bestPrice) {
                adSource2 = adSource;
                secondPrice = bestPrice;
                hasLoaded = fromFallback;
                // Marks the new winner as a bid-list result; primaryCallback sets the same flag to
                // false.
                fromFallback = true;
                extraInfo = winnerId;
                bestPrice = price;
                adSource = platform;
                winnerId = idInfo;
            }

            // bid 列表请求已全部返回
            if (pendingBidCount <= 0) {
                // onLoad still waits if data-list loads are pending or data entries remain unread.
                innerListener.onLoad();
            } else {    // 继续加载 bid 列表
                // With fillIndex already at bidCount and loads still pending, this repost returns
                // without doing anything.
                handler.post(fallbackLoadTask);
            }
        }

        @Override
        public void onError(String platform, String idInfo) {
            // Decremented before the checks below, as in onSuccess.
            decreasePendingBidCount();
            if (adSource.equals("destroy")) return;
            // 避免重复触发
            if (cancelled) return;

            // bid 列表请求已全部返回且已有可用报价
            if (pendingBidCount <= 0 && bestPrice >= 0) {
                // Other results are done and a price exists, so the load can finish.
                innerListener.onLoad();
            } else {    // 继续加载 bid 列表
                // When no bid loads are pending and no price exists, this repost reaches the end
                // check of loadFillAds and posts noFillTask.
                handler.post(fallbackLoadTask);
            }
        }

        @Override
        public void onAdType(int sourceType) {
            switch (sourceType) {
                case 9:
                    adType = "sig";
                    break;

                case 16:
                    adType = "gdt";
                    break;

                case 19:
                    adType = "ks";
                    break;

                case 13:
                    adType = "csj";
                    break;

                case 27:
                    adType = "as";
                    break;

                case 21:
                    adType = "bd";
                    break;
            }
        }
    };


    // data 列表广告的加载结果回调
    public final AdLoadCallback primaryCallback = new AdLoadCallback() {
        @Override
        public void onSuccess(String platform, String idInfo, int price) {
            AdLogger.logVerbose(slotType + "-loadSuccess", platform + "-" + idInfo
            );
            // Unlike secondaryCallback, the destroyed check runs before the pending count is
            // lowered.
            if (adSource.equals("destroy")) return;
            decreasePendingCount();
            // 避免重复触发
            if (cancelled) return;

            // Same replacement as in secondaryCallback, except the new winner is marked as a
            // data-list result with fromFallback false.
            if (price > bestPrice) {
                adSource2 = adSource;
                secondPrice = bestPrice;
                hasLoaded = fromFallback;
                fromFallback = false;
                extraInfo = winnerId;
                bestPrice = price;
                adSource = platform;
                winnerId = idInfo;
            }

            // 表示当前批次的广告都已返回
            if (pendingCount <= 0) {
                // Stops the data list after the first batch that contains a success: parsedCount -
                // 1 is below parsedCount, so onLoad's parsedCount < adCount check passes. For
                // example, with 10 entries and a window of 3, parsedCount is 3 after the first
                // batch and adCount becomes 2.
                adCount = parsedCount - 1;
                listenerLoad();
            }
        }

        @Override
        public void onError(String platform, String idInfo) {
            if (adSource.equals("destroy")) return;
            // A failure keeps the window full by loading one more entry instead of finishing the
            // batch.
            decreasePendingCount();
            // 避免重复触发
            if (cancelled) return;

            // 全部返回且已有可用报价时回调加载成功，否则继续加载下一个
            if (pendingCount <= 0 && parsedCount >= adCount && bestPrice >= 0) {
                innerListener.onLoad();
            } else {
                // loadBidAds is synchronized, so this replacement load runs on the worker handler
                // in turn with other window updates.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A window of 1 replaces the failed load; if that entry's scaled price is
                        // below bestPrice, loadBidAds stops the list instead.
                        loadBidAds(adList, parsedCount, 1);
                    }
                });
            }
        }

        // 根据广告渠道编号记录广告类型
        @Override
        public void onAdType(int sourceType) {
            switch (sourceType) {
                case 9:
                    adType = "sig";
                    break;

                case 16:
                    adType = "gdt";
                    break;

                case 19:
                    adType = "ks";
                    break;

                case 13:
                    adType = "csj";
                    break;

                case 27:
                    adType = "as";
                    break;

                case 21:
                    adType = "bd";
                    break;
            }
        }

        // Only reached when pendingCount is zero; onLoad checks the remaining conditions.
        private void listenerLoad() {
            innerListener.onLoad();
        }
    };

    // 内部监听：汇总各广告源回调后再通知外部监听
    public CJSplashListener innerListener = new CJSplashListener() {
        @Override
        public void onLoad() {
            // Waits for pending loads on both lists unless the timeout has fired.
            if ((pendingBidCount > 0 || pendingCount > 0) && !cancelled) return;
            // Waits while data-list entries remain unread or the bid list pass has not finished,
            // again unless cancelled.
            if ((parsedCount < adCount || fillIndex < bidCount) && !cancelled) return;
            // A result was already delivered or destroy ran.
            if (errorReported) return;

            // Every check passed but no ad loaded, so the result turns into the fill-failure
            // error.
            if (bestPrice < 0) {
                errorCode = "CJ-10004";
                errorMessage = "广告填充失败，请稍后尝试~";
                innerListener.onError(errorCode, errorMessage);
                return;
            }

            // Set before the result is posted, so any later onLoad or onError call from another
            // callback returns early.
            errorReported = true;
            // 最终结果更新
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // biddingResult runs before the caller sees onLoad; its biddingDone flag makes
                    // the call from showAd a no-op.
                    biddingResult();
                    if (listener != null) listener.onLoad();
                }
            });
        }

        @Override
        public void onShow() {
            // Each event is relayed on the main thread, and only when a listener is set.
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onShow();
                }
            });
        }

        @Override
        public void onClick() {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onClick();
                }
            });
        }

        @Override
        public void onClose() {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onClose();
                }
            });
        }

        @Override
        public void onError(String error, String msg) {
            // Only the first error or load result gets through; every error path in this class
            // ends here.
            if (errorReported) return;
            errorReported = true;

            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Win and loss notices are sent on the error path too, even when bestPrice is
                    // still -1.
                    biddingResult();
                    if (listener != null) listener.onError(error, msg);
                }
            });
        }
    };


    /**
     * 获取资源id
     */
    public String getResId() {
        // Set only when showAd displays a "zy" winner; an empty string otherwise.
        return resId;
    }

    /**
     * 获取adType
     */
    public String getAdType() {
        return adType;
    }

    /**
     * 获取价格
     */
    public int getEcpm() {
        // Reports 0 whenever no discount is configured; otherwise returns the winning price as the
        // load callbacks reported it.
        if (discount == 0) {
            return 0;
        }
        return bestPrice;
    }

    /**
     * 获取requestId
     */
    public String getRequestId() {
        // Comes from the cached config's "rId" or from AppConfig.generateRequestId for a fresh
        // network config.
        return requestId;
    }

    /**
     * 加载广告
     *
     * @param activity 当前Activity
     * @param adId     广告位ID
     * @param listener 监听
     */
    public void loadAd(final Context activity, String adId, final int width, final int height, CJSplashListener listener) {
        // Each call restarts the load: state is reset, the cached config is tried and a new config
        // request is made.
        this.context = activity;
        this.adId = adId;
        this.listener = listener;
        this.width = width;
        this.height = height;

        // Must run before any config is parsed, because initData creates the worker handler that
        // parseBidResponse posts to.
        initData();

        loadStartTime = System.currentTimeMillis();
        AdLogger.logInfo("开始调用Splash", adId);
        AdLogger.logInfo("Splash", "width:" + width + "-height:" + height);

        // A config stored by an earlier load is used at once, with an empty originId so requestId
        // comes from its "rId" field.
        String originData = PrefsStore.getString(activity, "ad" + this.adId);
        if(!originData.equals("")){
            parseBidResponse(PrefsStore.getString(activity, "ad" + this.adId),"");
        }

        // Removing the old callback first keeps repeated loadAd calls from leaving two timeouts
        // running.
        AppConfig.mainHandler.removeCallbacks(timeoutTask);
        // Posted after the cached parse, so a cached "load" value already applies to this delay.
        AppConfig.mainHandler.postDelayed(timeoutTask, loadTimeout);

        Map<String, Object> params = new HashMap<>();
        params.put("app\u212aey", AppConfig.appId);
        params.put("advertId", adId);
        // The config request always goes out; its response is parsed only when no cached config
        // was present and is stored for the next load either way.
        AdHttpClient.postWithDeviceInfo(activity, AdUrls.adConfigUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                // Read again inside the callback, so this result is parsed only if the cache was
                // still empty when the response arrived.
                String originData = PrefsStore.getString(activity, "ad" + CJSplash.this.adId);
                if (originData.equals("")) {
                    parseBidResponse(json, AppConfig.generateRequestId());
                }

                // Stored whatever its code, so a response with an error code also becomes the
                // cached config for the next load.
                PrefsStore.putString(activity, "ad" + CJSplash.this.adId, json);
            }

            @Override
            public void onFailure(IOException exception) {
                // With a cached config loading is already under way, so a network failure is
                // reported only when the cache is empty.
                String originData = PrefsStore.getString(activity, "ad" + CJSplash.this.adId);
                if (originData.equals("")) {
                    errorCode = "CJ-10001";
                    errorMessage = "网络状态较差，请稍后重试~";

                    // Posting both end tasks sets both list flags, so the error is delivered
                    // exactly once.
                    AppConfig.mainHandler.post(noBidTask);
                    AppConfig.mainHandler.post(noFillTask);
                }
            }
        });
    }

    /**
     * 竞胜回调，根据胜出者类型，按需调用
     */
    public void biddingResult() {
        // Called from onLoad, onError and showAd; the flag makes only the first call send notices.
        if (biddingDone) return;
        biddingDone = true;

        int biddingPrice = bestPrice;
        int secondPrice = this.secondPrice;

        // Converts prices back to the undiscounted scale. With discount 2000, discountValue is 0.8
        // and a bestPrice of 800 becomes 1000. Compound division on an int truncates, so 801
        // becomes 1001 and a secondPrice of -1 stays -1.
        if (discount != 0) {
            double discountValue = (10000.0 - discount) / 10000.0;
            biddingPrice /= discountValue;
            secondPrice /= discountValue;
        }
        // Stores the undiscounted winning price for this slot and source.
        AppConfig.savePriceInfo(context, adId, adSource, biddingPrice);

        // Time from loadAd to the first call of this method.
        long costTime = System.currentTimeMillis() - loadStartTime;
        AdHttpClient.flushStats(context, adId, discount, requestId, costTime);


        // 发送竞价结果
        AdLogger.logVerbose(slotType, "sendTask");
        // In each platform map the loader stored under winnerId gets a win notice with the second
        // price; the others get a loss notice with the winning price. gmCsjAds, asAds, tkAds,
        // jyAds and hwAds get no notice here.
        for (Map.Entry<String, GdtAdLoader> item : gdtAds.entrySet()) {
            GdtAdLoader ad = item.getValue();
            if (!item.getKey().equals(winnerId)) {
                ad.sendLossNotification(biddingPrice, fromFallback, adSource);
            } else {
                ad.sendWinNotification(secondPrice);
            }
        }

        for (Map.Entry<String, KsAdLoader> item : ksAds.entrySet()) {
            KsAdLoader ad = item.getValue();
            if (!item.getKey().equals(winnerId)) {
                ad.reportExposureFailed(biddingPrice, adSource);
            } else {
                ad.setBidEcpm(secondPrice);
            }
        }
        for (Map.Entry<String, SigmobAdapter> item : sigAds.entrySet()) {
            SigmobAdapter ad = item.getValue();
            if (!item.getKey().equals(winnerId)) {
                ad.sendLossNotice(biddingPrice, adSource);
            } else {
                ad.sendWinNotice(secondPrice);
            }
        }

        for (Map.Entry<String, AdController> item : bdAds.entrySet()) {
            AdController ad = item.getValue();
            if (!item.getKey().equals(winnerId)) {
                ad.reportBiddingFail(biddingPrice);
            } else {
                ad.reportBiddingSuccess(secondPrice);
            }
        }

        for (Map.Entry<String, HailiangAdManager> item : qmAds.entrySet()) {
            HailiangAdManager ad = item.getValue();
            if (!item.getKey().equals(winnerId)) {
                ad.notifyLoss(biddingPrice, adSource);
            } else {
                ad.notifyWin(secondPrice);
            }
        }

        for (Map.Entry<String, ZyAdLoader> item : zyAds.entrySet()) {
            ZyAdLoader ad = item.getValue();
            if (!item.getKey().equals(winnerId)) {
                ad.notifyBidLoss(biddingPrice, adSource);
            } else {
                ad.notifyBidWin(secondPrice);
            }
        }


        // This platform is notified only when it won, and without a price.
        for (Map.Entry<String, WmAdAgent> item : wmAds.entrySet()) {
            WmAdAgent ad = item.getValue();
            if (item.getKey().equals(winnerId)) {
                ad.sendWinNotification();
            }
        }

        for (Map.Entry<String, HxAdapter> item : hxAds.entrySet()) {
            HxAdapter ad = item.getValue();
            if (!item.getKey().equals(winnerId)) {
                ad.sendLossNotice(biddingPrice, adSource);
            } else {
                // This platform's winner gets biddingPrice rather than secondPrice.
                ad.sendWinNotice(biddingPrice);
            }
        }

    }

    /**
     * 设置监听器。
     *
     * @param listener 新的监听器。
     */
    public void setListener(CJSplashListener listener) {
        // Replaces the caller's listener; the innerListener relays read it when they run on the
        // main thread.
        this.listener = listener;
    }

    /**
     * 展示广告
     */
    public void showAd(final Activity activity, ViewGroup mContainer) {
        // 销毁后展示均无效
        if ("destroy".equals(adSource)) return;
        // 先显示容器
        mContainer.setVisibility(View.VISIBLE);

        // Sends win and loss notices if onLoad or onError has not already done so.
        biddingResult();
        AdLogger.logVerbose(
                slotType + "-show", adSource + "-" + winnerId
        );

        // adSource is empty before a successful load and after a show, so a second showAd call
        // reports CJ-10007.
        if (adSource == null || adSource.equals("")) {
            if (listener != null) listener.onError("CJ-10007", "请先确认load成功，再进行展示");
            return;
        }
        // Looks up the winning loader by winnerId in the map for adSource. "csj" and "gm" share
        // gmCsjAds, "sup" uses supAd, and any other source shows nothing.
        switch (adSource) {
            case "csj":
            case "gm":
                gmCsjAds.get(winnerId).showSplash(mContainer);
                break;
            case "gdt":
                gdtAds.get(winnerId).showSplash(mContainer);
                break;

            case "ks":
                ksAds.get(winnerId).attachFeedViewTo(mContainer);
                break;

            case "sig":
                sigAds.get(winnerId).showSplash(mContainer);
                break;

            case "bd":
                bdAds.get(winnerId).showSplash(mContainer);
                break;

            case "as":
                asAds.get(winnerId).showSplashAd(mContainer);
                break;

            case "sup":
                supAd.showSplash(mContainer);
                break;

            case "tk":
                tkAds.get(winnerId).showSplash(activity, mContainer);
                break;

            case "zy":
                // resId is read from the winner before its ad is shown, so getResId reflects this
                // show.
                resId = zyAds.get(winnerId).getResId();
                zyAds.get(winnerId).showSplashAd(mContainer);
                break;

            case "jy":
                jyAds.get(winnerId).showSplash(mContainer);
                break;

            case "hw":
                hwAds.get(winnerId).show(mContainer);
                break;
            case "wm":
                wmAds.get(winnerId).showSplashAd(mContainer);
                break;
            case "qm":
                qmAds.get(winnerId).showSplashAd(mContainer);
                break;
            case "hx":
                hxAds.get(winnerId).showSplash(mContainer);
                break;
        }

        // Every loader named in either list, other than the winner's slot id, is released and
        // removed from its map.
        destroyOthers(winnerId);
        // Clearing the source makes isValid false and turns any further showAd call into the
        // CJ-10007 error.
        adSource = "";
    }

    /**
     * 是否有效，判断对象是否不等于"destroy"
     */
    public boolean isValid() {
        // True only between a successful load and the next showAd or destroy.
        return adSource != null && !adSource.equals("") && !adSource.equals("destroy");
    }

    /**
     * 销毁广告实例
     */
    public void destroy() {
        // The "destroy" marker makes both load callbacks drop results and makes showAd return at
        // once.
        adSource = "destroy";
        winnerId = "";
        AppConfig.mainHandler.removeCallbacks(timeoutTask);
        // Blocks any later onLoad or onError from reaching the caller's listener.
        errorReported = true;
        // With context null, later window or pass updates end in the CJ-10006 branch, whose error
        // report is dropped because errorReported is set.
        context = null;

        // Each loader is released first, then the maps are emptied so later lookups find nothing.
        for (Map.Entry<String, GdtAdLoader> item : gdtAds.entrySet()) {
            item.getValue().reset();
        }
        for (Map.Entry<String, CsjAdManager> item : gmCsjAds.entrySet()) {
            item.getValue().destroySplash();
        }
        for (Map.Entry<String, KsAdLoader> item : ksAds.entrySet()) {
            item.getValue().releaseSplashAd();
        }
        for (Map.Entry<String, SigmobAdapter> item : sigAds.entrySet()) {
            item.getValue().destroySplash();
        }

        for (Map.Entry<String, AdController> item : bdAds.entrySet()) {
            item.getValue().destroySplash();
        }
        for (Map.Entry<String, HailiangAdManager> item : qmAds.entrySet()) {
            item.getValue().destroy();
        }
        for (Map.Entry<String, ZyAdLoader> item : zyAds.entrySet()) {
            item.getValue().destroySplashAd();
        }
        for (Map.Entry<String, HwSplashAd> item : hwAds.entrySet()) {
            item.getValue().release();
        }
        for (Map.Entry<String, WmAdAgent> item : wmAds.entrySet()) {
            item.getValue().destroySplashAd();
        }
        for (Map.Entry<String, HxAdapter> item : hxAds.entrySet()) {
            item.getValue().destroySplash();
        }
        ksAds.clear();
        bdAds.clear();
        zyAds.clear();
        hwAds.clear();
        wmAds.clear();
        qmAds.clear();
        hxAds.clear();

        gmCsjAds.clear();
        gdtAds.clear();
        sigAds.clear();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Resets the winner, prices, counters and flags for a new load. loadTimeout, concurrency,
        // fillPolicy, simCardState, the lists and the loader maps keep their earlier values until
        // a new config or load overwrites them.
        adSource = "";
        winnerId = "";
        discount = 0;
        requestId = "";
        adType = "";


        adSource2 = "";
        extraInfo = "";
        // -1 matches bestPrice's "none" value, so the first winner records -1 as its second price.
        secondPrice = -1;
        bidCount = 0;

        adCount = 0;
        fromFallback = false;
        hasLoaded = false;
        filled = false;
        parsedCount = 0;
        fillIndex = 0;
        pendingCount = 0;
        biddingDone = false;
        pendingBidCount = 0;
        fillTimedOut = false;
        bidTimedOut = false;
        bestPrice = -1;
        errorReported = false;
        cancelled = false;
        // The worker thread has to be started before its looper is read on the next line.
        AppConfig.startWorkerThread();
        // A new Handler is made per load; all list tasks of this load run through it.
        handler = new Handler(AppConfig.workerThread.getLooper());
    }

    /**
     * 解析竞价服务器返回数据
     *
     * @param json 服务器返回原始 JSON
     */
    private void parseBidResponse(String json, String originId) {
        // Without SDK initialization no list is loaded; both end tasks are posted so the error is
        // reported once.
        if (!AppConfig.initDone) {
            errorCode = "CJ-10005";
            errorMessage = "请检查初始化是否成功";
            AppConfig.mainHandler.post(noBidTask);
            AppConfig.mainHandler.post(noFillTask);
            return;
        }

        try {
            JSONObject response = new JSONObject(json);
            int responseCode = response.optInt("code");
            String responseMessage = response.optString("message");

            // Any code other than 1 is turned into an error.
            if (responseCode == 1) {
                adList = response.optJSONArray("data");
                bidList = response.optJSONArray("bid");
                // 未指定 requestId 时使用服务端返回的 rId
                if (originId.equals("")) {
                    // Cached configs are parsed with an empty originId and use the server's "rId";
                    // fresh responses use the id made in loadAd's callback.
                    requestId = response.optString("rId");
                } else {
                    requestId = originId;
                }

                concurrency = response.optInt("con");
                // A missing "con" field reads as 0 and falls back to 6.
                if (concurrency < 1) concurrency = 6;
                fillPolicy = response.optInt("fp");
                // Missing fields read as 0 through optInt, which for "mId" means no discount
                // scaling.
                simCardState = response.optInt("lns");
                discount = response.optInt("mId");

                loadTimeout = response.optInt("load");
                // A missing "load" field reads as 0 and gives 5000 ms, not the field's initial
                // 10000.
                if (loadTimeout < 100) loadTimeout = 5000;

                // A missing list counts as 0 entries, so its load loop never indexes it.
                adCount = (adList == null) ? 0 : adList.length();
                bidCount = bidList != null ? bidList.length() : 0;
                AdLogger.logInfo(slotType + "-http", requestId + "-" + concurrency
                );
                // With retryIndex 1 both list loads wait in waitInitTask; any other value starts
                // them at once.
                if (AppConfig.retryIndex == 1) {
                    AdLogger.logVerbose(slotType, "waitInit");
                    handler.postDelayed(waitInitTask, 200);
                } else {
                    handler.post(bidLoadTask);
                    handler.post(fallbackLoadTask);
                }
            } else {
                AdLogger.logVerbose("http-code", responseCode + "--" + responseMessage);

                // The server's code becomes the error code, for example code 3 gives "CJ-3".
                errorCode = "CJ-" + responseCode;
                errorMessage = responseMessage;

                AppConfig.mainHandler.post(noBidTask);
                AppConfig.mainHandler.post(noFillTask);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON ends both lists with a parse error.
            errorCode = "CJ-10002";
            errorMessage = "数据解析失败";
            AppConfig.mainHandler.post(noBidTask);
            AppConfig.mainHandler.post(noFillTask);
        }
    }

    /**
     * 加载竞价广告
     */
    private synchronized void loadBidAds(JSONArray list, int index, int adNum) {
        // Synchronized on this instance, the same lock as the counter methods, so a window update
        // and a counter change never interleave.
        if (context == null) {
            // Only the data list's end flag is set here; the error is delivered once the bid list
            // ends too.
            errorCode = "CJ-10006";
            errorMessage = "Context为null";
            AppConfig.mainHandler.post(noBidTask);
            return;
        }

        // Reads at most adNum entries from index, never past adCount - 1. adNum is raised for each
        // skipped entry, so skips do not use up the window: with index 0 and adNum 3, a skip at
        // entry 1 lets the loop reach entry 3.
        for (int i = index; i < index + adNum && adCount - 1 >= i; i++) {
            JSONObject adInfo = list.optJSONObject(i);
            // Advanced before any skip or cutoff, so a skipped or rejected entry is never read
            // again.
            parsedCount = i + 1;
            String platform = adInfo.optString("plat");
            int rawPrice = adInfo.optInt("sort");
            String slotId = adInfo.optString("id");
            // Keeps only the part before the first "-", so "gdt-2" is treated as "gdt"; a leading
            // "-" leaves the name unchanged.
            if (platform.indexOf("-") > 0) platform = platform.substring(0, platform.indexOf("-"));

            int adjustedPrice = rawPrice;
            if (discount != 0) {
                // For example, rawPrice 1500 with discount 1000 gives (1500 * 9000) / 10000 =
                // 1350; the loader still receives the unscaled rawPrice.
                adjustedPrice = (int) ((rawPrice * (10000.0 - discount)) / 10000.0);
            }
            // 价格未达到赢得竞价要求
            if (adjustedPrice < bestPrice) {
                AdLogger.logVerbose(slotType, "已有更高价格：" + platform + "-" + slotId);
                // 之后的广告价格更低，不再加载
                adCount = parsedCount - 1;
                // When the very first entry of this call is rejected or nothing is pending, no
                // callback will arrive to call onLoad. It is posted directly instead, and onLoad
                // still waits while earlier requests are pending.
                if (i == index || pendingCount <= 0) {
                    AppConfig.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            innerListener.onLoad();
                        }
                    });
                }

                // The entry is not loaded and neither the window nor the end-of-list checks run.
                return;
            }

            String targetId, token;
            // Each load method raises the pending count on this thread before posting the loader's
            // creation to the main thread, so the window check below already counts it.
            switch (platform) {
                case "gdt":
                    // gdt entries are skipped when both the config and AppConfig report the same
                    // SIM state of 0.
                    if (simCardState == 0 && AppConfig.hasSimState == 0) {
                        adNum++;
                        AdLogger.logVerbose(slotType + "----" + platform, "无手机卡，跳过");
                    } else if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.gdtInitialized) {
                        loadGdtAd(targetId.trim(), rawPrice, false, primaryCallback
                        );
                    } else {
                        adNum++;
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;
                case "csj":
                case "gm":
                    // "csj" and "gm" entries share one loader type and are accepted when either
                    // platform is initialized.
                    if (!TextUtils.isEmpty(targetId = slotId) && (AppConfig.csjInitialized || AppConfig.gmInitialized)) {
                        loadCsjAd(targetId.trim(), rawPrice, false, primaryCallback
                        );
                    } else {
                        adNum++;
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.ksInitialized) {
                        // ks and bd entries also carry a "token" field that is passed to their
                        // loaders.
                        token = adInfo.optString("token");
                        loadKsAd(targetId.trim(), token, rawPrice, false, primaryCallback
                        );
                    } else {
                        adNum++;
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;

                case "sig":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.sigInitialized) {
                        loadSigAd(targetId.trim(), rawPrice, false, primaryCallback
                        );
                    } else {
                        adNum++;
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;

                case "bd":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.bdInitialized) {
                        token = adInfo.optString("token");
                        loadBdAd(targetId.trim(), rawPrice, token, false, primaryCallback
                        );
                    } else {
                        adNum++;
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;

                case "qm":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.qmInitialized) {
                        loadQmAd(targetId.trim(), rawPrice, false, primaryCallback
                        );
                    } else {
                        adNum++;
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;

                case "as":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.asInitialized) {
                        loadAsAd(targetId.trim(), rawPrice, false, primaryCallback
                        );
                    } else {
                        adNum++;
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;

                case "tk":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.tkInitialized) {
                        loadTkAd(targetId.trim(), rawPrice, false, primaryCallback
                        );
                    } else {
                        adNum++;
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;

                case "zy":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.zyInitialized) {
                        loadZyAd(targetId.trim(), rawPrice, false, primaryCallback
                        );
                    } else {
                        adNum++;
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;

                case "jy":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.jyInitialized) {
                        loadJyAd(targetId.trim(), rawPrice, false, primaryCallback);
                    } else {
                        adNum++;
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;

                case "hw":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.hwInitialized) {
                        loadHwAd(targetId.trim(), rawPrice, false, primaryCallback);
                    } else {
                        adNum++;
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;
                case "wm":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.wmInitialized) {
                        loadWmAd(targetId.trim(), rawPrice, false, primaryCallback);
                    } else {
                        adNum++;
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;
                case "hx":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.hxInitialized) {
                        loadHxAd(targetId.trim(), rawPrice, false, primaryCallback);
                    } else {
                        adNum++;
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;
                // Unknown platform names are skipped like uninitialized ones.
                default:
                    adNum++;
                    AdLogger.logVerbose(slotType + "----" + platform, "未匹配的广告源类型");
                    break;
            }

            // 达到并发上限后退出循环
            if (pendingCount >= concurrency) return;
        }

        // 当前批次未完成，继续等待
        if (pendingCount > 0) return;

        // 有兜底配置时加载兜底广告，否则判断是否全部失败
        if (fillPolicy >= 1 && !filled) {
            // filled limits the supAd load to once per load; it is counted and reported like a
            // data-list entry.
            filled = true;
            loadSupAd(fillPolicy, primaryCallback);
        } else if (bestPrice < 0 && fillPolicy < 1 && parsedCount >= adCount) {
            // The data list is exhausted with no price and no supAd allowed; the error waits for
            // the bid list to end as well. When supAd was already used and still no price exists,
            // none of these branches applies and the load ends through the timeout.
            errorCode = "CJ-10004";
            errorMessage = "广告填充失败，请稍后尝试~";
            AppConfig.mainHandler.post(noBidTask);
        } else if (bestPrice >= 0 && parsedCount >= adCount) {
            // Posted rather than called directly so onLoad runs on the main thread like the other
            // result paths.
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    innerListener.onLoad();
                }
            });
        }
    }

    /**
     * 加载兜底补量广告
     */
    private void loadFillAds(JSONArray list, int index) {
        // Runs only on the worker handler and is not synchronized; only the bid list's end flag is
        // set here.
        if (context == null) {
            errorCode = "CJ-10006";
            errorMessage = "Context为null";
            AppConfig.mainHandler.post(noFillTask);
            return;
        }

        // Starts every remaining entry in one pass, without a window and without a price cutoff.
        for (int i = index; i < bidCount; i++) {
            JSONObject adInfo = list.optJSONObject(i);
            int nextIndex = i + 1;
            // Ends equal to bidCount, so later posts of fallbackLoadTask skip this loop.
            fillIndex = nextIndex;
            String platform = adInfo.optString("plat");
            int rawPrice = adInfo.optInt("sort");
            String slotId = adInfo.optString("id");
            if (platform.indexOf("-") > 0) platform = platform.substring(0, platform.indexOf("-"));

            String targetId, token;

            // Skipped entries only log; unlike loadBidAds no counter changes. There is no "hw"
            // case here, so such entries fall to default.
            switch (platform) {
                case "gdt":
                    if (simCardState == 0 && AppConfig.hasSimState == 0) {
                        AdLogger.logVerbose(slotType + "----" + platform, "无手机卡，跳过");
                    } else if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.gdtInitialized) {
                        // true marks the load as a bid-list load, which raises pendingBidCount and
                        // routes the result to secondaryCallback.
                        loadGdtAd(targetId.trim(), rawPrice, true, secondaryCallback
                        );
                    } else {
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;
                case "csj":
                case "gm":
                    if (!TextUtils.isEmpty(targetId = slotId) && (AppConfig.csjInitialized || AppConfig.gmInitialized)) {
                        loadCsjAd(targetId.trim(), rawPrice, true, secondaryCallback
                        );
                    } else {
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.ksInitialized) {
                        token = adInfo.optString("token");
                        loadKsAd(targetId.trim(), token, rawPrice, true, secondaryCallback
                        );
                    } else {
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;

                case "sig":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.sigInitialized) {
                        loadSigAd(targetId.trim(), rawPrice, true, secondaryCallback
                        );
                    } else {
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;

                case "bd":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.bdInitialized) {
                        token = adInfo.optString("token");
                        loadBdAd(targetId.trim(), rawPrice, token, true, secondaryCallback
                        );
                    } else {
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;

                case "qm":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.qmInitialized) {
                        loadQmAd(targetId.trim(), rawPrice, true, secondaryCallback
                        );
                    } else {
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;

                case "as":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.asInitialized) {
                        loadAsAd(targetId.trim(), rawPrice, true, secondaryCallback
                        );
                    } else {
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;

                case "tk":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.tkInitialized) {
                        loadTkAd(targetId.trim(), rawPrice, true, secondaryCallback
                        );
                    } else {
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;

                case "zy":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.zyInitialized) {
                        loadZyAd(targetId.trim(), rawPrice, true, secondaryCallback
                        );
                    } else {
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;

                case "jy":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.jyInitialized) {
                        loadJyAd(targetId.trim(), rawPrice, true, secondaryCallback);
                    } else {
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;
                case "wm":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.wmInitialized) {
                        loadWmAd(targetId.trim(), rawPrice, true, secondaryCallback);
                    } else {
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;
                case "hx":
                    if (!TextUtils.isEmpty(targetId = slotId) && AppConfig.hxInitialized) {
                        loadHxAd(targetId.trim(), rawPrice, true, secondaryCallback);
                    } else {
                        AdLogger.logVerbose(slotType + "----" + platform, "未初始化，跳过");
                    }
                    break;
                default:
                    AdLogger.logVerbose(slotType + "----" + platform, "不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
        }

        // 仍有请求未返回时等待回调
        if (pendingBidCount > 0) return;
        // Every bid load has returned and nothing carries a price, so the bid list ends with the
        // fill-failure error. This check runs again each time secondaryCallback reposts
        // fallbackLoadTask.
        if (bestPrice < 0) {
            errorCode = "CJ-10004";
            errorMessage = "广告填充失败，请稍后尝试~";
            AppConfig.mainHandler.post(noFillTask);
        }
    }


    private void loadSupAd(final int supPolicy, final AdLoadCallback callback) {
        // Counted with the data-list loads, so loadBidAds and primaryCallback wait for it like any
        // other entry.
        countPending(false);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A new AdSlot2 replaces any earlier one on each load.
                supAd = new AdSlot2();
                supAd.loadSplash(context, adId, requestId, innerListener, callback);
            }
        });
    }


    /**
     * Like the other load methods, this raises the correct pending counter on the calling thread
     * and then creates, stores and starts the loader on the main thread. isFallback is passed
     * through to the loader and is true only for bid-list entries.
     */
    private void loadGdtAd(final String targetId, final int price, final boolean isFallback, final AdLoadCallback callback) {
        countPending(isFallback);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GdtAdLoader ad = new GdtAdLoader().setBidding(isFallback);
                // Stored before loading starts, so a result keyed by this slot id can be found by
                // biddingResult and showAd.
                gdtAds.put(targetId, ad);
                gdtAds.get(targetId)
                            .setDiscountRate(discount)
                            .setFloorPrice(price)
                            .loadSplash(context, adId, targetId, requestId, innerListener, callback);
            }
        });
    }

    private void loadCsjAd(final String targetId, final int price, final boolean isFallback, final AdLoadCallback callback) {
        countPending(isFallback);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This loader also receives the requested width and height.
                CsjAdManager ad = new CsjAdManager().withCacheEnabled(isFallback);
                gmCsjAds.put(targetId, ad);
                gmCsjAds.get(targetId)
                            .withDiscount(discount)
                            .withEcpm(price)
                            .loadSplash(context, adId, requestId, targetId, width, height, innerListener, callback);
            }
        });
    }

    private void loadSigAd(final String targetId, final int price, final boolean isFallback, final AdLoadCallback callback) {
        countPending(isFallback);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SigmobAdapter ad = new SigmobAdapter().setBidding(isFallback);
                sigAds.put(targetId, ad);

                sigAds.get(targetId)
                      .setDiscountRate(discount)
                      .setBidFloor(price)
                      .loadSplash(context, adId, requestId, targetId, innerListener, callback);
            }
        });
    }


    private void loadKsAd(final String targetId, final String token, final int price, final boolean isFallback, final AdLoadCallback callback) {
        countPending(isFallback);

        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                KsAdLoader ad = new KsAdLoader().setBidding(isFallback);
                ksAds.put(targetId, ad);
                // The entry's token goes into setAppId.
                ksAds.get(targetId).setDiscountRate(discount)
                            .setAppId(token)
                            .setEcpm(price)
                            .loadSplashAd(context, adId, requestId, targetId, innerListener, callback);
            }
        });
    }

    private void loadBdAd(final String targetId, final int price, final String token, final boolean isFallback, final AdLoadCallback callback) {
        countPending(isFallback);

        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdController ad = new AdController().setBidding(isFallback);
                bdAds.put(targetId, ad);
                // The entry's token goes into setUpdateMode; the loader also receives the view
                // size.
                bdAds.get(targetId).setDiscount(discount)
                            .setUpdateMode(token)
                            .setEcpm(price)
                            .loadSplash(context, adId, requestId, targetId, width, height, innerListener, callback);
            }
        });
    }


    private void loadQmAd(final String targetId, final int price, final boolean isFallback, final AdLoadCallback callback) {
        countPending(isFallback);

        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HailiangAdManager ad = new HailiangAdManager().setBidding(isFallback);
                qmAds.put(targetId, ad);
                qmAds.get(targetId)
                     .setBidDiscount(discount)
                     .setPrice(price)
                     .loadSplashAd(context, adId, targetId, requestId, innerListener, callback);
            }
        });
    }

    private void loadAsAd(final String targetId, final int price, final boolean isFallback, final AdLoadCallback callback) {
        countPending(isFallback);

        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MultiAdLoader ad = new MultiAdLoader().withBidding(isFallback);
                asAds.put(targetId, ad);
                asAds.get(targetId).withDiscountRate(discount)
                            .withEcpm(price)
                            .loadSplashAd(context, adId, requestId, targetId, width, height, innerListener, callback);
            }
        });
    }

    private void loadZyAd(final String targetId, final int price, final boolean isFallback, final AdLoadCallback callback) {
        countPending(isFallback);

        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ZyAdLoader ad = new ZyAdLoader().setBidding(isFallback);
                zyAds.put(targetId, ad);
                zyAds.get(targetId).setDiscountRate(discount)
                            .setPrice(price)
                            .loadSplash(context, adId, targetId, requestId, innerListener, callback);
            }
        });
    }


    private void loadTkAd(final String targetId, final int price, final boolean isFallback, final AdLoadCallback callback) {
        countPending(isFallback);

        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdLoader ad = new AdLoader().setBidding(isFallback);
                tkAds.put(targetId, ad);
                tkAds.get(targetId).setDiscountRate(discount)
                        .setFloorPrice(price)
                        .loadSplash(context, adId, requestId, targetId, innerListener, callback);
            }
        });
    }

    private void loadHwAd(final String targetId, final int price, final boolean isFallback, final AdLoadCallback callback) {
        countPending(isFallback);

        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HwSplashAd ad = new HwSplashAd().setBidding(isFallback);
                hwAds.put(targetId, ad);
                hwAds.get(targetId).setDiscount(discount)
                        .setMinEcpm(price)
                        .load(context, adId, targetId, requestId, innerListener, callback);
            }
        });
    }

    private void loadWmAd(final String targetId, final int price, final boolean isFallback, final AdLoadCallback callback) {
        countPending(isFallback);

        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WmAdAgent ad = new WmAdAgent().setBidding(isFallback);
                wmAds.put(targetId, ad);
                wmAds.get(targetId).setDiscount(discount)
                        .setFloorPrice(price)
                        .startSplash(context, adId, targetId, requestId, width, height, innerListener, callback);
            }
        });
    }


    private void loadHxAd(final String targetId, final int price, final boolean isFallback, final AdLoadCallback callback) {
        countPending(isFallback);

        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HxAdapter ad = new HxAdapter().withBidding(isFallback);
                hxAds.put(targetId, ad);
                hxAds.get(targetId).withDiscountRate(discount)
                        .withFloorPrice(price)
                        .loadSplash(context, adId, requestId, targetId, width, height, innerListener, callback);
            }
        });
    }

    private void loadJyAd(final String targetId, final int price, final boolean isFallback, final AdLoadCallback callback) {
        countPending(isFallback);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                JyAdAdapter ad = new JyAdAdapter().setBidding(isFallback);
                jyAds.put(targetId, ad);
                jyAds.get(targetId)
                        .setBidDiscount(discount)
                        .setPriceValue(price)
                        .loadSplash(context, adId, requestId, targetId, width, height, innerListener, callback);
            }
        });
    }

    /**
     * Synchronized on this instance, the same lock loadBidAds holds, so counter updates from
     * callbacks do not interleave with a window pass.
     */
    private synchronized void increasePendingBidCount() {
        pendingBidCount++;
    }

    private synchronized void decreasePendingBidCount() {
        pendingBidCount--;
    }

    private synchronized void increasePendingCount() {
        pendingCount++;
    }

    private synchronized void decreasePendingCount() {
        pendingCount--;
    }

    /**
     * Selects the counter for the list the load belongs to; every load method calls this before
     * posting its loader.
     */
    private void countPending(boolean isFallback) {
        if (isFallback) {
            increasePendingBidCount();
        } else {
            increasePendingCount();
        }

    }

    // 销毁未胜出的广告，释放资源
    private void destroyOthers(String adId) {
        // Slot ids from both lists are checked, so any loader whose id differs from the winner's
        // is released, whichever list it came from.
        destroyAdsExcept(adList, adId);
        destroyAdsExcept(bidList, adId);
    }

    // 销毁列表中除指定ID外的广告
    private void destroyAdsExcept(JSONArray array, String adId) {
        // A config without this list has nothing to release.
        if (array == null) return;

        for (int i = 0; i < array.length(); i++) {
            JSONObject adObj = array.optJSONObject(i);

            String platform = adObj.optString("plat");
            String id = adObj.optString("id");
            // Same prefix rule as the load loops, so the platform name matches the map the loader
            // was stored in.
            if (platform.indexOf("-") > 0)
                platform = platform.substring(0, platform.indexOf("-"));

            // The winner's slot id is skipped in every platform, so a loader of another platform
            // that shares that id is also kept.
            if (!id.equals(adId)) {
                // "hw", "jy", "hx" and "sup" have no case here, so those loaders stay in place
                // until destroy.
                switch (platform) {
                    case "gdt":
                        // Entries that were skipped or never read have no loader, so the lookup is
                        // checked before release.
                        if (gdtAds.get(id) != null) {
                            gdtAds.get(id).reset();
                            gdtAds.remove(id);
                        }
                        break;

                    case "csj":
                    case "gm":
                        if (gmCsjAds.get(id) != null) {
                            gmCsjAds.get(id).destroySplash();
                            gmCsjAds.remove(id);
                        }
                        break;

                    case "ks":
                        if (ksAds.get(id) != null) {
                            ksAds.get(id).releaseSplashAd();
                            ksAds.remove(id);
                        }
                        break;

                    case "sig":
                        if (sigAds.get(id) != null) {
                            sigAds.get(id).destroySplash();
                            sigAds.remove(id);
                        }
                        break;

                    case "bd":
                        if (bdAds.get(id) != null) {
                            bdAds.get(id).destroySplash();
                            bdAds.remove(id);
                        }
                        break;

                    case "as":
                        if (asAds.get(id) != null) {
                            asAds.get(id).release();
                            asAds.remove(id);
                        }
                        break;

                    case "tk":
                        if (tkAds.get(id) != null) {
                            tkAds.get(id).reset();
                            tkAds.remove(id);
                        }
                        break;

                    case "zy":
                        if (zyAds.get(id) != null) {
                            zyAds.get(id).destroySplashAd();
                            zyAds.remove(id);
                        }
                        break;

                    case "wm":
                        if (wmAds.get(id) != null) {
                            wmAds.get(id).destroySplashAd();
                            wmAds.remove(id);
                        }
                        break;

                    case "qm":
                        if (qmAds.get(id) != null) {
                            qmAds.get(id).destroy();
                            qmAds.remove(id);
                        }
                        break;

                }
            }
        }
    }

}
