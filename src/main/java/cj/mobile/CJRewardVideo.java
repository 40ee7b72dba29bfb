/*
 * Loads one rewarded video ad for a placement and shows it later. loadAd fetches a placement
 * config, using the stored copy at once when there is one, and runs two queues on a worker
 * handler. The "data" array is loaded a few entries at a time under a concurrency cap and a price
 * cut. Every entry of the "bid" array is dispatched in one pass. Each loader reports through
 * priorityCallback or serialCallback, which keep the highest eCPM as the winner in
 * adPlatform/adKey, while innerListener merges completion into one onLoad or onError on the main
 * thread. showAd sends win/loss reports, shows the winner and releases the rest.
 */
package cj.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cj.mobile.ad.AdController;
import cj.mobile.ad.AdLoader;
import cj.mobile.ad.AdSlot2;
import cj.mobile.ad.CsjAdManager;
import cj.mobile.ad.GdtAdLoader;
import cj.mobile.ad.HailiangAdManager;
import cj.mobile.ad.HxAdapter;
import cj.mobile.ad.JyAdAdapter;
import cj.mobile.ad.KsAdLoader;
import cj.mobile.ad.SigmobAdapter;
import cj.mobile.ad.WmAdAgent;
import cj.mobile.ad.ZyAdLoader;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdUrls;
import cj.mobile.core.AppConfig;
import cj.mobile.core.HttpCallback;
import cj.mobile.core.PrefsStore;
import cj.mobile.core.TaskRunner;
import cj.mobile.listener.CJRewardListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one load at a time in public mutable fields; each loadAd call resets them
 * through initData, so starting a new load discards the previous winner.
 */
