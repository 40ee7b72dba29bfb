/*
 * Runs one video-flow ad load for an activity. It fetches a placement config and loads ads from
 * several networks in two lists: a price-ordered waterfall ("data") and a parallel bidding list
 * ("bid"). It keeps the highest-priced fill and hands its view to the caller's listener. loadAd
 * resets state, uses a cached config at once if there is one (otherwise the freshly fetched one),
 * and arms a timeout; handleAdResponse then posts dataLoadTask and bidLoadTask to a worker-thread
 * Handler, and each network load is created on the main thread. Results return through
 * dataCallback and bidCallback, which update the shared best price, winner and pending counters
 * and then either launch more loads or call internalListener.onLoad. That method finishes only
 * when no load is pending and both lists are used up, or the timeout has fired; it then runs
 * biddingResult once to notify and release the losers before forwarding the result on the main
 * thread.
 */
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cj.mobile.ad.CsjAdManager;
import cj.mobile.ad.GdtAdLoader;
import cj.mobile.ad.KsAdLoader;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdUrls;
import cj.mobile.core.AppConfig;
import cj.mobile.core.HttpCallback;
import cj.mobile.core.PrefsStore;
import cj.mobile.listener.CJVideoFlowListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CJVideoFlow {
    public final String flowName = "videoFlow";
    /**
     * Set by timeoutTask; once true, load callbacks stop changing the winner and onLoad skips its
     * waiting checks.
     */
    public boolean timedOut = false;
    public String requestId;
    public int width;
    public int height;
    /**
     * Discount in parts of 10000, read from the config's "mId"; 0 means prices are compared as
     * listed. With 2000, a listed price of 500 is compared as 400.
     */
    public int priceDiscount;
    /**
     * Number of data entries still eligible; it is lowered at run time to cut the waterfall short,
     * so it can end up below the array length.
     */
    public int dataCount;
    public int bidCount;
    /**
     * Highest discounted price reported so far; -1 means there is no fill yet.
     */
    public int bestPrice = -1;
    /**
     * Platform of the current best load, or the "destroy" marker set by destroy().
     */
    public String platform;
    public String winnerId;
    public String adType = "";
    /**
     * Holds the winnerId displaced by the latest higher price; sessionTag does the same for that
     * winner's platform.
     */
    public String tag = "";
    public String errorCode;
    public String errorMessage;
    public String advertId;
    public String sessionTag;
    /**
     * Bound to the worker thread in initData; the waterfall and bid launch tasks and their retries
     * run one after another on it.
     */
    public Handler handler;
    public Activity activity;
    public JSONArray dataArray;
    public JSONArray bidArray;
    /**
     * Index of the next data entry to try; loadDataAds moves it past skipped entries as well as
     * launched ones.
     */
    public int dataIndex;
    /**
     * Loads scheduled and not yet answered; incremented when a load is queued and decremented in
     * the callbacks.
     */
    public int pendingDataRequests;
    /**
     * Set only by dataFailTask and bidFailTask; an error reaches the caller from these tasks only
     * after both chains have failed.
     */
    public boolean dataLoadFinished;
    public boolean bidLoadFinished;
    /**
     * True when the current winner came from the bid list, false for a waterfall winner; passed on
     * in loss notifications.
     */
    public boolean cpmMode;
    /**
     * Keeps a load from delivering more than one onLoad or onError result.
     */
    public boolean completed;
    public boolean biddingDone;
    public boolean reported;
    /**
     * Cap on concurrent waterfall loads, from the config's "con"; values below 1 fall back to 6.
     */
    public int maxRequests = 6;
    /**
     * From the config's "lns"; when it is 0 and the device reports no SIM state, gdt entries are
     * skipped.
     */
    public int simRequired = 1;
    /**
     * Index of the next bid entry to launch.
     */
    public int bidIndex;
    public int pendingBidRequests;
    /**
     * Milliseconds before timeoutTask fires. A config "load" below 100 becomes 5000. initData does
     * not reset this value, so a later load keeps the last parsed value.
     */
    public int loadTimeout = 10000;
    public long loadStartTime;
    /**
     * Best price displaced by the current winner, or -1 if none; reported to the winner as its win
     * price.
     */
    public int secondPrice;

    public CJVideoFlowListener listener;

    public String getAdType() {
        return adType;
    }

    /**
     * Returns 0 unless a discount is configured; otherwise it returns the discounted best price,
     * which is -1 before any fill.
     */
    public int getEcpm() {
        if (priceDiscount == 0) {
            return 0;
        }
        return bestPrice;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Passed to every loader as its event listener and also called directly by this class. It
     * reposts events to the caller's listener on the main thread.
     */
    public CJVideoFlowListener internalListener = new CJVideoFlowListener() {
        @Override
        public void onLoad(final View view) {
            // While a load is still out, wait for its callback, unless the timeout has forced the
            // result.
            if ((pendingBidRequests > 0 || pendingDataRequests > 0) && !timedOut) {
                return;
            }
            // Also wait while either list has untried entries. Data callbacks shrink dataCount, so
            // this check passes once the waterfall has settled.
            if ((dataIndex < dataCount || bidIndex < bidCount) && !timedOut) {
                return;
            }
            if (completed) {
                return;
            }

            // No fill is routed through onError, so the completed flag and biddingResult handling
            // are shared with other failures.
            if (bestPrice < 0) {
                errorCode = "CJ-10004";
                errorMessage = "广告填充失败，请稍后尝试~";
                getInternalListener().onError(errorCode, errorMessage);
                return;
            }
            final View adView;
            // The view is read from the winning platform's loader map. Any other platform value,
            // including the "destroy" marker, yields null and is reported as a fill failure.
            switch (platform) {
                case "csj":
                    adView = csjAds.get(winnerId).getFeedViewValue();
                    break;
                case "ks":
                    adView = ksAds.get(winnerId).getContentView();
                    break;
                case "gdt":
                    adView = gdtAds.get(winnerId).getNativeView();
                    break;
                default:
                    adView = null;
                    break;
            }
            if (adView == null) {
                errorCode = "CJ-10004";
                errorMessage = "广告填充失败，请稍后尝试~";
                getInternalListener().onError(errorCode, errorMessage);
                return;
            }
            // Set before posting, so a second onLoad or a late onError that arrives before the
            // posted runnable cannot deliver another result.
            completed = true;
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Losers are notified and released before the caller receives the view.
                    biddingResult();
                    if (listener != null) {
                        listener.onLoad(adView);
                    }
                }
            });
        }

        @Override
        public void onShow(final View view) {
            // Ad events from the loaders are reposted to the main thread and dropped if no caller
            // listener is set.
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onShow(view);
                    }
                }
            });
        }

        @Override
        public void onClick(final View view) {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            });
        }

        @Override
        public void onError(final String code, final String message) {
            // Only the first result is delivered; errors after a result are dropped.
            if (completed) {
                return;
            }
            completed = true;
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // biddingResult runs on failure too, so loaders that did load still get loss
                    // notifications and are released.
                    biddingResult();
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }
            });
        }

        @Override
        public void onVideoStart(final View view) {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoStart(view);
                    }
                }
            });
        }

        @Override
        public void onVideoPaused(final View view) {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoPaused(view);
                    }
                }
            });
        }

        @Override
        public void onVideoResume(final View view) {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoResume(view);
                    }
                }
            });
        }

        @Override
        public void onVideoCompleted(final View view) {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoCompleted(view);
                    }
                }
            });
        }
    };

    public Map<String, GdtAdLoader> gdtAds = new HashMap<>();
    public Map<String, CsjAdManager> csjAds = new HashMap<>();
    public Map<String, KsAdLoader> ksAds = new HashMap<>();

    /**
     * Converts the stored discounted prices back to list prices, records timing and price stats,
     * tells gdt and ks loaders whether they won, and then releases the losers. Example:
     * priceDiscount 2000 and bestPrice 400 give realPrice 400 / 0.8 = 500; a secondPrice of -1
     * gives -1.25, which the int cast turns back into -1.
     */
    public void biddingResult() {
        // Both the success and the error path call this, so it must act only once.
        if (biddingDone) {
            return;
        }
        biddingDone = true;
        int realPrice = bestPrice;
        int floorPrice = secondPrice;
        if (priceDiscount != 0) {
            realPrice = (int) (realPrice / ((10000 - priceDiscount) / 10000.0));
            floorPrice = (int) (floorPrice / ((10000 - priceDiscount) / 10000.0));
        }


        // Measured from loadAd's start to the result, including any wait for the timeout.
        long costTime = System.currentTimeMillis() - loadStartTime;

        AdHttpClient.flushStats(activity, advertId, priceDiscount, requestId, costTime);
        AdLogger.logVerbose(flowName, "sendTask");
        AppConfig.savePriceInfo(activity, advertId, platform, realPrice);
        for (Map.Entry<String, GdtAdLoader> entry : gdtAds.entrySet()) {
            GdtAdLoader mGdtNative = entry.getValue();
            // The winner is given the grossed-up second price. Losers are given the winning price,
            // the cpmMode flag and the winning platform.
            if (entry.getKey().equals(winnerId)) {
                //胜出
                mGdtNative.sendWinNotification(floorPrice);
            } else {
                mGdtNative.sendLossNotification(realPrice, cpmMode, platform);
            }
        }

        // Same split for ks loaders; csj loaders get no win or loss call here.
        for (Map.Entry<String, KsAdLoader> entry : ksAds.entrySet()) {
            KsAdLoader mAdManager = entry.getValue();
            if (entry.getKey().equals(winnerId)) {
                //胜出
                mAdManager.setBidEcpm(floorPrice);

            } else {
                mAdManager.reportExposureFailed(realPrice, platform);

            }
        }
        //清除没有胜出的广告对象
        releaseAllLosingAds();

    }

    /**
     * Posted with delay loadTimeout by loadAd. Setting timedOut lets onLoad skip its waiting
     * checks, so a fill found so far is delivered at once; without a fill the load fails with
     * CJ-10008.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (completed) {
                return;
            }
            timedOut = true;
            if (bestPrice >= 0) {
                getInternalListener().onLoad(null);
            } else {
                errorCode = "CJ-10008";
                errorMessage = "加载超时";
                getInternalListener().onError(errorCode, errorMessage);
            }

        }
    };

    /**
     * The "destroy" platform marker makes both load callbacks ignore later results. Removing
     * timeoutTask stops a pending timeout from firing after teardown. Each loader map is emptied
     * after its loaders are released.
     */
    public void destroy() {
        platform = "destroy";
        activity = null;
        AppConfig.mainHandler.removeCallbacks(timeoutTask);
        for (Map.Entry<String, CsjAdManager> entry : csjAds.entrySet()) {
            CsjAdManager mCsjNative = entry.getValue();
            mCsjNative.destroyInterstitial();
        }
        csjAds.clear();
        for (Map.Entry<String, GdtAdLoader> entry : gdtAds.entrySet()) {
            GdtAdLoader mGdtNative = entry.getValue();
            mGdtNative.destroyInterstitial();
        }
        gdtAds.clear();
        for (Map.Entry<String, KsAdLoader> entry : ksAds.entrySet()) {
            KsAdLoader mAdManager = entry.getValue();
            mAdManager.releaseInterstitialAd();
        }
        ksAds.clear();
    }


    /**
     * Marks the waterfall as failed. The caller's onError fires only if the bid chain has already
     * failed too. Both fail tasks run on the main thread, so the second of a pair to run is the
     * one that can report.
     */
    public Runnable dataFailTask = new Runnable() {
        @Override
        public void run() {
            dataLoadFinished = true;
            if (bidLoadFinished && dataLoadFinished && !completed) {
                getInternalListener().onError(errorCode, errorMessage);
            }
        }
    };

    /**
     * Counterpart of dataFailTask for bids. It reports only while no fill exists, and onError
     * itself drops the call if a result was already delivered.
     */
    public Runnable bidFailTask = new Runnable() {
        @Override
        public void run() {
            bidLoadFinished = true;
            if (bidLoadFinished && dataLoadFinished && bestPrice < 0) {
                getInternalListener().onError(errorCode, errorMessage);
            }
        }
    };


    /**
     * The first waterfall pass may launch up to maxRequests loads at once.
     */
    public Runnable dataLoadTask = new Runnable() {
        @Override
        public void run() {
            loadDataAds(getDataArray(), getDataIndex(), getMaxRequests());
        }
    };

    /**
     * Launches bid entries from bidIndex on. After the first pass bidIndex equals bidCount, so
     * later posts from bidCallback launch nothing and only re-check whether all bids are back
     * without a fill.
     */
    public Runnable bidLoadTask = new Runnable() {
        @Override
        public void run() {
            loadBidAds(getBidArray(), getBidIndex());
        }
    };

    /**
     * Needs a completed SDK init; without it the error goes straight to the given listener, on the
     * calling thread. A cached config for this advertId is parsed at once with an empty request
     * id, so requestId comes from its "rId", and the network response is then only stored. Without
     * a cache, the network response is parsed with a newly generated request id.
     */
    public void loadAd(final Activity activity, final String advertId, final int width, final int height, final CJVideoFlowListener listener) {
        if (!AppConfig.initDone) {
            listener.onError("CJ-10005", "请检查初始化是否成功");
            return;
        }
        this.activity = activity;
        this.advertId = advertId;
        this.listener = listener;
        this.width = width;
        this.height = height;

        initData();
        loadStartTime = System.currentTimeMillis();
        AdLogger.logInfo("开始调用VideoFlow", advertId);
        if (!PrefsStore.getString(activity, "ad" + this.advertId).equals("")) {
            handleAdResponse(PrefsStore.getString(activity, "ad" + this.advertId), "");
        }
        // Cancels any timeout left from a prior load on this instance before arming a new one. The
        // delay is the value just parsed from the cache, or else whatever loadTimeout already held
        // (10000 on a first load).
        AppConfig.mainHandler.removeCallbacks(timeoutTask);
        AppConfig.mainHandler.postDelayed(timeoutTask, loadTimeout);

        Map<String, Object> params = new HashMap<>();
        params.put("app\u212aey", AppConfig.appId);
        params.put("advertId", advertId);
        AdHttpClient.postWithDeviceInfo(activity, AdUrls.adConfigUrl, params, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                // A network failure is an error only when there is no cached config; with a cache,
                // the load already under way continues. Both fail tasks are posted so the
                // two-chain check can pass.
                if (PrefsStore.getString(activity, "ad" + getAdvertId()).equals("")) {
                    errorCode = "CJ-10001";
                    errorMessage = "网络状态较差，请稍后重试~";
                    AppConfig.mainHandler.post(dataFailTask);
                    AppConfig.mainHandler.post(bidFailTask);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (PrefsStore.getString(activity, "ad" + getAdvertId()).equals("")) {
                    handleAdResponse(result, AppConfig.generateRequestId());
                }
                // The response is stored in every success case, so it replaces the cache for the
                // next load even when it was not used now.
                PrefsStore.putString(activity, "ad" + getAdvertId(), result);
            }
        });
    }

    /**
     * 初始化类属性
     */
    public void initData() {
        // Resets per-load results and counters so an instance can be reused. maxRequests,
        // simRequired, loadTimeout and the config arrays keep their values until the next config
        // is parsed.
        priceDiscount = 0;
        winnerId = "";
        platform = "";
        requestId = "";
        adType = "";
        sessionTag = "";
        tag = "";

        secondPrice = -1;

        bidCount = 0;
        dataCount = 0;
        cpmMode = false;
        reported = false;


        dataIndex = 0;
        pendingDataRequests = 0;
        pendingBidRequests = 0;
        biddingDone = false;
        bidLoadFinished = false;
        dataLoadFinished = false;
        bestPrice = -1;
        bidIndex = 0;
        completed = false;

        timedOut = false;
        // The Handler needs the worker thread's looper, so the thread is started first.
        AppConfig.startWorkerThread();
        handler = new Handler(AppConfig.workerThread.getLooper());
    }


    private CJVideoFlowListener getInternalListener() {
        return internalListener;
    }

    /**
     * Parses the config JSON. Code 1 sets up both lists and the tuning values, then starts both
     * chains on the worker handler. Any other code or a parse failure posts both fail tasks; for
     * example, code 3 becomes errorCode "CJ-3". A non-empty rId overrides the response's own
     * "rId".
     */
    private void handleAdResponse(String adInfo, String rId) {
        if (!AppConfig.initDone) {
            errorCode = "CJ-10005";
            errorMessage = "请检查初始化是否成功";
            AppConfig.mainHandler.post(dataFailTask);
            AppConfig.mainHandler.post(bidFailTask);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(adInfo);
            int code = jsonObject.optInt("code");
            String message = jsonObject.optString("message");
            if (code == 1) {
                dataArray = jsonObject.optJSONArray("data");
                bidArray = jsonObject.optJSONArray("bid");
                if (!rId.equals("")) {
                    requestId = rId;
                } else {
                    requestId = jsonObject.optString("rId");
                }
                maxRequests = jsonObject.optInt("con");
                if (maxRequests < 1) {
                    maxRequests = 6;
                }
                simRequired = jsonObject.optInt("lns");
                priceDiscount = jsonObject.optInt("mId");
                loadTimeout = jsonObject.optInt("load");
                if (loadTimeout < 100) {
                    loadTimeout = 5000;
                }
                // Missing arrays count as empty. The load tasks' loops then do nothing, and their
                // end-of-pass checks post the fail tasks.
                dataCount = dataArray == null ? 0 : dataArray.length();
                bidCount = bidArray == null ? 0 : bidArray.length();
                AdLogger.logInfo(flowName + "-http", requestId + "-" + maxRequests);
                handler.post(dataLoadTask);
                handler.post(bidLoadTask);
            } else {
                AdLogger.logVerbose("http-code", code + "--" + message);
                errorCode = "CJ-" + code;
                errorMessage = message;
                AppConfig.mainHandler.post(dataFailTask);
                AppConfig.mainHandler.post(bidFailTask);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorCode = "CJ-10002";
            errorMessage = "数据解析失败";
            AppConfig.mainHandler.post(dataFailTask);
            AppConfig.mainHandler.post(bidFailTask);
        }
    }

    /**
     * Counts a load as pending on the scheduling thread. The counter therefore already includes
     * this load while its creation is still queued on the main thread.
     */
    private void beginRequest(boolean isBid) {
        if (isBid) {
            beginBidRequest();
        } else {
            beginDataRequest();
        }
    }

    /**
     * The counters are changed from the worker thread and from loader callbacks, so updates go
     * through these synchronized methods.
     */
    private synchronized void beginDataRequest() {
        pendingDataRequests++;
    }

    private synchronized void beginBidRequest() {
        pendingBidRequests++;
    }

    private synchronized void endDataRequest() {
        pendingDataRequests--;
    }

    private synchronized void endBidRequest() {
        pendingBidRequests--;
    }

    /**
     * Walks the waterfall from startIndex and launches at most maxToLoad loads; it stops early
     * once pendingDataRequests reaches maxRequests. Entries with an unknown platform, an empty id
     * or an uninitialised SDK are skipped without counting toward the limit. When nothing is left
     * pending and the list is used up, it posts dataFailTask if there is no fill, or onLoad if
     * there is one.
     */
    private void loadDataAds(JSONArray providerArray, int startIndex, int maxToLoad) {
        int launched = 0;
        JSONObject providerInfo;
        String resType;
        int resPrice;
        int discountedPrice;
        String resId;
        String resToken;
        for (int i = startIndex; launched < maxToLoad && dataCount - 1 >= i; i++) {
            providerInfo = providerArray.optJSONObject(i);
            // Advanced before any skip, so a later call resumes after this entry.
            dataIndex = i + 1;
            resType = providerInfo.optString("plat");
            resPrice = providerInfo.optInt("sort");
            resId = providerInfo.optString("id");
            // Only the text before the first '-' selects the platform: "csj-2" becomes "csj". A
            // leading '-' is left in place.
            if (resType.indexOf("-") > 0) {
                resType = resType.substring(0, resType.indexOf("-"));
            }

            discountedPrice = resPrice;
            if (priceDiscount != 0) {
                // Example: resPrice 500 with priceDiscount 2000 gives 500 * 8000 / 10000 = 400.
                discountedPrice = (int) (resPrice * (10000.0 - priceDiscount) / 10000.0);
            }
            // Once an entry's discounted price is below the current best, this entry and every
            // later data entry are dropped by shrinking dataCount. If this call has launched
            // nothing, onLoad is posted to let the flow finish
            // instead of waiting.
            if (discountedPrice < bestPrice) {
                AdLogger.logVerbose(flowName, "已有更高价格：" + resType + "-" + resId);
                dataCount = dataIndex - 1;
                if (launched > 0) {
                    return;
                }
                AppConfig.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getInternalListener().onLoad(null);
                    }
                });
                return;
            }
            resToken = providerInfo.optString("token");
            switch (resType) {
                case "csj":
                    if (TextUtils.isEmpty(resId) || !AppConfig.csjInitialized) {
                        AdLogger.logVerbose(flowName + "----" + resType, "未初始化，跳过");
                        continue;
                    }
                    // The loader gets the listed price, not the discounted one, together with the
                    // discount.
                    loadCsjAd(resId.trim(), resPrice, false, dataCallback);
                    break;
                case "gdt":
                    // Skipped only when the config allows it (lns 0) and no SIM state is reported.
                    if (simRequired == 0 && AppConfig.hasSimState == 0) {
                        AdLogger.logVerbose(flowName + "----" + resType, "无手机卡，跳过");
                        continue;
                    }
                    if (TextUtils.isEmpty(resId) || !AppConfig.gdtInitialized) {
                        AdLogger.logVerbose(flowName + "----" + resType, "未初始化，跳过");
                        continue;
                    }
                    loadGdtAd(resId.trim(), resPrice, false, dataCallback);
                    break;
                case "ks":
                    if (TextUtils.isEmpty(resId) || !AppConfig.ksInitialized) {
                        AdLogger.logVerbose(flowName + "----" + resType, "未初始化，跳过");
                        continue;
                    }
                    loadKsAd(resId.trim(), resToken, resPrice, false, dataCallback);
                    break;
                case "gm":
                    if (TextUtils.isEmpty(resId) || !AppConfig.gmInitialized) {
                        AdLogger.logVerbose(flowName + "----" + resType, "未初始化，跳过");
                        continue;
                    }
                    // gm entries are loaded through the csj manager and stored in csjAds.
                    loadCsjAd(resId.trim(), resPrice, false, dataCallback);
                    break;
                default:
                    AdLogger.logVerbose(flowName + "----" + resType, "不在正规渠道内，请联系广告商且提供log日志");
                    continue;
            }
            // Only launched entries count toward maxToLoad.
            launched++;
            if (pendingDataRequests >= maxRequests) {
                return;
            }
        }
        // Loads still out drive the next step from their callbacks.
        if (pendingDataRequests > 0) {
            return;
        }
        if (bestPrice < 0 && dataIndex >= dataCount) {
            errorCode = "CJ-10004";
            errorMessage = "广告填充失败，请稍后尝试~";
            AppConfig.mainHandler.post(dataFailTask);
        } else if (dataIndex >= dataCount) {
            // loadDataAds runs on the worker handler, so the finishing onLoad is posted to the
            // main thread.
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getInternalListener().onLoad(null);
                }
            });
        }
    }

    /**
     * Launches every remaining bid entry at once, with no concurrency cap and no price cutoff,
     * using the same platform checks as the waterfall. If nothing is pending afterwards and there
     * is no fill, the bid chain is marked failed.
     */
    private void loadBidAds(JSONArray providerArray, int startIndex) {
        JSONObject providerInfo;

        int resPrice;
        String resId;
        String resToken;
        for (int i = startIndex; i < bidCount; i++) {
            providerInfo = providerArray.optJSONObject(i);
            // Advanced before any skip, so reposts of bidLoadTask do not launch an entry twice.
            bidIndex = i + 1;
            String resType = providerInfo.optString("plat");
            resPrice = providerInfo.optInt("sort");
            resId = providerInfo.optString("id");
            if (resType.indexOf("-") > 0) {
                resType = resType.substring(0, resType.indexOf("-"));
            }
            resToken = providerInfo.optString("token");
            switch (resType) {
                case "csj":
                    if (TextUtils.isEmpty(resId) || !AppConfig.csjInitialized) {
                        AdLogger.logVerbose(flowName + "----" + resType, "未初始化，跳过");
                        continue;
                    }
                    loadCsjAd(resId.trim(), resPrice, true, bidCallback);

                    break;
                case "gdt":
                    if (simRequired == 0 && AppConfig.hasSimState == 0) {
                        AdLogger.logVerbose(flowName + "----" + resType, "无手机卡，跳过");
                        continue;
                    }
                    if (TextUtils.isEmpty(resId) || !AppConfig.gdtInitialized) {
                        AdLogger.logVerbose(flowName + "----" + resType, "未初始化，跳过");
                        continue;
                    }
                    loadGdtAd(resId.trim(), resPrice, true, bidCallback);

                    break;
                case "ks":
                    if (TextUtils.isEmpty(resId) || !AppConfig.ksInitialized) {
                        AdLogger.logVerbose(flowName + "----" + resType, "未初始化，跳过");
                        continue;
                    }
                    loadKsAd(resId.trim(), resToken, resPrice, true, bidCallback);
                    break;
                case "gm":
                    if (TextUtils.isEmpty(resId) || !AppConfig.gmInitialized) {
                        AdLogger.logVerbose(flowName + "----" + resType, "未初始化，跳过");
                        continue;
                    }
                    loadCsjAd(resId.trim(), resPrice, true, bidCallback);
                    break;
                default:
                    AdLogger.logVerbose(flowName + "----" + resType, "不在正规渠道内，请联系广告商且提供log日志");
                    continue;
            }

        }
        if (pendingBidRequests > 0) {
            return;
        }
        if (bestPrice < 0) {
            errorCode = "CJ-10004";
            errorMessage = "广告填充失败，请稍后尝试~";
            AppConfig.mainHandler.post(bidFailTask);
        }
    }

    /**
     * Counts the request on the calling thread, then creates and starts the loader on the main
     * thread. The token is passed to setAppId. Loaders are keyed by resId, so a second entry with
     * the same id replaces the first in the map.
     */
    private void loadKsAd(final String resId, final String resToken, final int resPrice, final boolean isBid, final AdLoadCallback mCallback) {
        beginRequest(isBid);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ksAds.put(resId, new KsAdLoader().setBidding(isBid));
                ksAds.get(resId).setDiscountRate(getPriceDiscount()).setEcpm(resPrice).setAppId(resToken).loadVideoFlowAd(getActivity(), resId, getRequestId(), getAdvertId(), getInternalListener(), mCallback);
            }
        });
    }

    /**
     * Same pattern as loadKsAd; only this loader receives the requested width and height.
     */
    private void loadCsjAd(final String resId, final int resPrice, final boolean isBid, final AdLoadCallback mCallback) {
        beginRequest(isBid);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                csjAds.put(resId, new CsjAdManager());
                csjAds.get(resId).withDiscount(getPriceDiscount()).withEcpm(resPrice).loadVideoFlow(getActivity(), resId, getRequestId(), getAdvertId(), getWidth(), getHeight(), getInternalListener(), mCallback);
            }
        });
    }

    /**
     * Same pattern as loadKsAd; the listed price is set as the loader's floor price.
     */
    private void loadGdtAd(final String resId, final int resPrice, final boolean isBid, final AdLoadCallback mCallback) {
        beginRequest(isBid);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                gdtAds.put(resId, new GdtAdLoader().setBidding(isBid));
                gdtAds.get(resId).setDiscountRate(getPriceDiscount()).setFloorPrice(resPrice).loadVideoFlow(getActivity(), resId, getRequestId(), getAdvertId(), getInternalListener(), mCallback);
            }
        });
    }

    /**
     * Walks a config list rather than the maps, so only loaders whose ids appear in it are
     * touched. The winner's id is skipped; for the other ids, the loader in the matching map is
     * destroyed and removed. A null list is ignored.
     */
    private void releaseLosingAds(JSONArray res) {
        if (res == null) {
            return;
        }
        JSONObject providerInfo;
        for (int i = 0; i < res.length(); i++) {
            providerInfo = res.optJSONObject(i);
            String resType = providerInfo.optString("plat");
            String resId = providerInfo.optString("id");
            if (resType.indexOf("-") > 0) {
                resType = resType.substring(0, resType.indexOf("-"));
            }
            if (resId.equals(winnerId)) {
                continue;
            }
            switch (resType) {
                case "gdt":
                    if (gdtAds.get(resId) != null) {
                        gdtAds.get(resId).destroyNativeFeedAd();
                        gdtAds.remove(resId);
                    }
                    break;
                // gm and csj loaders share csjAds, so both are released from that map.
                case "gm":
                case "csj":
                    if (csjAds.get(resId) != null) {
                        csjAds.get(resId).destroyFeedAd();
                        csjAds.remove(resId);
                    }
                    break;

                case "ks":
                    if (ksAds.get(resId) != null) {
                        ksAds.get(resId).releaseDrawAd();
                        ksAds.remove(resId);
                    }
                    break;
                default:
            }
        }
    }

    private void releaseAllLosingAds() {

        // Both lists are walked because a loser may come from either chain.
        releaseLosingAds(dataArray);
        releaseLosingAds(bidArray);

    }

    public final AdLoadCallback dataCallback = new AdLoadCallback() {
        @Override
        public void onSuccess(String platform, String winnerId, int realPrice) {
            AdLogger.logVerbose(flowName + "-loadSuccess", platform + "-" + winnerId);
            // After destroy the result is ignored before the counter is touched.
            if (getPlatform().equals("destroy")) {
                return;
            }
            endDataRequest();
            // After the timeout the result is only counted; the winner no longer changes.
            if (timedOut) {
                return;
            }
            if (realPrice > getBestPrice()) {
                setSessionTag(getPlatform());

                setSecondPrice(getBestPrice());
                setReported(isCpmMode());
                setCpmMode(false);
                setTag(getWinnerId());
                setBestPrice(realPrice);
                setPlatform(platform);
                setWinnerId(winnerId);

            }

            // When the last data load returns, dataCount is cut to dataIndex - 1, so the waterfall
            // counts as used up and untried lower entries are dropped. With 5 entries and indices
            // 0 to 2 launched, dataIndex is 3 and dataCount becomes 2. onLoad still waits for
            // outstanding bids.
            if (getPendingDataRequests() <= 0) {
                setDataCount(getDataIndex() - 1);
                getInternalListener().onLoad(null);
            }
        }

        // Records the reported ad type as a short platform string; codes not listed leave adType
        // unchanged.
        @Override
        public void onAdType(int adType) {
            switch (adType) {
                case 16:
                    setAdType("gdt");
                    break;
                case 13:
                    setAdType("csj");
                    break;
                case 19:
                    setAdType("ks");
                    break;
                case 27:
                    setAdType("as");
                    break;
                case 21:
                    setAdType("bd");
                    break;
                case 9:
                    setAdType("sig");
                    break;
                default:
            }
        }

        @Override
        public void onError(String error, String msg) {
            if (getPlatform().equals("destroy")) {
                return;
            }
            endDataRequest();
            if (timedOut) {
                return;
            }
            // With nothing out and the list used up, an existing fill is delivered. Without a
            // fill, a loadDataAds run finds nothing left and posts dataFailTask from its
            // end-of-pass check.
            if (getPendingDataRequests() <= 0 && getDataIndex() >= getDataCount()) {
                if (getBestPrice() >= 0) {
                    getInternalListener().onLoad(null);
                } else {
                    //失败了,order处理  直接开始下一批
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            loadDataAds(getDataArray(), getDataIndex(), 1);
                        }
                    });
                }
            } else {
                // Otherwise exactly one more entry is tried in place of the failed one.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        //失败了,order处理  直接开始下一批
                        loadDataAds(getDataArray(), getDataIndex(), 1);
                    }
                });
            }
        }
    };

    public final AdLoadCallback bidCallback = new AdLoadCallback() {
        @Override
        public void onSuccess(String platform, String winnerId, int realPrice) {
            AdLogger.logVerbose(flowName + "-loadSuccess", platform + "-" + winnerId);
            // Unlike the data callback, this one decrements the counter before the destroy check.
            endBidRequest();
            if (getPlatform().equals("destroy")) {
                return;
            }
            if (timedOut) {
                return;
            }
            if (realPrice > getBestPrice()) {
                setSessionTag(getPlatform());
                setSecondPrice(getBestPrice());
                setReported(isCpmMode());
                // A bid-list winner sets cpmMode, which later shapes the loss notifications.
                setCpmMode(true);
                setTag(getWinnerId());
                setBestPrice(realPrice);
                setPlatform(platform);
                setWinnerId(winnerId);
            }
            // With all bids back, onLoad is asked to finish; it still waits on the waterfall.
            // Otherwise bidLoadTask is reposted, which returns at once while bids are pending.
            if (getPendingBidRequests() <= 0) {
                getInternalListener().onLoad(null);
            } else {
                getHandler().post(getBidLoadTask());
            }

        }

        @Override
        public void onAdType(int adType) {
            switch (adType) {
                case 16:
                    setAdType("gdt");
                    break;
                case 13:
                    setAdType("csj");
                    break;
                case 19:
                    setAdType("ks");
                    break;
                case 27:
                    setAdType("as");
                    break;
                case 21:
                    setAdType("bd");
                    break;
                case 9:
                    setAdType("sig");
                    break;
                default:
            }
        }

        @Override
        public void onError(String error, String msg) {
            endBidRequest();
            if (getPlatform().equals("destroy")) {
                return;
            }
            if (timedOut) {
                return;
            }
            // With all bids back and a fill present, the flow finishes. Otherwise bidLoadTask
            // re-checks and posts bidFailTask once none are pending and there is still no fill.
            if (getPendingBidRequests() <= 0 && getBestPrice() >= 0) {
                getInternalListener().onLoad(null);
            } else {
                getHandler().post(getBidLoadTask());
            }
        }
    };


    private Runnable getBidLoadTask() {
        return bidLoadTask;
    }


    private int getPriceDiscount() {
        return priceDiscount;
    }

    private int getPendingDataRequests() {
        return pendingDataRequests;
    }

    private JSONArray getDataArray() {
        return dataArray;
    }


    private int getMaxRequests() {
        return maxRequests;
    }

    private int getDataIndex() {
        return dataIndex;
    }

    private int getDataCount() {
        return dataCount;
    }

    /**
     * dataCallback uses this to truncate the waterfall once its last load returns.
     */
    private void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    private int getBestPrice() {
        return bestPrice;
    }

    private void setBestPrice(int bestPrice) {
        this.bestPrice = bestPrice;
    }

    private int getWidth() {
        return width;
    }

    private int getHeight() {
        return height;
    }

    private String getAdvertId() {
        return advertId;
    }

    private Activity getActivity() {
        return activity;
    }

    private JSONArray getBidArray() {
        return bidArray;
    }

    private int getBidIndex() {
        return bidIndex;
    }

    private int getPendingBidRequests() {
        return pendingBidRequests;
    }

    private Handler getHandler() {
        return handler;
    }

    private String getPlatform() {
        return platform;
    }

    private void setPlatform(String platform) {
        this.platform = platform;
    }

    private String getWinnerId() {
        return winnerId;
    }

    private void setWinnerId(String winnerId) {
        this.winnerId = winnerId;
    }

    private void setAdType(String adType) {
        this.adType = adType;
    }

    private void setTag(String tag) {
        this.tag = tag;
    }

    private boolean isCpmMode() {
        return cpmMode;
    }

    private void setCpmMode(boolean cpmMode) {
        this.cpmMode = cpmMode;
    }

    private void setReported(boolean reported) {
        this.reported = reported;
    }

    private void setSessionTag(String sessionTag) {
        this.sessionTag = sessionTag;
    }

    private void setSecondPrice(int secondPrice) {
        this.secondPrice = secondPrice;
    }


}
