/*
 * Loads one full-screen video ad for an ad slot from a slot config, cached in PrefsStore under
 * "ad" plus the slot id. It requests ads from two config lists on a worker thread: a waterfall
 * list in batches of at most conLimit, and a bid list all at once. Results arrive through
 * bidListener or adListener, which keep the highest price in ecpm, platform and currentId.
 * innerListener ends the load at most once, sends win and loss notices through biddingResult, and
 * posts the outcome to the caller's listener on the main handler. timeoutTask forces an end after
 * timeoutMs, and showAd plays the winner and releases the other loaders.
 */
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import cj.mobile.ad.AdController;
import cj.mobile.ad.CsjAdManager;
import cj.mobile.ad.GdtAdLoader;
import cj.mobile.ad.KsAdLoader;
import cj.mobile.ad.SigmobAdapter;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdUrls;
import cj.mobile.core.AppConfig;
import cj.mobile.core.HttpCallback;
import cj.mobile.core.PrefsStore;
import cj.mobile.listener.CJFullListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one load at a time: loadAd calls initData, which resets the per-load fields,
 * so starting a new load discards the progress of the previous one but keeps its loader objects in
 * the maps.
 */
public class CJFullScreenVideo {
    /**
     * Makes biddingResult run once per load, because both the load outcome and showAd call it;
     * initData clears it.
     */
    public boolean biddingDone;
    /**
     * Loaders are keyed by the network ad-unit id from the config entry's "id", shared by the
     * waterfall and the bid list; a load call reuses an existing loader for the same id instead of
     * creating a new one.
     */
    public Map<String, GdtAdLoader> gdtAds = new HashMap<>();
    public Map<String, CsjAdManager> csjAds = new HashMap<>();
    public Map<String, KsAdLoader> ksAds = new HashMap<>();
    public Map<String, AdController> bdAds = new HashMap<>();
    public Map<String, SigmobAdapter> sigAds = new HashMap<>();
    public Activity activity;
    /**
     * Number of waterfall entries still in play; it starts as the list length but is shrunk when
     * the waterfall is cut short, so index checks against it can report the list as exhausted.
     */
    public int adCount;
    public JSONArray adList;
    public int bidCount;
    public JSONArray bidList;
    /**
     * Index of the next waterfall entry to request; requestAdRange advances it before each entry
     * is handled.
     */
    public int adIndex;
    /**
     * Best price loaded so far; -1 means no ad has loaded, which several completion checks use to
     * choose between onLoad and an error.
     */
    public int ecpm = -1;
    /**
     * The config's "mId", read as parts of 10000: a value of 2000 scales a sort price of 1000 down
     * to 800 in requestAdRange; zero turns all discount math off.
     */
    public int discount;
    public int bidIndex;
    /**
     * Price of the winner that was replaced most recently, sent in the winner's notice; -1 when
     * only one ad has loaded.
     */
    public int secondEcpm;
    /**
     * Largest number of waterfall requests in flight at once; a missing or non-positive "con"
     * value falls back to 6.
     */
    public int conLimit = 6;
    /**
     * When this is 0 and AppConfig reports no SIM state, "gdt" entries are skipped in both lists.
     */
    public int networkLimit = 1;
    /**
     * Handler on the shared worker thread that runs the list request loops; rebuilt by initData on
     * each load.
     */
    public Handler handler;
    public String adId;
    /**
     * Waterfall requests started but not yet answered; counted up when a request is queued and
     * down in bidListener.
     */
    public int pendingRequests;
    /**
     * Bid requests started but not yet answered; counted up when queued and down in adListener.
     */
    public int pendingBidRequests;
    public String currentId;
    /**
     * Platform of the current winner, also used as a lifecycle marker: "" means nothing loaded or
     * already shown, and "destroy" makes every load callback and showAd return early.
     */
    public String platform = "";
    public String adType = "";
    public boolean isBidding;
    /**
     * Receives the isBidding value of the winner being replaced.
     */
    public boolean isPreload;
    /**
     * Set only by fallbackFailTask and read by bidFailTask; together with waitTimeout it makes a
     * failure report wait until both failure tasks have run.
     */
    public boolean hasLoaded;
    /**
     * Set only by bidFailTask and read by fallbackFailTask; see hasLoaded.
     */
    public boolean waitTimeout;
    /**
     * Set when innerListener delivers onLoad or onError, so the caller gets exactly one outcome
     * per load.
     */
    public boolean isFinished;
    public long startTime;
    public String requestId;
    /**
     * Platform and id of the winner that was replaced, kept in lastAdType and lastMessage.
     */
    public String lastAdType;
    public String lastMessage = "";
    /**
     * Not reset by initData: a load uses the value left by the previous config unless a cached
     * config is parsed before the timeout is scheduled.
     */
    public int timeoutMs = 10000;
    public String errorCode;
    public String errorMessage;
    /**
     * Set by timeoutTask; afterwards load callbacks ignore new results and onLoad no longer waits
     * for pending requests or unvisited entries.
     */
    public boolean isLoadStopped = false;
    /**
     * Marking platform as "destroy" first makes late load callbacks return early and isValid
     * return false; every loader is released and each map cleared, while the caller's listener is
     * left in place.
     */
    public void destroy() {
        platform = "destroy";
        currentId = "";
        activity = null;
        AppConfig.mainHandler.removeCallbacks(timeoutTask);
        for (Map.Entry<String, CsjAdManager> entry : csjAds.entrySet()) {
            CsjAdManager fullVideoADController = entry.getValue();
            fullVideoADController.destroyFullScreen();
        }
        csjAds.clear();
        for (Map.Entry<String, GdtAdLoader> entry : gdtAds.entrySet()) {
            GdtAdLoader tadDrawController = entry.getValue();
            tadDrawController.destroyFullScreen();
        }
        gdtAds.clear();
        for (Map.Entry<String, KsAdLoader> entry : ksAds.entrySet()) {
            KsAdLoader KsFullScreenVerticalAd = entry.getValue();
            KsFullScreenVerticalAd.releaseFullScreenAd();
        }
        ksAds.clear();
        for (Map.Entry<String, SigmobAdapter> entry : sigAds.entrySet()) {
            SigmobAdapter sigmobFullScreenAd = entry.getValue();
            sigmobFullScreenAd.destroyFullScreen();
        }
        sigAds.clear();
        for (Map.Entry<String, AdController> entry : bdAds.entrySet()) {
            AdController fullScreenVideo = entry.getValue();
            fullScreenVideo.clearFullScreenAd();
        }
        bdAds.clear();

    }
    public String getAdType() {
        return adType;
    }
    /**
     * Reports the winning price only when the config set a non-zero discount; with discount 0 it
     * returns 0 whatever loaded.
     */
    public int getEcpm() {
        int p = ecpm;
        if (discount == 0) {
            p = 0;
        }
        return p;
    }
    public String getRequestId() {
        return requestId;
    }
    /**
     * Log tag used by this class's verbose messages.
     */
    public final String tag = "fullScreen";
    /**
     * True once an ad has won a price and until showAd resets platform to "" or destroy sets
     * "destroy".
     */
    public boolean isValid() {
        return platform != null && !platform.equals("") &&!platform.equals("destroy");
    }
    /**
     * Passed to every loader as the display listener and also called by this class to end a load;
     * each event is posted to the main handler so the caller's listener runs on the main thread.
     */
    public CJFullListener innerListener = new CJFullListener() {
        @Override
        public void onClick() {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
        }

        @Override
        public void onClose() {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
        }

        @Override
        public void onShow() {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onShow();
                    }
                }
            });
        }

        @Override
        public void onVideoStart() {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoStart();
                    }
                }
            });
        }

        @Override
        public void onVideoEnd() {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoEnd();
                    }
                }
            });
        }

        // Ends the load only when nothing is pending and both lists are exhausted, unless the
        // timeout has stopped loading; a call that arrives with no price is turned into a CJ-10004
        // error.
        @Override
        public void onLoad() {
            if ((pendingBidRequests >0 || pendingRequests >0) && !isLoadStopped) return;
            if ((adIndex < adCount || bidIndex < bidCount) && !isLoadStopped)
                return;
            if (isFinished) return;
            if (ecpm < 0) {
                errorCode = "CJ-10004";
                errorMessage = "\u5E7F\u544A\u586B\u5145\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u5C1D\u8BD5~";
                innerListener.onError(errorCode, errorMessage);
                return;
            }
            // Set before posting so a second onLoad or onError arriving before the post runs is
            // ignored.
            isFinished = true;
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Notices go out before the caller hears of the load, so losing loaders learn
                    // the winning price first.
                    biddingResult();
                    if (listener != null) {
                        listener.onLoad();
                    }
                }
            });
        }

        @Override
        public void onError(String code, String message) {
            // The first outcome wins; later errors or loads are dropped.
            if (isFinished) return;
            isFinished = true;
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs here too so loaders that did load still get loss notices when the load
                    // ends in an error.
                    biddingResult();
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }
            });
        }
    };
    public CJFullListener listener;
    /**
     * Reports an uninitialised SDK straight to the passed listener without touching state;
     * otherwise resets the load state, uses any cached config at once and fetches a fresh config
     * in the background.
     */
    public void loadAd(Activity act, String ad_id, CJFullListener listener) {
        if (!AppConfig.initDone) {
            listener.onError("CJ-10005", "请检查初始化是否成功");
            return;
        }
        activity = act;
        adId = ad_id;
        this.listener = listener;
        initData();
        startTime = System.currentTimeMillis();
        AdLogger.logInfo("开始调用fullScreen", ad_id);
        // A cached config from an earlier load is parsed at once with an empty request id, so the
        // requestId comes from its "rId" field and its load timeout applies to the timeout
        // scheduled just below.
        if (!PrefsStore.getString(act, "ad" + adId).equals("")) {
            handleResponse(PrefsStore.getString(act, "ad" + adId), "");
        }
        // Removes a timeout left from an earlier load so it cannot end this one early.
        AppConfig.mainHandler.removeCallbacks(timeoutTask);
        AppConfig.mainHandler.postDelayed(timeoutTask,timeoutMs);
        Map<String, Object> map = new HashMap<>();
        map.put("app\u212aey", AppConfig.appId);
        map.put("advertId", ad_id);
        AdHttpClient.postWithDeviceInfo(act, AdUrls.adConfigUrl, map, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                // Failure matters only without a cache; with a cache the load is already running
                // on cached data. Posting both failure tasks sets both flags, so the second task
                // raises the error.
                if (PrefsStore.getString(act, "ad" + adId).equals("")) {
                    errorCode = "CJ-10001";
                    errorMessage = "网络状态较差，请稍后重试~";
                    AppConfig.mainHandler.post(bidFailTask);
                    AppConfig.mainHandler.post(fallbackFailTask);
                }
            }

            @Override
            public void onSuccess(String return_str) {
                // The fresh config drives this load only when there was no cache; either way it is
                // stored and used by the next load of the slot.
                if (PrefsStore.getString(act, "ad" + adId).equals("")) {
                    handleResponse(return_str, AppConfig.generateRequestId());
                }
                PrefsStore.putString(act, "ad" + adId, return_str);
            }
        });
    }

    /**
     * Parses a config response and starts both request lists on the worker handler; any failure,
     * including a non-1 "code" such as 0 giving "CJ-0", posts both failure tasks so onError fires
     * once both have run.
     */
    private void handleResponse(String return_str, String rId) {
        if (!AppConfig.initDone) {
            errorCode = "CJ-10005";
            errorMessage = "请检查初始化是否成功";
            AppConfig.mainHandler.post(bidFailTask);
            AppConfig.mainHandler.post(fallbackFailTask);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(return_str);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("message");
            if (code == 1) {
                adList = jsonObject.optJSONArray("data");
                bidList = jsonObject.optJSONArray("bid");
                if (!rId.equals("")) {
                    requestId = rId;
                } else {
                    requestId = jsonObject.optString("rId");
                }
                // optInt returns 0 for a missing field, which the checks below turn into defaults:
                // 6 concurrent requests and a 5000 ms timeout for any value under 100.
                conLimit = jsonObject.optInt("con");
                if (conLimit < 1) {
                    conLimit = 6;
                }
                networkLimit = jsonObject.optInt("lns");
                discount = jsonObject.optInt("mId");
                timeoutMs = jsonObject.optInt("load");
                if (timeoutMs < 100){
                    timeoutMs = 5000;
                }
                adCount = adList == null ? 0 :adList.length();
                bidCount = bidList == null ? 0 :bidList.length();
                AdLogger.logInfo("fullScreen-http", requestId + "-" + conLimit);
                // When AppConfig.retryIndex is 1 the lists start after 200 ms; both tasks go to
                // the same worker handler, so the waterfall loop always runs before the bid loop.
                if (AppConfig.retryIndex == 1) {
                    AdLogger.logVerbose(tag, "waitInit");
                    handler.postDelayed(loadAdListTask, 200);
                    handler.postDelayed(loadBidListTask, 200);
                }else {
                    handler.post(loadAdListTask);
                    handler.post(loadBidListTask);
                }
            } else {
                errorCode = "CJ-" + code;
                errorMessage = msg;
                AppConfig.mainHandler.post(bidFailTask);
                AppConfig.mainHandler.post(fallbackFailTask);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorCode = "CJ-10002";
            errorMessage = "数据解析失败";
            AppConfig.mainHandler.post(bidFailTask);
            AppConfig.mainHandler.post(fallbackFailTask);
        }
    }
    /**
     * Increments run on the worker thread while decrements run in loader callbacks; synchronized
     * makes each single change atomic.
     */
    private synchronized void incrementBid() {
        pendingBidRequests += 1;
    }
    private synchronized void incrementPending() {
        pendingRequests += 1;
    }
    private synchronized void decrementPending() {
        pendingRequests -= 1;
    }
    private synchronized void decrementBid() {
        pendingBidRequests -= 1;
    }
    /**
     * Called as soon as a request is queued, before the loader starts on the main thread, so the
     * completion checks count requests that have not begun yet.
     */
    private void updateCounters(boolean isBiddingRequest) {
        if (isBiddingRequest) {
            incrementBid();
        } else {
            incrementPending();
        }
    }

    /**
     * Resets per-load state; conLimit, networkLimit, timeoutMs, both config lists and the loader
     * maps are kept.
     */
    public void initData() {
        discount = 0;
        currentId = "";
        platform = "";
        requestId = "";
        adType = "";
        lastAdType = "";
        lastMessage = "";
        secondEcpm = -1;
        bidCount = 0;
        adCount = 0;
        isBidding = false;
        isPreload = false;
        adIndex = 0;
        pendingRequests = 0;
        pendingBidRequests = 0;
        biddingDone = false;
        hasLoaded = false;
        waitTimeout = false;
        ecpm = -1;
        bidIndex = 0;
        isFinished = false;
        isLoadStopped = false;
        AppConfig.startWorkerThread();
        handler = new Handler(AppConfig.workerThread.getLooper());
    }
    /**
     * Undoes the discount before reporting: with discount 2000 and ecpm 800, finalEcpm is 800 /
     * 0.8 = 1000. The winner gets the second price p, and every other gdt, ks, sig and bd loader
     * gets a loss notice with finalEcpm. An unset secondEcpm of -1 becomes (int) -1.25 = -1.
     */
    public void biddingResult() {
        if (biddingDone) return;
        biddingDone = true;
        int finalEcpm = ecpm;
        int p = secondEcpm;
        if (discount != 0) {
            finalEcpm = (int) (ecpm / ((10000 - discount) / 10000d));
            p = (int) (secondEcpm / ((10000 - discount) / 10000d));
        }
        AppConfig.savePriceInfo(activity, adId, platform, finalEcpm);
        // Elapsed time since loadAd, sent with the stats flush.
        long cost = System.currentTimeMillis() - startTime;
        AdHttpClient.flushStats(activity, adId, discount, requestId, cost);
        for (Map.Entry<String, GdtAdLoader> entry : gdtAds.entrySet()) {
            GdtAdLoader tadDrawController = entry.getValue();
            if (!entry.getKey().equals(currentId)) {
                tadDrawController.sendLossNotification(finalEcpm, isBidding, platform);
            } else {
                tadDrawController.sendWinNotification(p);
            }
        }
        for (Map.Entry<String, KsAdLoader> entry : ksAds.entrySet()) {
            KsAdLoader KsFullScreenVerticalAd = entry.getValue();
            if (!entry.getKey().equals(currentId)) {
                KsFullScreenVerticalAd.reportExposureFailed(finalEcpm, platform);
            } else {
                KsFullScreenVerticalAd.setBidEcpm(p);
            }
        }
        for (Map.Entry<String, SigmobAdapter> entry : sigAds.entrySet()) {
            SigmobAdapter sigmobFullScreenAd = entry.getValue();
            if (!entry.getKey().equals(currentId)) {
                sigmobFullScreenAd.sendLossNotice(finalEcpm, platform);
            } else {
                sigmobFullScreenAd.sendWinNotice(p);
            }
        }
        for (Map.Entry<String, AdController> entry : bdAds.entrySet()) {
            AdController fullScreenVideo = entry.getValue();
            if (!entry.getKey().equals(currentId)) {
                fullScreenVideo.reportBiddingFail(finalEcpm);
            } else {
                fullScreenVideo.reportBiddingSuccess(p);
            }
        }
    }
    /**
     * Waterfall half of the failure pair; it reports only if fallbackFailTask has already run and
     * the load has not ended.
     */
    public Runnable bidFailTask = new Runnable() {
        @Override
        public void run() {
            waitTimeout = true;
            if (hasLoaded && waitTimeout && !isFinished) {
                innerListener.onError(errorCode, errorMessage);
            }
        }
    };
    /**
     * Bid-list half of the failure pair; it reports only if bidFailTask has already run and no ad
     * has a price. When the bid list is empty, requestBidRange posts this at once, so a waterfall
     * failure alone then raises the error.
     */
    public Runnable fallbackFailTask = new Runnable() {
        @Override
        public void run() {
            hasLoaded = true;
            if (hasLoaded && waitTimeout && ecpm < 0) {
                innerListener.onError(errorCode, errorMessage);
            }
        }
    };
    /**
     * Starts or resumes the waterfall at adIndex with conLimit request slots.
     */
    public Runnable loadAdListTask = new Runnable() {
        @Override
        public void run() {
            requestAdRange(adList, adIndex, conLimit);
        }
    };
    /**
     * Requests any bid entries not yet visited; after the first pass bidIndex equals bidCount, so
     * a rerun only rechecks pending requests and the failure case.
     */
    public Runnable loadBidListTask = new Runnable() {
        @Override
        public void run() {
            requestBidRange(bidList, bidIndex);
        }
    };
    /**
     * Stops further loading after timeoutMs; with a price already held it ends in onLoad, which
     * skips its pending checks because isLoadStopped is set, otherwise in error CJ-10008.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!isFinished) {
                isLoadStopped = true;
                if (ecpm >= 0) {
                    innerListener.onLoad();
                } else {
                    errorCode = "CJ-10008";
                    errorMessage = "加载超时";
                    innerListener.onError(errorCode, errorMessage);
                }
            }
        }
    };

    /**
     * Ignored after destroy. biddingResult runs first, so notices are sent here if the load never
     * reached innerListener. Showing without a loaded winner reports CJ-10007 to the caller's
     * listener.
     */
    public void showAd(Activity activity) {
        if (platform.equals("destroy")) return;
        biddingResult();
        AdLogger.logVerbose("fullScreen-show", platform + "-" + currentId);
        if (platform == null || platform.equals("")) {
            listener.onError("CJ-10007", "\u8BF7\u5148\u786E\u8BA4load\u6210\u529F\uFF0C\u518D\u8FDB\u884C\u5C55\u793A");
        } else {
            switch (platform) {
                case "bd":
                    bdAds.get(currentId).showFullScreenAd();
                    break;
                // "gm" entries are loaded through loadCsjAd, so their loaders live in csjAds.
                case "gm":
                case "csj":
                    csjAds.get(currentId).showFullScreen(activity);
                    break;
                case "ks":
                    ksAds.get(currentId).showFullScreenAd(activity);
                    break;
                case "gdt":
                    gdtAds.get(currentId).showFullScreen(activity);
                    break;
                case "sig":
                    sigAds.get(currentId).showFullScreen(activity);
                    break;
                default:
            }
            // Other loaders are destroyed once the winner is shown; clearing platform then makes a
            // second showAd report CJ-10007 and isValid return false.
            releaseOthers(currentId);
            platform = "";
        }
    }

    /**
     * Walks waterfall entries from index, starting up to upper requests. upper grows by one for
     * each skipped entry, so a skip does not use up a slot: with index 0 and upper 6, one skipped
     * entry makes the loop cover indexes 0 to 6.
     */
    private void requestAdRange(JSONArray list, int index, int upper) {
        for (int i = index; i < index + upper; i++) {
            if (adCount - 1 < i) break;
            JSONObject jo = list.optJSONObject(i);
            adIndex = i + 1;
            // A platform such as "csj-2" is cut to "csj"; a hyphen at position 0 is kept because
            // indexOf must be greater than 0.
            String platform = jo.optString("plat");
            int p = jo.optInt("sort");
            String adId = jo.optString("id");
            if (platform.indexOf("-") > 0) {
                platform = platform.substring(0, platform.indexOf("-"));
            }
            int finalEcpm = p;
            if (discount != 0) {
                finalEcpm = (int) (p * (10000.0 - discount) / 10000.0);
            }
            // Once an entry's discounted price is below the best ecpm already held, the rest of
            // the waterfall is cut off. adCount shrinks to i, so onLoad's "list exhausted" check
            // can pass. If this is the first entry in this call or nothing is pending, no request
            // is left to call back, so onLoad is posted here.
            if (finalEcpm < ecpm) {
                //已经存在更高的兜底广告，取消新广告请求
                AdLogger.logVerbose(tag, "已有更高价格：" + platform + "-" + adId);
                adCount = adIndex - 1;
                if (i == index || pendingRequests <= 0) {
                    AppConfig.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            innerListener.onLoad();
                        }
                    });
                }
                return;
            }
            // The entry's "token" is passed to ks loaders through setAppId and to bd loaders
            // through setUpdateMode.
            String updateMode = jo.optString("token");
            switch (platform) {
                case "csj":
                    if (!TextUtils.isEmpty(adId) && AppConfig.csjInitialized) {
                        loadCsjAd(adId.trim(), p, false, bidListener);
                    } else {
                        upper++;
                        AdLogger.logVerbose(tag + "----" + platform, "未初始化，跳过");
                    }
                    break;
                case "gm":
                    if (!TextUtils.isEmpty(adId) && AppConfig.gmInitialized) {
                        loadCsjAd(adId.trim(), p, false, bidListener);
                    } else {
                        upper++;
                        AdLogger.logVerbose(tag + "----" + platform, "未初始化，跳过");
                    }
                    break;
                case "gdt":
                    if (networkLimit == 0 && AppConfig.hasSimState == 0) {
                        upper++;
                        AdLogger.logVerbose(tag + "----" + platform, "无手机卡，跳过");
                    } else {
                        if (!TextUtils.isEmpty(adId) && AppConfig.gdtInitialized) {
                            loadGdtAd(adId.trim(), p, false, bidListener);
                        } else {
                            upper++;
                            AdLogger.logVerbose(tag + "----" + platform, "未初始化，跳过");
                        }
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(adId) && AppConfig.ksInitialized) {
                        loadKsAd(adId.trim(), updateMode, p, false, bidListener);
                    } else {
                        upper++;
                        AdLogger.logVerbose(tag + "----" + platform, "未初始化，跳过");
                    }
                    break;
                case "bd":
                    if (!TextUtils.isEmpty(adId) && AppConfig.bdInitialized) {
                        loadBdAd(adId.trim(), p, updateMode, false, bidListener);
                    } else {
                        upper++;
                        AdLogger.logVerbose(tag + "----" + platform, "未初始化，跳过");
                    }
                    break;
                case "sig":
                    if (!TextUtils.isEmpty(adId) && AppConfig.sigInitialized) {
                        loadSigAd(adId.trim(), p, false, bidListener);
                    } else {
                        upper++;
                        AdLogger.logVerbose(tag + "----" + platform, "未初始化，跳过");
                    }
                    break;
                default:
                    upper++;
                    AdLogger.logVerbose(tag + "----" + platform, "不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
            // With conLimit requests in flight the loop stops; further entries are requested one
            // at a time from bidListener.onError.
            if (pendingRequests >= conLimit) {
                return;
            }
        }
        // Requests are still in flight, so bidListener's callbacks decide the outcome.
        if (pendingRequests > 0) return;
        // Nothing loaded and the list is exhausted: report the waterfall half of the failure pair.
        if (ecpm < 0 && adIndex >= adCount) {
            errorCode = "CJ-10004";
            errorMessage = "\u5E7F\u544A\u586B\u5145\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u5C1D\u8BD5~";
            AppConfig.mainHandler.post(bidFailTask);
            return;
        } else if (adIndex >= adCount) {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    innerListener.onLoad();
                }
            });
        }
    }

    /**
     * Result callback for bid-list loaders; each answer updates the winner and rechecks
     * completion.
     */
    public final AdLoadCallback adListener = new AdLoadCallback() {
        // Maps the platform code reported by a loader to its ad type name
        @Override
        public void onAdType(int code) {
            switch (code) {
                case 9:
                    adType = "sig";
                    break;
                case 13:
                    adType = "csj";
                    break;
                case 16:
                    adType = "gdt";
                    break;
                case 19:
                    adType = "ks";
                    break;
                case 21:
                    adType = "bd";
                    break;
                case 27:
                    adType = "as";
                    break;
                default:
            }
        }

        @Override
        public void onSuccess(String platform, String currentId, int ecpm) {
            AdLogger.logVerbose(tag + "-loadSuccess", platform + "-" + currentId);
            decrementBid();
            if (CJFullScreenVideo.this.platform.equals("destroy")) return;
            if (isLoadStopped) return;
            if (ecpm > CJFullScreenVideo.this.ecpm) {
                CJFullScreenVideo.this.lastAdType = CJFullScreenVideo.this.platform;
                CJFullScreenVideo.this.secondEcpm = CJFullScreenVideo.this.ecpm;
                CJFullScreenVideo.this.isPreload = CJFullScreenVideo.this.isBidding;
                CJFullScreenVideo.this.isBidding = true;
                CJFullScreenVideo.this.lastMessage = CJFullScreenVideo.this.currentId;
                CJFullScreenVideo.this.ecpm = ecpm;
                CJFullScreenVideo.this.platform = platform;
                CJFullScreenVideo.this.currentId = currentId;
            }
            // With no bid request left, onLoad checks the waterfall side too; otherwise the bid
            // task reruns only to recheck.
            if (pendingBidRequests <= 0) {
                innerListener.onLoad();
            } else {
                handler.post(loadBidListTask);
            }
        }

        @Override
        public void onError(String code, String msg) {
            decrementBid();
            if (platform.equals("destroy")) return;
            if (isLoadStopped) return;
            if (pendingBidRequests <= 0 && ecpm >= 0) {
                innerListener.onLoad();
            } else {
                handler.post(loadBidListTask);
            }
        }
    };
    /**
     * Result callback for waterfall loaders.
     */
    public AdLoadCallback bidListener = new AdLoadCallback() {
        // Maps the platform code reported by a loader to its ad type name
        @Override
        public void onAdType(int code) {
            switch (code) {
                case 9:
                    adType = "sig";
                    break;
                case 13:
                    adType = "csj";
                    break;
                case 16:
                    adType = "gdt";
                    break;
                case 19:
                    adType = "ks";
                    break;
                case 21:
                    adType = "bd";
                    break;
                case 27:
                    adType = "as";
                    break;
                default:
            }
        }

        @Override
        public void onSuccess(String platform, String currentId, int ecpm) {
            AdLogger.logVerbose(tag + "-loadSuccess", platform + "-" + currentId);
            if (CJFullScreenVideo.this.platform.equals("destroy")) return;
            decrementPending();
            if (isLoadStopped) return;
            // Same winner update as for bid results, except isBidding is set false to mark a
            // waterfall winner.
            if (ecpm > CJFullScreenVideo.this.ecpm) {
                CJFullScreenVideo.this.lastAdType = CJFullScreenVideo.this.platform;
                CJFullScreenVideo.this.secondEcpm = CJFullScreenVideo.this.ecpm;
                CJFullScreenVideo.this.isPreload = CJFullScreenVideo.this.isBidding;
                CJFullScreenVideo.this.isBidding = false;
                CJFullScreenVideo.this.lastMessage = CJFullScreenVideo.this.currentId;
                CJFullScreenVideo.this.ecpm = ecpm;
                CJFullScreenVideo.this.platform = platform;
                CJFullScreenVideo.this.currentId = currentId;
            }
            // Once the last waterfall request answers, adCount drops to adIndex - 1 so no further
            // entries are requested and onLoad sees the list as exhausted: with adIndex 3, adCount
            // becomes 2.
            if (pendingRequests <= 0) {
                adCount = adIndex - 1;
                innerListener.onLoad();
            }
        }

        @Override
        public void onError(String code, String msg) {
            if (CJFullScreenVideo.this.platform.equals("destroy")) return;
            decrementPending();
            if (isLoadStopped) return;
            // A failed request either lets the load end, or opens one slot for the next entry;
            // requestAdRange with upper 1 posts bidFailTask if the list is exhausted with no price
            // and nothing pending.
            if (pendingRequests <= 0 && adIndex >= adCount && ecpm >= 0) {
                innerListener.onLoad();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestAdRange(adList, adIndex, 1);
                    }
                });
            }
        }
    };

    /**
     * Requests every remaining bid entry at once, with no concurrency limit and no price cutoff;
     * skipped entries are only logged.
     */
    private void requestBidRange(JSONArray list, int index) {
        for (int i = index; i < bidCount; i++) {
            JSONObject jo = list.optJSONObject(i);
            bidIndex = i + 1;
            String platform = jo.optString("plat");
            int p = jo.optInt("sort");
            String adId = jo.optString("id");
            if (platform.indexOf("-") > 0) {
                platform = platform.substring(0, platform.indexOf("-"));
            }
            String updateMode = jo.optString("token");
            switch (platform) {
                case "csj":
                    if (!TextUtils.isEmpty(adId) && AppConfig.csjInitialized) {
                        loadCsjAd(adId.trim(), p, true, adListener);
                    } else {
                        AdLogger.logVerbose(tag + "----" + platform, "未初始化，跳过");
                    }
                    break;
                case "gm":
                    if (!TextUtils.isEmpty(adId) && AppConfig.gmInitialized) {
                        loadCsjAd(adId.trim(), p, true, adListener);
                    } else {
                        AdLogger.logVerbose(tag + "----" + platform, "未初始化，跳过");
                    }
                    break;
                case "gdt":
                    if (networkLimit == 0 && AppConfig.hasSimState == 0) {
                        AdLogger.logVerbose(tag + "----" + platform, "无手机卡，跳过");
                    } else {
                        if (!TextUtils.isEmpty(adId) && AppConfig.gdtInitialized) {
                            loadGdtAd(adId.trim(), p, true, adListener);
                        } else {
                            AdLogger.logVerbose(tag + "----" + platform, "未初始化，跳过");
                        }
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(adId) && AppConfig.ksInitialized) {
                        loadKsAd(adId.trim(), updateMode, p, true, adListener);
                    } else {
                        AdLogger.logVerbose(tag + "----" + platform, "未初始化，跳过");
                    }
                    break;
                case "bd":
                    if (!TextUtils.isEmpty(adId) && AppConfig.bdInitialized) {
                        loadBdAd(adId.trim(), p, updateMode, true, adListener);
                    } else {
                        AdLogger.logVerbose(tag + "----" + platform, "未初始化，跳过");
                    }
                    break;
                case "sig":
                    if (!TextUtils.isEmpty(adId) && AppConfig.sigInitialized) {
                        loadSigAd(adId.trim(), p, true, adListener);
                    } else {
                        AdLogger.logVerbose(tag + "----" + platform, "未初始化，跳过");
                    }
                    break;
                default:
                    AdLogger.logVerbose(tag + "----" + platform, "不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
        }
        // Bid requests still in flight report through adListener; an empty list, or one where
        // every entry was skipped, posts fallbackFailTask if no price is held yet.
        if (pendingBidRequests > 0) return;
        if (ecpm < 0) {
            errorCode = "CJ-10004";
            errorMessage = "\u5E7F\u544A\u586B\u5145\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u5C1D\u8BD5~";
            AppConfig.mainHandler.post(fallbackFailTask);
        }
    }

    /**
     * The request is counted on the calling thread; the loader is then created or reused on the
     * main thread. Its bidding flag is set only when it is created. innerListener gets display
     * events and adLoadCallback gets the load result.
     */
    private void loadBdAd(final String adId, final int p, final String updateMode, final boolean isBid, final AdLoadCallback adLoadCallback) {
        updateCounters(isBid);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bdAds.get(adId) == null) {
                    bdAds.put(adId, new AdController().setBidding(isBid));
                }
                bdAds.get(adId).setDiscount(discount).setUpdateMode(updateMode).setEcpm(p).loadFullScreen(activity, requestId, adId, CJFullScreenVideo.this.adId, innerListener, adLoadCallback);
            }
        });
    }

    /**
     * Same flow as loadBdAd; both "csj" and "gm" entries share this loader map.
     */
    private void loadCsjAd(final String adId, final int p, final boolean isBid, final AdLoadCallback adLoadCallback) {
        updateCounters(isBid);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (csjAds.get(adId) == null) {
                    csjAds.put(adId, new CsjAdManager());
                }
                csjAds.get(adId).withDiscount(discount).withEcpm(p).loadFullScreen(activity, adId, CJFullScreenVideo.this.adId, requestId, innerListener, adLoadCallback);
            }
        });
    }

    /**
     * Same flow as loadBdAd; the entry's token is passed through setAppId.
     */
    private void loadKsAd(final String adId, final String updateMode, final int p, final boolean isBid, final AdLoadCallback adLoadCallback) {
        updateCounters(isBid);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ksAds.get(adId) == null) {
                    ksAds.put(adId, new KsAdLoader().setBidding(isBid));
                }
                ksAds.get(adId).setDiscountRate(discount).setAppId(updateMode).setEcpm(p).loadFullScreenAd(activity, requestId, adId, CJFullScreenVideo.this.adId, innerListener, adLoadCallback);
            }
        });
    }

    /**
     * Same flow as loadBdAd; the entry price is set through setFloorPrice.
     */
    private void loadGdtAd(final String adId, final int p, final boolean isBid, final AdLoadCallback adLoadCallback) {
        updateCounters(isBid);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gdtAds.get(adId) == null) {
                    gdtAds.put(adId, new GdtAdLoader().setBidding(isBid));
                }
                gdtAds.get(adId).setDiscountRate(discount).setFloorPrice(p).loadFullScreen(activity, requestId, adId, CJFullScreenVideo.this.adId, innerListener, adLoadCallback);
            }
        });
    }

    /**
     * Same flow as loadBdAd; the entry price is set through setBidFloor.
     */
    private void loadSigAd(final String adId, final int p, final boolean isBid, final AdLoadCallback adLoadCallback) {
        updateCounters(isBid);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sigAds.get(adId) == null) {
                    sigAds.put(adId, new SigmobAdapter().setBidding(isBid));
                }
                sigAds.get(adId).setDiscountRate(discount).setBidFloor(p).loadFullScreen(activity, requestId, adId, CJFullScreenVideo.this.adId, innerListener, adLoadCallback);
            }
        });
    }

    /**
     * Destroys and removes every loader named in either config list whose id differs from the
     * winner's, so the winner stays in its map for display events and for destroy. Loaders keyed
     * by ids absent from both current lists are left alone.
     */
    private void releaseOthers(String id) {
        if (adList != null) {
            for (int i = 0; i < adList.length(); i++) {
                JSONObject jo = adList.optJSONObject(i);
                String platform = jo.optString("plat");
                String adId = jo.optString("id");
                if (platform.indexOf("-") > 0) {
                    platform = platform.substring(0, platform.indexOf("-"));
                }
                if (!adId.equals(id)) {
                    switch (platform) {
                        case "gm":
                        case "csj":
                            if (csjAds.get(adId) != null) {
                                csjAds.get(adId).destroyFullScreen();
                                csjAds.remove(adId);
                            }
                            break;
                        case "gdt":
                            if (gdtAds.get(adId) != null) {
                                gdtAds.get(adId).destroyFullScreen();
                                gdtAds.remove(adId);
                            }
                            break;
                        case "ks":
                            if (ksAds.get(adId) != null) {
                                ksAds.get(adId).releaseFullScreenAd();
                                ksAds.remove(adId);
                            }
                            break;
                        case "bd":
                            AdController tmp = bdAds.get(adId);
                            if (tmp != null) {
                                tmp.clearFullScreenAd();
                                bdAds.remove(adId);
                            }
                            break;
                        case "sig":
                            if (sigAds.get(adId) != null) {
                                sigAds.get(adId).destroyFullScreen();
                                sigAds.remove(adId);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Same release pass over the bid list, since its loaders share the same maps.
        if (bidList != null) {
            for (int i = 0; i < bidList.length(); i++) {
                JSONObject jo = bidList.optJSONObject(i);
                String platform = jo.optString("plat");
                String adId = jo.optString("id");
                if (platform.indexOf("-") > 0) {
                    platform = platform.substring(0, platform.indexOf("-"));
                }
                if (!adId.equals(id)) {
                    switch (platform) {
                        case "gm":
                        case "csj":
                            if (csjAds.get(adId) != null) {
                                csjAds.get(adId).destroyFullScreen();
                                csjAds.remove(adId);
                            }
                            break;
                        case "gdt":
                            if (gdtAds.get(adId) != null) {
                                gdtAds.get(adId).destroyFullScreen();
                                gdtAds.remove(adId);
                            }
                            break;
                        case "ks":
                            if (ksAds.get(adId) != null) {
                                ksAds.get(adId).releaseFullScreenAd();
                                ksAds.remove(adId);
                            }
                            break;
                        case "bd":
                            AdController tmp = bdAds.get(adId);
                            if (tmp != null) {
                                tmp.clearFullScreenAd();
                                bdAds.remove(adId);
                            }
                            break;
                        case "sig":
                            if (sigAds.get(adId) != null) {
                                sigAds.get(adId).destroyFullScreen();
                                sigAds.remove(adId);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