public class CJRewardVideo {
    /**
     * Shared object returned by getInstance; created lazily with no locking.
     */
    public static CJRewardVideo instance;
    /**
     * lossFlag is true when the current winner came from serialCallback and false when it came
     * from priorityCallback; loadedFlag takes the value lossFlag had before each new winner.
     * timedOut marks that the final onLoad/onError has been delivered, and destroyed is set by
     * loadTimeoutTask so later loader results are ignored.
     */
    public boolean lossFlag, loadedFlag, floorLoaded, biddingDone, primaryTimedOut, secondaryTimedOut, timedOut, destroyed;
    /**
     * nextIndex and serialIndex point at the next unread entry of adArray and bidArray; adCount
     * can be cut below the array length to stop the batch queue early. The two pending counters
     * count loads in flight per queue. bestEcpm is -1 while nothing has filled, and winPrice holds
     * the best price that the latest winner replaced.
     */
    public int nextIndex, pendingBatch, pendingSerial, discount, bestEcpm, bidCount, adCount, winPrice,
            serialIndex, floorPrice, lnsValue = 1;
    /**
     * concurrency caps batch loads in flight and is replaced by the config's "con"; loadTimeoutMs
     * is the delay of loadTimeoutTask.
     */
    public int concurrency = 6, loadTimeoutMs;
    /**
     * workHandler is rebuilt by initData on AppConfig.workerThread for each load; retryHandler
     * runs on the main looper and reloads posId for any message it gets.
     */
    public Handler workHandler, retryHandler;
    /**
     * adArray is the config's "data" list (batch queue); bidArray is its "bid" list (serial
     * queue).
     */
    public JSONArray adArray, bidArray;
    /**
     * adPlatform is the winning platform, "" when there is none, or "destroy" after destroy();
     * fallbackId keeps the key of the winner that was replaced last.
     */
    public String adPlatform, adKey, requestId, loadedAdType = "", posId, errorCode, errorMessage, userId, extend,
            prevPlatform, fallbackId = "";
    public Runnable secondaryTimeoutTask, primaryTimeoutTask, loadTimeoutTask, firstDispatchTask, secondDispatchTask;
    /**
     * With preLoad set, a new load starts 2000 ms after each show; videoSound and serviceShow are
     * only forwarded to the loaders.
     */
    public boolean loading, preLoad = true,videoSound=false,serviceShow;
    /**
     * Every loader map is keyed by the entry's trimmed "id"; adKey selects the winner from the map
     * that matches adPlatform.
     */
    public HashMap<String, GdtAdLoader> gdtAds;
    public HashMap<String, CsjAdManager> csjAds;
    public HashMap<String, KsAdLoader> ksAds;
    public HashMap<String, SigmobAdapter> sigAds;
    public HashMap<String, AdController> bdAds;
    public HashMap<String, HailiangAdManager> qmAds;
    public HashMap<String, AdLoader> tkAds;
    public HashMap<String, ZyAdLoader> zyAds;
    public HashMap<String, JyAdAdapter> jyAds;
    public HashMap<String, WmAdAgent> wmAds;
    public HashMap<String, HxAdapter> hxAds;
    /**
     * Floor-price loader created by loadSup and shown when adPlatform is "sup".
     */
    public AdSlot2 supAd;
    public Context context;
    public CJRewardListener listener;
    public final String typeName = "reward";
    /**
     * priorityCallback serves batch entries and the floor loader; serialCallback serves bid
     * entries. Each keeps its own queue counter.
     */
    public final AdLoadCallback priorityCallback, serialCallback;
    /**
     * Passed to every loader. onError and onLoad each finish the load at most once, because the
     * first of them sets timedOut; every forward to the app's listener is posted to the main
     * thread.
     */
    public CJRewardListener innerListener = new CJRewardListener() {
        @Override
        public void onError(String code, String message) {
            // The first terminal event wins; later errors from other loaders are dropped so the
            // app sees a single result.
            if (!timedOut) {
                loading = false;
                timedOut = true;
                AppConfig.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Win/loss reports go out before the app is told; biddingResult returns at
                        // once if they were already sent for this load.
                        biddingResult();
                        if (listener != null) {
                            listener.onError(code, message);
                        }
                    }
                });
            }
        }

        @Override
        public void onLoad() {
            // Finishes only when both queues have no loads in flight and both are exhausted, or
            // when destroyed forces it after the timeout. Example: adCount 3, nextIndex 3,
            // bidCount 2, serialIndex 2 and both counters 0 completes the load.
            if (pendingSerial <= 0 && pendingBatch <= 0 || destroyed) {
                if (nextIndex >= adCount && serialIndex >= bidCount || destroyed) {
                    if (timedOut) {
                        return;
                    }
                    // No loader filled, so the result becomes CJ-10004 through onError, which also
                    // sets timedOut.
                    if (bestEcpm < 0) {
                        errorCode = "CJ-10004";
                        errorMessage = "广告填充失败，请稍后尝试~";
                        innerListener.onError(errorCode, errorMessage);
                        return;
                    } else {
                        loading = false;
                        timedOut = true;
                        AppConfig.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                biddingResult();
                                if (listener != null) {
                                    listener.onLoad();
                                }
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onShow() {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onShow();
                        if (preLoad) {
                            // Message 1 makes retryHandler call loadAd(posId) 2000 ms after the
                            // show, so the next ad is fetched in advance; this needs a listener to
                            // be set.
                            retryHandler.sendEmptyMessageDelayed(1, 2000);
                        }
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

        @Override
        public void onReward(String cjCode) {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onReward(cjCode);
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

    };

    /**
     * Builds the maps, tasks and callbacks once; per-load values are reset later by initData, not
     * here.
     */
    public CJRewardVideo() {
        gdtAds = new HashMap<>();
        csjAds = new HashMap<>();
        ksAds = new HashMap<>();
        sigAds = new HashMap<>();
        bdAds = new HashMap<>();
        qmAds = new HashMap<>();
        tkAds = new HashMap<>();
        zyAds = new HashMap<>();
        jyAds = new HashMap<>();
        wmAds = new HashMap<>();
        hxAds = new HashMap<>();
        bestEcpm = -1;
        loadTimeoutMs = 10000;
        destroyed = false;
        // Ignores the message contents; any message starts a fresh load for the current posId.
        retryHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadAd(posId);
            }
        };
        // Posted by loadAd with loadTimeoutMs delay. It sets destroyed, which stops loader
        // callbacks and satisfies onLoad's pending checks, then finishes with the best ad so far
        // or with CJ-10008 when nothing filled.
        loadTimeoutTask = new Runnable() {
            @Override
            public void run() {
                if (!timedOut) {
                    destroyed = true;
                    if (bestEcpm >= 0) {
                        innerListener.onLoad();
                    } else {
                        errorCode = "CJ-10008";
                        errorMessage = "加载超时";
                        innerListener.onError(errorCode, errorMessage);
                    }
                }
            }
        };
        // Set by the batch queue's failure paths. It reports only when primaryTimeoutTask has also
        // run, so a failed batch queue alone does not end a load the bid queue may still fill.
        secondaryTimeoutTask = new Runnable() {
            @Override
            public void run() {
                secondaryTimedOut = true;
                if (primaryTimedOut && secondaryTimedOut) {
                    if (!timedOut) {
                        innerListener.onError(errorCode, errorMessage);
                    }
                }
            }
        };
        // Counterpart of secondaryTimeoutTask for the bid queue; it reports only when both flags
        // are set and no ad has filled. Config failures post both tasks, so the error comes out
        // from whichever task runs second.
        primaryTimeoutTask = new Runnable() {
            @Override
            public void run() {
                primaryTimedOut = true;
                if (primaryTimedOut && secondaryTimedOut) {
                    if (bestEcpm < 0) {
                        innerListener.onError(errorCode, errorMessage);
                    }
                }
            }
        };
        // Resumes the batch queue from nextIndex with the full concurrency as limit.
        firstDispatchTask = new Runnable() {
            @Override
            public void run() {
                loadBatch(adArray, nextIndex, concurrency);
            }
        };
        // Reruns loadSerial from serialIndex; once every bid entry is dispatched it only rechecks
        // the pending count and fill state.
        secondDispatchTask = new Runnable() {
            @Override
            public void run() {
                loadSerial(bidArray, serialIndex);
            }
        };
        priorityCallback = new AdLoadCallback() {
            @Override
            public void onSuccess(String platform, String sdkId, int ecpm) {
                AdLogger.logVerbose("reward-loadSuccess", platform + "-" + sdkId);
                decBatchPending();
                if (adPlatform.equals("destroy")) {
                    return;
                }
                if (destroyed) {
                    return;
                }
                // Only a strictly higher price replaces the winner. Example: "ks" key "a" at 300,
                // then "gdt" key "b" at 500 gives prevPlatform "ks", winPrice 300, fallbackId "a",
                // bestEcpm 500, adPlatform "gdt", adKey "b".
                if (ecpm > bestEcpm) {
                    prevPlatform = adPlatform;
                    winPrice = bestEcpm;
                    loadedFlag = lossFlag;
                    lossFlag = false;
                    fallbackId = adKey;
                    bestEcpm = ecpm;
                    adPlatform = platform;
                    adKey = sdkId;
                }
                // Once every batch load in flight has returned, the queue is closed: adCount
                // becomes nextIndex - 1, so nextIndex >= adCount holds. Example: nextIndex 4 sets
                // adCount to 3, and the unread entries from index 4 on are never loaded.
                if (pendingBatch <= 0) {
                    AdLogger.logVerbose("reward", "-fallsLoadSize<=0");
                    adCount = nextIndex - 1;
                    innerListener.onLoad();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (adPlatform.equals("destroy")) {
                    return;
                }
                decBatchPending();
                if (destroyed) {
                    return;
                }
                // With the batch queue exhausted and a fill in hand the load can finish; otherwise
                // one more entry is loaded to take the failed slot. loadBatch is posted to keep it
                // on the worker thread.
                if (pendingBatch <= 0 && nextIndex >= adCount && bestEcpm >= 0) {
                    innerListener.onLoad();
                } else {
                    workHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadBatch(adArray, nextIndex, 1);
                        }
                    });
                }
            }

            @Override
            public void onAdType(int platformCode) {
                switch (platformCode) {
                    case 16:
                        loadedAdType = "gdt";
                        break;
                    case 13:
                        loadedAdType = "csj";
                        break;
                    case 19:
                        loadedAdType = "ks";
                        break;
                    case 21:
                        loadedAdType = "bd";
                        break;
                    case 9:
                        loadedAdType = "sig";
                        break;
                    case 27:
                        loadedAdType = "as";
                        break;
                }
            }
        };
        serialCallback = new AdLoadCallback() {
            @Override
            public void onSuccess(String platform, String adResultId, int ecpm) {
                AdLogger.logVerbose("reward-loadSuccess", platform + "-" + adResultId);
                // Same bookkeeping as priorityCallback.onSuccess, except the winner is marked with
                // lossFlag true.
                decSerialPending();
                if (adPlatform.equals("destroy")) {
                    return;
                }
                if (destroyed) {
                    return;
                }
                if (ecpm > bestEcpm) {
                    prevPlatform = adPlatform;
                    winPrice = bestEcpm;
                    loadedFlag = lossFlag;
                    lossFlag = true;
                    fallbackId = adKey;
                    bestEcpm = ecpm;
                    adPlatform = platform;
                    adKey = adResultId;
                }
                // While other bid loads are in flight the queue is rechecked instead of finishing;
                // the last bid result to return calls onLoad, which still waits for the batch
                // queue.
                if (pendingSerial > 0) {
                    workHandler.post(secondDispatchTask);
                } else {
                    innerListener.onLoad();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                decSerialPending();
                if (adPlatform.equals("destroy")) {
                    return;
                }
                if (destroyed) {
                    return;
                }
                // Rerunning loadSerial with no entries left and no fill posts primaryTimeoutTask
                // with CJ-10004; with a fill and nothing pending the load goes on to onLoad.
                if (pendingSerial > 0 || bestEcpm < 0) {
                    workHandler.post(secondDispatchTask);
                } else {
                    innerListener.onLoad();
                }
            }

            @Override
            public void onAdType(int platformCode) {
                switch (platformCode) {
                    case 16:
                        loadedAdType = "gdt";
                        break;
                    case 13:
                        loadedAdType = "csj";
                        break;
                    case 19:
                        loadedAdType = "ks";
                        break;
                    case 21:
                        loadedAdType = "bd";
                        break;
                    case 9:
                        loadedAdType = "sig";
                        break;
                    case 27:
                        loadedAdType = "as";
                        break;
                }
            }
        };
    }

    /**
     * Lazy creation with no synchronization, so the first call has to come from a single thread.
     */
    public static CJRewardVideo getInstance() {
        if (instance == null) {
            instance = new CJRewardVideo();
        }
        return instance;
    }

    /**
     * Runs once per load, because biddingDone is reset only in initData. It undoes the discount
     * before reporting. Example: discount 2000 gives factor 0.8, so bestEcpm 400 is reported as
     * 500 and winPrice 300 as 375. Losers get the winning price and platform; most winners get
     * secondaryValue, the hx winner gets winValue, and wm loaders are told only when they win.
     */
    public void biddingResult() {
        if (biddingDone) {
            return;
        }
        biddingDone = true;
        int winValue = bestEcpm;
        int secondaryValue = winPrice;
        // With discount 0, the stored prices are reported as they are; winPrice stays -1 when only
        // one loader ever won.
        if (discount != 0) {
            double disNum = (10000.0 - discount) / 10000.0;
            winValue = (int) (bestEcpm / disNum);
            secondaryValue = (int) (winPrice / disNum);
        }
        // Time from loadAd to the report, sent with the stats flush.
        long elapsedRequestMs = System.currentTimeMillis() - requestTime;
        AdHttpClient.flushStats(context, posId, discount, requestId, elapsedRequestMs);
        AdLogger.logVerbose("reward", "sendTask");
        // Stores the winning platform with the undiscounted price for this placement.
        AppConfig.savePriceInfo(context, posId, adPlatform, winValue);
        for (Map.Entry<String, GdtAdLoader> entry : gdtAds.entrySet()) {
            GdtAdLoader adLoader = entry.getValue();
            String key = entry.getKey();
            // A loader counts as the loser when its map key differs from adKey; this includes
            // every loader when no ad won and adKey is "".
            if (!key.equals(adKey)) {
                adLoader.sendLossNotification(winValue, lossFlag, adPlatform);
            } else {
                adLoader.sendWinNotification(secondaryValue);
            }
        }
        for (Map.Entry<String, KsAdLoader> entry : ksAds.entrySet()) {
            KsAdLoader adLoader = entry.getValue();
            String key = entry.getKey();
            if (!key.equals(adKey)) {
                adLoader.reportExposureFailed(winValue, adPlatform);
            } else {
                adLoader.setBidEcpm(secondaryValue);
            }
        }
        for (Map.Entry<String, SigmobAdapter> entry : sigAds.entrySet()) {
            SigmobAdapter adLoader = entry.getValue();
            String key = entry.getKey();
            if (!key.equals(adKey)) {
                adLoader.sendLossNotice(winValue, adPlatform);
            } else {
                adLoader.sendWinNotice(secondaryValue);
            }
        }
        for (Map.Entry<String, AdController> entry : bdAds.entrySet()) {
            AdController adLoader = entry.getValue();
            String key = entry.getKey();
            if (!key.equals(adKey)) {
                adLoader.reportBiddingFail(winValue);
            } else {
                adLoader.reportBiddingSuccess(secondaryValue);
            }
        }
        for (Map.Entry<String, HailiangAdManager> entry : qmAds.entrySet()) {
            HailiangAdManager adLoader = entry.getValue();
            String key = entry.getKey();
            if (!key.equals(adKey)) {
                adLoader.notifyLoss(winValue, adPlatform);
            } else {
                adLoader.notifyWin(secondaryValue);
            }
        }
        for (Map.Entry<String, ZyAdLoader> entry : zyAds.entrySet()) {
            ZyAdLoader adLoader = entry.getValue();
            String key = entry.getKey();
            if (!key.equals(adKey)) {
                adLoader.notifyBidLoss(winValue, adPlatform);
            } else {
                adLoader.notifyBidWin(secondaryValue);
            }
        }
        for (Map.Entry<String, JyAdAdapter> entry : jyAds.entrySet()) {
            JyAdAdapter adLoader = entry.getValue();
            String key = entry.getKey();
            if (!key.equals(adKey)) {
                adLoader.reportBiddingFail(winValue, adPlatform);
            } else {
                adLoader.reportBiddingSuccess(secondaryValue);
            }
        }
        for (Map.Entry<String, WmAdAgent> entry : wmAds.entrySet()) {
            WmAdAgent adLoader = entry.getValue();
            String key = entry.getKey();
            if (key.equals(adKey)) {
                adLoader.sendWinNotification();
            }
        }
        for (Map.Entry<String, HxAdapter> entry : hxAds.entrySet()) {
            HxAdapter adLoader = entry.getValue();
            String key = entry.getKey();
            if (!key.equals(adKey)) {
                adLoader.sendLossNotice(winValue, adPlatform);
            } else {
                adLoader.sendWinNotice(winValue);
            }
        }
    }

    /**
     * Puts the object into the "destroy" state: callbacks return early, isValid is false and
     * showAd does nothing until the next loadAd resets adPlatform. Cancelling loadTimeoutTask
     * keeps a pending timeout from reporting after this.
     */
    public void destroy() {
        adPlatform = "destroy";
        adKey = "";
        bidCount = 0;
        adCount = 0;
        // With context null, a load that starts before setMainActivity is called again ends in
        // CJ-10006.
        context = null;
        AppConfig.mainHandler.removeCallbacks(loadTimeoutTask);
        for (Map.Entry<String, GdtAdLoader> entry : gdtAds.entrySet()) {
            GdtAdLoader adLoader = entry.getValue();
            adLoader.releaseRewardVideo();
        }
        for (Map.Entry<String, AdController> entry : bdAds.entrySet()) {
            AdController adLoader = entry.getValue();
            adLoader.clearRewardAd();
        }

        for (Map.Entry<String, CsjAdManager> entry : csjAds.entrySet()) {
            CsjAdManager adLoader = entry.getValue();
            adLoader.destroyReward();
        }
        for (Map.Entry<String, KsAdLoader> entry : ksAds.entrySet()) {
            KsAdLoader adLoader = entry.getValue();
            adLoader.releaseRewardAd();
        }
        for (Map.Entry<String, SigmobAdapter> entry : sigAds.entrySet()) {
            SigmobAdapter adLoader = entry.getValue();
            adLoader.destroyReward();
        }
        for (Map.Entry<String, HailiangAdManager> entry : qmAds.entrySet()) {
            HailiangAdManager adLoader = entry.getValue();
            adLoader.destroy();
        }
        for (Map.Entry<String, ZyAdLoader> entry : zyAds.entrySet()) {
            ZyAdLoader adLoader = entry.getValue();
            adLoader.destroyRewardVideoAd();
        }
        for (Map.Entry<String, WmAdAgent> entry : wmAds.entrySet()) {
            WmAdAgent adLoader = entry.getValue();
            adLoader.destroyRewardVideoAd();
        }
        for (Map.Entry<String, HxAdapter> entry : hxAds.entrySet()) {
            HxAdapter adLoader = entry.getValue();
            adLoader.destroyRewardVideo();
        }
        hxAds.clear();
        bdAds.clear();
        gdtAds.clear();
        csjAds.clear();
        sigAds.clear();
        qmAds.clear();
        ksAds.clear();
    }

    /**
     * Type set by the winning loader's onAdType; "" after initData until a loader reports one.
     */
    public String getAdType() {
        return loadedAdType;
    }

    /**
     * Returns 0 whenever no discount is configured; otherwise it returns the discounted best
     * price, which is -1 when nothing has filled.
     */
    public int getEcpm() {
        if (discount == 0) {
            return 0;
        } else {
            return bestEcpm;
        }
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Resets every per-load value and must run before either queue is dispatched, because the
     * queues run on the workHandler created at its end. The worker thread is started first so its
     * looper exists.
     */
    public void initData() {
        // Cleared so a discount from the last config is not applied before the new config is
        // parsed.
        discount = 0;
        adKey = "";
        adPlatform = "";
        requestId = "";
        loadedAdType = "";
        prevPlatform = "";
        fallbackId = "";
        // -1 means no earlier winner has been replaced yet.
        winPrice = -1;
        bidCount = 0;
        adCount = 0;
        lossFlag = false;
        loadedFlag = false;
        floorLoaded = false;
        nextIndex = 0;
        pendingBatch = 0;
        pendingSerial = 0;
        biddingDone = false;
        primaryTimedOut = false;
        secondaryTimedOut = false;
        bestEcpm = -1;
        serialIndex = 0;
        timedOut = false;
        destroyed = false;
        // Cleared again by innerListener when the load ends with onLoad or onError.
        loading = true;
        AppConfig.startWorkerThread();
        workHandler = new Handler(AppConfig.workerThread.getLooper());
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * True only while a winner is recorded; showAd clears adPlatform, so each successful load can
     * be shown once.
     */
    public boolean isValid() {
        if (adPlatform == null || adPlatform.equals("") || adPlatform.equals("destroy")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Set by loadAd and read by biddingResult to measure the request time.
     */
    public long requestTime;

    /**
     * A stored config is applied at once with an empty reqIdOverride, so its own "rId" becomes the
     * request id. The network response is parsed only when no stored copy existed, but it always
     * replaces the stored copy, so config changes take effect on the following load.
     */
    public void loadAd(String newPosId) {
        newPosId.equals(posId);
        posId = newPosId;
        initData();
        new TaskRunner().start();
        requestTime = System.currentTimeMillis();
        AdLogger.logInfo("开始调用Reward", newPosId);
        // An empty string means no config is stored for this placement.
        if (!PrefsStore.getString(context, "ad" + posId).equals("")) {
            handleResponse(PrefsStore.getString(context, "ad" + posId), "");
        }
        // Removing first keeps a single timeout per instance when loads overlap. The delay uses a
        // loadTimeoutMs set by the stored config just parsed, or the value left from an earlier
        // load.
        AppConfig.mainHandler.removeCallbacks(loadTimeoutTask);
        AppConfig.mainHandler.postDelayed(loadTimeoutTask, loadTimeoutMs);
        // Request body with the app id and the placement id for the config endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("app\u212aey", AppConfig.appId);
        params.put("advertId", newPosId);
        AdHttpClient.postWithDeviceInfo(context, AdUrls.adConfigUrl, params, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                // A network failure matters only when no stored config is running; both tasks are
                // posted, so onError fires after the second of them runs.
                if (PrefsStore.getString(context, "ad" + posId).equals("")) {
                    errorCode = "CJ-10001";
                    errorMessage = "网络状态较差，请稍后重试~";
                    AppConfig.mainHandler.post(secondaryTimeoutTask);
                    AppConfig.mainHandler.post(primaryTimeoutTask);
                }
            }

            @Override
            public void onSuccess(String responseBody) {
                if (PrefsStore.getString(context, "ad" + posId).equals("")) {
                    // A freshly fetched config gets a newly generated request id instead of its
                    // "rId".
                    handleResponse(responseBody, AppConfig.generateRequestId());
                }
                PrefsStore.putString(context, "ad" + posId, responseBody);
            }
        });
    }

    /**
     * Setters return this so configuration calls can be chained before loadAd.
     */
    public CJRewardVideo setCjPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public CJRewardVideo setExtend(String extend) {
        this.extend = extend;
        return this;
    }

    public CJRewardVideo setIsPreLoad(boolean isPreLoad) {
        this.preLoad = isPreLoad;
        return this;
    }

    public CJRewardVideo setIsServiceShow(boolean isServiceShow) {
        this.serviceShow = isServiceShow;
        return this;
    }

    public CJRewardVideo setIsVideoSound(boolean isVideoSound) {
        this.videoSound = isVideoSound;
        return this;
    }

    public CJRewardVideo setListener(CJRewardListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The context is handed to every loader and to PrefsStore; a null context makes both queues
     * fail with CJ-10006.
     */
    public CJRewardVideo setMainActivity(Context context) {
        this.context = context;
        return this;
    }

    public CJRewardVideo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Reports win/loss before showing, unless the load already sent them. It then shows the winner
     * with serviceShow, userId and extend applied, releases every other loader and clears
     * adPlatform, so calling it again reports CJ-10007.
     */
    public void showAd(Activity activity) {
        if ("destroy".equals(adPlatform)) {
            return;
        }
        biddingResult();
        AdLogger.logVerbose("reward-show", adPlatform + "-" + adKey);
        if (adPlatform != null && !adPlatform.equals("")) {
            switch (adPlatform) {
                case "gdt":
                    gdtAds.get(adKey).setFetchOnly(serviceShow).withAppIdAndPosId(userId, extend);
                    gdtAds.get(adKey).showRewardVideo(activity);
                    break;
                case "csj":
                // "gm" entries are loaded into csjAds by loadBatch and loadSerial, so they are
                // shown from the same map.
                case "gm":
                    csjAds.get(adKey).withLoadFlag(serviceShow).withSlot(userId, extend);
                    csjAds.get(adKey).showRewardVideo(activity);
                    break;
                case "ks":
                    ksAds.get(adKey).setAutoShow(serviceShow).setSourceInfo(userId, extend).setSoundEnabled(videoSound);
                    ksAds.get(adKey).showRewardAd(activity);
                    break;
                case "sig":
                    sigAds.get(adKey).setBiddingEnabled(serviceShow).setSource(userId, extend);
                    sigAds.get(adKey).showReward(activity);
                    break;
                case "bd":
                    bdAds.get(adKey).setLoadOnStart(serviceShow).setChannel(userId, extend);
                    bdAds.get(adKey).showRewardVideo(activity);
                    break;
                case "qm":
                    qmAds.get(adKey).setEnabled(serviceShow).setExtra(userId, extend);
                    qmAds.get(adKey).showRewardVideo(activity);
                    break;
                case "tk":
                    tkAds.get(adKey).setMuted(serviceShow).setOwner(userId, extend);
                    tkAds.get(adKey).showRewardVideo(activity);
                    break;
                case "zy":
                    zyAds.get(adKey).setFallbackEnabled(serviceShow).setReportParams(userId, extend);
                    zyAds.get(adKey).showRewardVideo(activity);
                    break;
                case "jy":
                    jyAds.get(adKey).setCacheEnabled(serviceShow).setMediaCredentials(userId, extend);
                    jyAds.get(adKey).showRewardVideo(activity);
                    break;
                case "wm":
                    wmAds.get(adKey).setLoadMode(serviceShow).setExtras(userId, extend);
                    wmAds.get(adKey).showRewardVideoAd(activity);
                    break;
                case "hx":
                    hxAds.get(adKey).withPreload(serviceShow).withMedia(userId, extend);
                    hxAds.get(adKey).showRewardVideo(activity);
                    break;
                case "sup":
                    supAd.setReportDelayed(serviceShow).setIds(userId, extend);
                    supAd.showReward(activity);
                    break;
            }
            // Runs after the switch, so with an unlisted adPlatform nothing is shown but the other
            // loaders are still released.
            releaseExcept(adKey);
            adPlatform = "";
        } else {
            if (listener != null) {
                listener.onError("CJ-10007", "请先确认load成功，再进行展示");
            }
        }
    }

    /**
     * The counters are changed from the worker thread when loads are dispatched and from loader
     * callbacks; synchronized keeps concurrent ++/-- from losing updates.
     */
    private synchronized void incSerialPending() {
        pendingSerial++;
    }

    private synchronized void decSerialPending() {
        pendingSerial--;
    }

    private synchronized void incBatchPending() {
        pendingBatch++;
    }

    private synchronized void decBatchPending() {
        pendingBatch--;
    }

    /**
     * Chooses the counter of the queue that dispatched the load, so each callback decrements the
     * counter that was incremented.
     */
    private void setPending(boolean isSerial) {
        if (isSerial) {
            incSerialPending();
        } else {
            incBatchPending();
        }
    }

    /**
     * The floor loader counts as a batch load and reports through the callback passed in
     * (priorityCallback), so it takes part in the same price comparison.
     */
    private void loadSup(final int floorPrice, final AdLoadCallback reg) {
        setPending(false);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                supAd = new AdSlot2();
                supAd.setTimeout(floorPrice).setMuteEnabled(videoSound)
                        .loadReward(context, posId, requestId, innerListener, reg);
            }
        });
    }

    /**
     * The counter is raised on the calling thread before the post, so loadBatch's concurrency
     * check sees the new load at once; the loader itself is built and started on the main thread.
     * A repeated key replaces the earlier map entry.
     */
    private void loadGdt(final String adKey, final int provider, final boolean isSerial, final AdLoadCallback reg) {
        setPending(isSerial);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                gdtAds.put(adKey, new GdtAdLoader().setBidding(isSerial));
                gdtAds.get(adKey).setDiscountRate(discount).setSoundOn(videoSound).setFloorPrice(provider)
                        .loadRewardVideo(context, adKey, posId, requestId, innerListener, reg);
            }
        });
    }

    /**
     * Same pattern as loadGdt; this loader gets no bidding flag, only the discount and the entry's
     * price.
     */
    private void loadCsj(final String adKey, final int priority, final boolean isSerial, final AdLoadCallback callback) {
        setPending(isSerial);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                csjAds.put(adKey, new CsjAdManager());
                csjAds.get(adKey).withDiscount(discount).withEcpm(priority)
                        .loadRewardVideo(context, adKey, posId, requestId, innerListener, callback);
            }
        });
    }

    /**
     * The entry's "token" is passed to setAppId along with the price and the bidding flag.
     */
    private void loadKs(final String adKey, final int provider, final String sceneKey, final boolean isSerial, final AdLoadCallback reg) {
        setPending(isSerial);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ksAds.put(adKey, new KsAdLoader().setBidding(isSerial));
                ksAds.get(adKey).setDiscountRate(discount).setAppId(sceneKey).setEcpm(provider)
                        .loadRewardAd(context, requestId, adKey, posId, innerListener, reg);
            }
        });
    }

    private void loadSig(final String adKey, final int provider, final boolean isSerial, final AdLoadCallback reg) {
        setPending(isSerial);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                sigAds.put(adKey, new SigmobAdapter().setBidding(isSerial));
                sigAds.get(adKey).setDiscountRate(discount).setBidFloor(provider)
                        .loadReward(context, requestId, adKey, posId, innerListener, reg);
            }
        });
    }

    /**
     * The entry's "token" is passed to setUpdateMode.
     */
    private void loadBd(final String adKey, final int provider, final String contextStr, final boolean isSerial, final AdLoadCallback reg) {
        setPending(isSerial);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                bdAds.put(adKey, new AdController().setBidding(isSerial));
                bdAds.get(adKey).setDiscount(discount).setUpdateMode(contextStr).setEcpm(provider)
                        .loadRewardVideo(context, adKey, posId, requestId, innerListener, reg);
            }
        });
    }

    /**
     * Same pattern as loadGdt, with the entry's price given to setPrice.
     */
    private void loadQm(final String adKey, final int minPrice, final boolean isSerial, final AdLoadCallback callback) {
        setPending(isSerial);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                qmAds.put(adKey, new HailiangAdManager().setBidding(isSerial));
                qmAds.get(adKey).setBidDiscount(discount).setPrice(minPrice)
                        .loadRewardAd(context, adKey, posId, requestId, innerListener, callback);
            }
        });
    }

    /**
     * Same pattern as loadGdt, with the entry's price given to setPrice.
     */
    private void loadZy(final String adKey, final int provider, final boolean isSerial, final AdLoadCallback callback) {
        setPending(isSerial);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                zyAds.put(adKey, new ZyAdLoader().setBidding(isSerial));
                zyAds.get(adKey).setPrice(provider).setDiscountRate(discount)
                        .loadRewardVideo(context, posId, adKey, requestId, innerListener, callback);
            }
        });
    }

    /**
     * Also forwards videoSound through setMute2.
     */
    private void loadJy(final String adKey, final int floorPrice, final boolean isSerial, final AdLoadCallback callback) {
        setPending(isSerial);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                jyAds.put(adKey, new JyAdAdapter().setBidding(isSerial));
                jyAds.get(adKey).setPriceValue(floorPrice).setMute2(videoSound)
                        .setBidDiscount(discount).loadRewardVideo(context, posId, adKey, requestId, innerListener, callback);
            }
        });
    }

    /**
     * Same pattern as loadGdt, with the entry's price given to setFloorPrice.
     */
    private void loadWm(final String adKey, final int provider, final boolean isSerial, final AdLoadCallback callback) {
        setPending(isSerial);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                wmAds.put(adKey, new WmAdAgent().setBidding(isSerial));
                wmAds.get(adKey).setFloorPrice(provider).setSoundOn(videoSound).setDiscount(discount)
                        .loadRewardVideoAd(context, posId, adKey, requestId, innerListener, callback);
            }
        });
    }

    /**
     * Same pattern as loadGdt; its map entries are used by showAd and releaseFromArray.
     */
    private void loadTk(final String adKey, final int provider, final boolean isSerial, final AdLoadCallback reg) {
        setPending(isSerial);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                tkAds.put(adKey, new AdLoader().setBidding(isSerial));
                tkAds.get(adKey).setFloorPrice(provider).setDiscountRate(discount)
                        .loadRewardVideo(context, posId, requestId, adKey, innerListener, reg);
            }
        });
    }

    /**
     * Same pattern as loadGdt, using the with* setters.
     */
    private void loadHx(final String adKey, final int provider, final boolean isSerial, final AdLoadCallback reg) {
        setPending(isSerial);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hxAds.put(adKey, new HxAdapter().withBidding(isSerial));
                hxAds.get(adKey).withFloorPrice(provider).withDiscountRate(discount)
                        .loadRewardVideo(context, posId, adKey, requestId, innerListener, reg);
            }
        });
    }

    /**
     * Parses a config and starts both queues. Without AppConfig.initDone it fails at once with
     * CJ-10005. A code other than 1 becomes "CJ-" plus that code with the server message, and
     * unparsable JSON becomes CJ-10002; each failure posts both timeout tasks.
     */
    private void handleResponse(String json, String reqIdOverride) {
        if (!AppConfig.initDone) {
            errorCode = "CJ-10005";
            errorMessage = "请检查初始化是否成功";
            AppConfig.mainHandler.post(secondaryTimeoutTask);
            AppConfig.mainHandler.post(primaryTimeoutTask);
            return;
        }
        try {
            JSONObject resp = new JSONObject(json);
            int statusCode = resp.optInt("code");
            String statusMsg = resp.optString("message");
            if (statusCode == 1) {
                adArray = resp.optJSONArray("data");
                bidArray = resp.optJSONArray("bid");
                if (!reqIdOverride.equals("")) {
                    requestId = reqIdOverride;
                } else {
                    requestId = resp.optString("rId");
                }
                // Values below 1, including a missing key read as 0, fall back to 6 loads in
                // flight.
                concurrency = resp.optInt("con");
                if (concurrency < 1) {
                    concurrency = 6;
                }
                // "fp" at 1 or more enables one floor-price load after the batch list; "lns" feeds
                // the gdt gate; "mId" is the discount in parts of 10000.
                floorPrice = resp.optInt("fp");
                lnsValue = resp.optInt("lns");
                discount = resp.optInt("mId");
                // Values below 100 fall back to 5000 ms.
                loadTimeoutMs = resp.optInt("load");
                if (loadTimeoutMs < 100) {
                    loadTimeoutMs = 5000;
                }
                // A missing list counts as empty, so its queue finishes at once without loading
                // anything.
                adCount = adArray == null ? 0 : adArray.length();
                bidCount = bidArray == null ? 0 : bidArray.length();
                AdLogger.logInfo("reward-http", requestId + "-" + concurrency + "-" + lnsValue);
                // When AppConfig.retryIndex is 1, both queues start 200 ms later; otherwise they
                // are queued right away.
                if (AppConfig.retryIndex == 1) {
                    AdLogger.logVerbose("reward", "waitInit");
                    workHandler.postDelayed(firstDispatchTask, 200);
                    workHandler.postDelayed(secondDispatchTask, 200);
                } else {
                    workHandler.post(firstDispatchTask);
                    workHandler.post(secondDispatchTask);
                }
            } else {
                errorCode = "CJ-" + statusCode;
                errorMessage = statusMsg;
                AppConfig.mainHandler.post(secondaryTimeoutTask);
                AppConfig.mainHandler.post(primaryTimeoutTask);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorCode = "CJ-10002";
            errorMessage = "数据解析失败";
            AppConfig.mainHandler.post(secondaryTimeoutTask);
            AppConfig.mainHandler.post(primaryTimeoutTask);
        }
    }

    // Skipped entries widen the limit so the next entry takes their slot
    private void loadBatch(final JSONArray list, final int index, int limit) {
        // Without a context, only the batch half of the failure is signalled; the bid queue
        // reports its own.
        if (context == null) {
            errorCode = "CJ-10006";
            errorMessage = "context为null";
            AppConfig.mainHandler.post(secondaryTimeoutTask);
            return;
        }
        for (int i=index; i<index+limit; i++) {
            // adCount may already be below the array length after a cut, so this bound ends the
            // queue there.
            if (adCount-1 < i){
                break;
            }
            JSONObject ad = list.optJSONObject(i);
            // Set before any check, so a skipped or cut entry also counts as consumed.
            nextIndex = i + 1;
            String platform = ad.optString("plat");
            int priceBase = ad.optInt("sort");
            String adKey = ad.optString("id");
            // A suffix after "-" is dropped, so "gdt-2" loads as "gdt"; a name starting with "-"
            // is left unchanged.
            if (platform.indexOf("-") > 0) {
                platform = platform.substring(0, platform.indexOf("-"));
            }
            String placementKey = ad.optString("token");
            int discountedPrice = priceBase;
            // The entry's price is discounted before it is compared with bestEcpm. Example: price
            // 500 with discount 2000 becomes 400.
            if (discount != 0) {
                discountedPrice = (int) (priceBase * (10000.0 - discount) / 10000.0);
            }
            // An entry priced below the best fill so far closes the batch queue: adCount becomes
            // i, so nextIndex >= adCount holds. Example: bestEcpm 450 and a discounted price of
            // 400 cut the queue at this entry.
            if (discountedPrice < bestEcpm) {
                AdLogger.logVerbose("reward", "已有更高价格："+platform+"-"+adKey);
                adCount = nextIndex - 1;
                // onLoad is posted when the cut happens on the first entry of this call or when no
                // batch load is in flight. In those cases no pending callback would otherwise
                // finish the load.
                if (i == index || pendingBatch <= 0) {
                    AppConfig.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            innerListener.onLoad();
                        }
                    });
                }
                return;
            }
            switch (platform) {
                case "gdt":
                    // gdt loads only when "lns" or the SIM state is nonzero and the stored gdt
                    // count is still under AppConfig.defaultPrice.
                    if (lnsValue != 0 || AppConfig.hasSimState != 0) {
                        int gdtCount = PrefsStore.getGdtCount(context);
                        if (AppConfig.defaultPrice > gdtCount) {
                            if (!TextUtils.isEmpty(adKey) && AppConfig.gdtInitialized) {
                                loadGdt(adKey.trim(), priceBase, false, priorityCallback);
                            } else {
                                limit++;
                                AdLogger.logVerbose("reward----" + platform, "未初始化，跳过");
                            }
                        } else {
                            limit++;
                            AdLogger.logVerbose("reward----" + platform, "优量汇已达到次数限制，不再请求优量汇广告");
                        }
                    } else {
                        limit++;
                        AdLogger.logVerbose("reward----" + platform, "无手机卡，跳过");
                    }
                    break;
                case "gm":
                    if (!TextUtils.isEmpty(adKey) && AppConfig.gmInitialized) {
                        loadCsj(adKey.trim(), priceBase, false, priorityCallback);
                    } else {
                        limit++;
                        AdLogger.logVerbose("reward----" + platform, "未初始化，跳过");
                    }
                    break;
                case "csj":
                    if (!TextUtils.isEmpty(adKey) && AppConfig.csjInitialized) {
                        loadCsj(adKey.trim(), priceBase, false, priorityCallback);
                    } else {
                        limit++;
                        AdLogger.logVerbose("reward----" + platform, "未初始化，跳过");
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(adKey) && AppConfig.ksInitialized) {
                        loadKs(adKey.trim(), priceBase, placementKey, false, priorityCallback);
                    } else {
                        limit++;
                        AdLogger.logVerbose("reward----" + platform, "未初始化，跳过");
                    }
                    break;
                case "sig":
                    if (!TextUtils.isEmpty(adKey)  && AppConfig.sigInitialized) {
                        loadSig(adKey.trim(), priceBase, false, priorityCallback);
                    } else {
                        limit++;
                        AdLogger.logVerbose("reward----" + platform, "未初始化，跳过");
                    }
                    break;
                case "bd":
                    if (!TextUtils.isEmpty(adKey) && AppConfig.bdInitialized) {
                        loadBd(adKey.trim(), priceBase, placementKey, false, priorityCallback);
                    } else {
                        limit++;
                        AdLogger.logVerbose("reward----" + platform, "未初始化，跳过");
                    }
                    break;
                case "qm":
                    if (!TextUtils.isEmpty(adKey) && AppConfig.qmInitialized) {
                        loadQm(adKey.trim(), priceBase, false, priorityCallback);
                    } else {
                        limit++;
                        AdLogger.logVerbose("reward----" + platform, "未初始化，跳过");
                    }
                    break;
                case "zy":
                    if (!TextUtils.isEmpty(adKey) && AppConfig.zyInitialized) {
                        loadZy(adKey.trim(), priceBase, false, priorityCallback);
                    } else {
                        limit++;
                        AdLogger.logVerbose("reward----" + platform, "未初始化，跳过");
                    }
                    break;
                case "jy":
                    if (!TextUtils.isEmpty(adKey) && AppConfig.jyInitialized) {
                        loadJy(adKey.trim(), priceBase, false, priorityCallback);
                    } else {
                        limit++;
                        AdLogger.logVerbose("reward----" + platform, "未初始化，跳过");
                    }
                    break;
                case "wm":
                    if (!TextUtils.isEmpty(adKey) && AppConfig.wmInitialized) {
                        loadWm(adKey.trim(), priceBase, false, priorityCallback);
                    } else {
                        limit++;
                        AdLogger.logVerbose("reward----" + platform, "未初始化，跳过");
                    }
                    break;
                case "tk":
                    if (!TextUtils.isEmpty(adKey) && AppConfig.tkInitialized) {
                        loadTk(adKey.trim(), priceBase, false, priorityCallback);
                    } else {
                        limit++;
                        AdLogger.logVerbose("reward----" + platform, "未初始化，跳过");
                    }
                    break;
                case "hx":
                    if (!TextUtils.isEmpty(adKey) && AppConfig.hxInitialized) {
                        loadHx(adKey.trim(), priceBase, false, priorityCallback);
                    } else {
                        limit++;
                        AdLogger.logVerbose("reward----" + platform, "未初始化，跳过");
                    }
                    break;
                default:
                    limit++;
                    AdLogger.logVerbose("reward----" + platform, "不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
            // Stops when the concurrency cap is reached; the callbacks resume from nextIndex as
            // loads finish.
            if (pendingBatch >= concurrency) {
                break;
            }
        }
        // Loads are in flight, so their callbacks decide what happens next.
        if (pendingBatch > 0) {
            return;
        }
        // With nothing pending, the floor loader runs once per load, after the list gives no fill
        // in flight.
        if (floorPrice >= 1 && !floorLoaded) {
            floorLoaded = true;
            loadSup(floorPrice, priorityCallback);
            return;
        }
        // No fill yet: CJ-10004 is signalled only with no floor price and the list exhausted. With
        // a floor price set, the result comes from the bid queue or loadTimeoutTask.
        if (bestEcpm < 0) {
            if ((floorPrice < 1) && nextIndex >= adCount) {
                errorCode = "CJ-10004";
                errorMessage = "广告填充失败，请稍后尝试~";
                AppConfig.mainHandler.post(secondaryTimeoutTask);
                return;
            }
        } else if (nextIndex >= adCount) {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    innerListener.onLoad();
                }
            });
        }
    }

    /**
     * Dispatches every remaining bid entry in one pass, with no price cut or concurrency limit.
     * Skipped entries are only logged, and serialIndex advances past each one.
     */
    private void loadSerial(final JSONArray arr, final int start) {
        // Without a context, only the bid half of the failure is signalled.
        if (context == null) {
            errorCode = "CJ-10006";
            errorMessage = "Context为null";
            AppConfig.mainHandler.post(primaryTimeoutTask);
            return;
        }
        int currentIndex = start;
        while (currentIndex < bidCount) {
            JSONObject bidObj = arr.optJSONObject(currentIndex);
            // Updated per entry so reruns through secondDispatchTask start after the entries
            // already dispatched.
            serialIndex = currentIndex + 1;
            String encodedName = bidObj.optString("plat");
            int bidPrice = bidObj.optInt("sort");
            String bidAdKey = bidObj.optString("id");
            // Same suffix rule as loadBatch, so a name like "ks-1" loads as "ks".
            if (encodedName.indexOf("-") > 0) {
                encodedName = encodedName.substring(0, encodedName.indexOf("-"));
            }
            String token = bidObj.optString("token");
            switch (encodedName) {
                case "gdt":
                    if (lnsValue != 0 || AppConfig.hasSimState != 0) {
                        int gdtCount = PrefsStore.getGdtCount(context);
                        if (AppConfig.defaultPrice > gdtCount) {
                            if (!TextUtils.isEmpty(bidAdKey) && AppConfig.gdtInitialized) {
                                loadGdt(bidAdKey.trim(), bidPrice, true, serialCallback);
                            } else {
                                AdLogger.logVerbose("reward----" + encodedName, "未初始化，跳过");
                            }
                        } else {
                            AdLogger.logVerbose("reward----" + encodedName, "优量汇已达到次数限制，不再请求优量汇广告");
                        }
                    } else {
                        AdLogger.logVerbose("reward----" + encodedName, "无手机卡，跳过");
                    }
                    break;
                case "gm":
                    if (!TextUtils.isEmpty(bidAdKey) && AppConfig.gmInitialized) {
                        loadCsj(bidAdKey.trim(), bidPrice, true, serialCallback);
                    } else {
                        AdLogger.logVerbose("reward----" + encodedName, "未初始化，跳过");
                    }
                    break;
                case "csj":
                    if (!TextUtils.isEmpty(bidAdKey) && AppConfig.csjInitialized) {
                        loadCsj(bidAdKey.trim(), bidPrice, true, serialCallback);
                    } else {
                        AdLogger.logVerbose("reward----" + encodedName, "未初始化，跳过");
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(bidAdKey) && AppConfig.ksInitialized) {
                        loadKs(bidAdKey.trim(), bidPrice, token, true, serialCallback);
                    } else {
                        AdLogger.logVerbose("reward----" + encodedName, "未初始化，跳过");
                    }
                    break;
                case "sig":
                    if (!TextUtils.isEmpty(bidAdKey) && AppConfig.sigInitialized) {
                        loadSig(bidAdKey.trim(), bidPrice, true, serialCallback);
                    } else {
                        AdLogger.logVerbose("reward----" + encodedName, "未初始化，跳过");
                    }
                    break;
                case "bd":
                    if (!TextUtils.isEmpty(bidAdKey) && AppConfig.bdInitialized) {
                        loadBd(bidAdKey.trim(), bidPrice, token, true, serialCallback);
                    } else {
                        AdLogger.logVerbose("reward----" + encodedName, "未初始化，跳过");
                    }
                    break;
                case "qm":
                    if (!TextUtils.isEmpty(bidAdKey) && AppConfig.qmInitialized) {
                        loadQm(bidAdKey.trim(), bidPrice, true, serialCallback);
                    } else {
                        AdLogger.logVerbose("reward----" + encodedName, "未初始化，跳过");
                    }
                    break;
                case "zy":
                    if (!TextUtils.isEmpty(bidAdKey) && AppConfig.zyInitialized) {
                        loadZy(bidAdKey.trim(), bidPrice, true, serialCallback);
                    } else {
                        AdLogger.logVerbose("reward----" + encodedName, "未初始化，跳过");
                    }
                    break;
                case "jy":
                    if (!TextUtils.isEmpty(bidAdKey) && AppConfig.jyInitialized) {
                        loadJy(bidAdKey.trim(), bidPrice, true, serialCallback);
                    } else {
                        AdLogger.logVerbose("reward----" + encodedName, "未初始化，跳过");
                    }
                    break;
                case "wm":
                    if (!TextUtils.isEmpty(bidAdKey) && AppConfig.wmInitialized) {
                        loadWm(bidAdKey.trim(), bidPrice, true, serialCallback);
                    } else {
                        AdLogger.logVerbose("reward----" + encodedName, "未初始化，跳过");
                    }
                    break;
                case "tk":
                    if (!TextUtils.isEmpty(bidAdKey) && AppConfig.tkInitialized) {
                        loadTk(bidAdKey.trim(), bidPrice, true, serialCallback);
                    } else {
                        AdLogger.logVerbose("reward----" + encodedName, "未初始化，跳过");
                    }
                    break;
                case "hx":
                    if (!TextUtils.isEmpty(bidAdKey) && AppConfig.hxInitialized) {
                        loadHx(bidAdKey.trim(), bidPrice, true, serialCallback);
                    } else {
                        AdLogger.logVerbose("reward----" + encodedName, "未初始化，跳过");
                    }
                    break;
                default:
                    AdLogger.logVerbose("reward----" + encodedName, "不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
            currentIndex = currentIndex + 1;
        }
        // Bid loads are in flight and serialCallback will recheck.
        if (pendingSerial > 0) {
            return;
        }
        // Nothing filled and nothing pending; this reports only the bid half of the failure. With
        // a fill present, completion comes through the callbacks' onLoad.
        if (bestEcpm < 0) {
            errorCode = "CJ-10004";
            errorMessage = "广告填充失败，请稍后尝试~";
            AppConfig.mainHandler.post(primaryTimeoutTask);
        }
    }

    /**
     * Releases loaders built from either list except the one whose id matches keepId, so only the
     * winner stays in its map.
     */
    private void releaseExcept(String keepId) {
        releaseFromArray(adArray, keepId);
        releaseFromArray(bidArray, keepId);
    }

    /**
     * Walks the config list instead of the maps, so only loaders whose ids appear in the list are
     * looked up.
     */
    private void releaseFromArray(JSONArray arr, String keepId) {
        if (arr == null) {
            return;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject entry = arr.optJSONObject(i);
            String encodedName = entry.optString("plat");
            String entryKey = entry.optString("id");
            // Uses the same suffix rule as the loaders, so each id is looked up in the map it was
            // stored in ("gm" and "csj" share csjAds).
            if (encodedName.indexOf("-") > 0) {
                encodedName = encodedName.substring(0, encodedName.indexOf("-"));
            }
            // The shown ad is skipped so that it is not destroyed while it is on screen.
            if (entryKey.equals(keepId)) {
                continue;
            }
            switch (encodedName) {
                case "gdt":
                    if (gdtAds.get(entryKey) != null) {
                        gdtAds.get(entryKey).releaseRewardVideo();
                        gdtAds.remove(entryKey);
                    }
                    break;
                case "gm":
                case "csj":
                    if (csjAds.get(entryKey) != null) {
                        csjAds.get(entryKey).destroyReward();
                        csjAds.remove(entryKey);
                    }
                    break;
                case "ks":
                    if (ksAds.get(entryKey) != null) {
                        ksAds.get(entryKey).releaseRewardAd();
                        ksAds.remove(entryKey);
                    }
                    break;
                case "sig":
                    if (sigAds.get(entryKey) != null) {
                        sigAds.get(entryKey).destroyReward();
                        sigAds.remove(entryKey);
                    }
                    break;
                case "bd":
                    if (bdAds.get(entryKey) != null) {
                        bdAds.get(entryKey).clearRewardAd();
                        bdAds.remove(entryKey);
                    }
                    break;
                case "qm":
                    if (qmAds.get(entryKey) != null) {
                        qmAds.get(entryKey).destroy();
                        qmAds.remove(entryKey);
                    }
                    break;
                case "zy":
                    if (zyAds.get(entryKey) != null) {
                        zyAds.get(entryKey).destroyRewardVideoAd();
                        zyAds.remove(entryKey);
                    }
                    break;
                case "tk":
                    if (tkAds.get(entryKey) != null) {
                        tkAds.get(entryKey).resume();
                        tkAds.remove(entryKey);
                    }
                    break;
                case "wm":
                    if (wmAds.get(entryKey) != null) {
                        wmAds.get(entryKey).destroyRewardVideoAd();
                        wmAds.remove(entryKey);
                    }
                    break;
            }
        }
    }
}
