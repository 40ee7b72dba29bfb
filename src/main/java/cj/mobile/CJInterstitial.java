/*
 * Runs one interstitial load as a price auction across many per-platform loaders, then shows and
 * settles the winner. loadAd arms a timeout and reads a JSON config, from the stored copy if one
 * exists and otherwise from the network. parseResponse then posts adListTask and bidListTask on a
 * worker-thread handler. Both lists start loaders on the main thread up to the concurrency limit,
 * and loadListener and bidListener track the best price, free slots and start further entries.
 * proxyListener reports load or error to the caller at most once, after nothing is pending or the
 * timeout fires, and calls biddingResult first. showAd then calls the winning loader, found by
 * platform and slotId, and releases the others.
 */
package cj.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cj.mobile.ad.AdController;
import cj.mobile.ad.AdSlot2;
import cj.mobile.ad.AdLoader;
import cj.mobile.ad.CsjAdManager;
import cj.mobile.ad.GdtAdLoader;
import cj.mobile.ad.HailiangAdManager;
import cj.mobile.ad.HxAdapter;
import cj.mobile.ad.JyAdAdapter;
import cj.mobile.ad.KsAdLoader;
import cj.mobile.ad.MultiAdLoader;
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
import cj.mobile.listener.CJInterstitialListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance runs one load at a time. loadAd clears every per-load field through resetState but
 * keeps the per-slot loader maps, so a slot's loader is reused by later loads of this object.
 */
public class CJInterstitial {
    private Context ctx;
    private String adId;
    private CJInterstitialListener adListener;
    /**
     * platform and slotId name the current best loader. platform is also a state flag: it is empty
     * before any win and after showAd, and it holds the literal "destroy" after destroy, which the
     * callbacks, showAd and isValid check.
     */
    private String platform, slotId;
    private String prevPlatform;
    /**
     * Takes the old bestPrice each time a higher price arrives, so it is the price that was
     * replaced, not the highest loser. Successes at 500 then 800 give 500, but 800 then 500 leave
     * it at -1.
     */
    private int secondPrice;
    /**
     * isLoaded is true when the current winner came from the bid list. isBidReady is set by
     * noFillTask. isCancelled is set by the timeout and makes later loader callbacks do nothing.
     */
    private boolean isLoaded, isFinished, isBidReady, isCancelled;
    /**
     * adCount is the waterfall length and is lowered to cut the list. loadIndex is the next
     * waterfall entry to try, and bidProcessed is the same for the bid list. The pending counters
     * hold loads started and not yet called back.
     */
    private int adCount, loadIndex, pendingCount, pendingBidCount;
    private Handler handler;
    /**
     * Read from config "fp". When it is 1 or more, the support loader is tried once after the
     * waterfall runs dry.
     */
    private int fillPolicy;
    private JSONArray adList, bidList;
    /**
     * A share in ten-thousandths taken off listed prices for comparison. For example, 2000
     * compares a listed 1000 as 800. When it is 0, prices are used as listed and getEcpm reports
     * 0.
     */
    private int discountRate;
    private String requestId;
    /**
     * The most loads each list keeps in flight at once. It is replaced by config "con", and a
     * value below 1, including a missing key, falls back to 6.
     */
    private int concurrency = 6;
    /**
     * Config "lns". When both it and AppConfig.hasSimState are 0, gdt entries are skipped in both
     * lists.
     */
    private int simState = 1;
    private boolean isFillRequested;
    private String errorCode, errorMessage;
    /**
     * Set once the caller has been given a load or an error. Every later outcome of the same load
     * is ignored.
     */
    private boolean isErrorReported;
    private String adType = "";
    private int bidCount, bidProcessed;
    /**
     * -1 means nothing has loaded yet. Any success at 0 or above beats it.
     */
    private int bestPrice = -1;
    private String adTag = "";
    /**
     * In milliseconds. It is not reset between loads, so the value from the last parsed config
     * carries over.
     */
    private int loadTimeout = 10000;
    /**
     * Set only by bidFailTask and read by noFillTask. Together with isBidReady it lets the error
     * through only after both failure tasks have run.
     */
    private boolean isTimedOut;
    private boolean isVideoSound;
    private boolean isBiddingDone;
    /**
     * Set in loadAd. biddingResult reports the time elapsed since then.
     */
    private long startTime;
    private final String adKind = "interstitial";

    /**
     * Every outcome goes through here to the caller's listener. Each one is reposted to
     * AppConfig.mainHandler, so adListener always runs on that handler's thread whichever thread
     * the loader used.
     */
    private CJInterstitialListener proxyListener = new CJInterstitialListener() {
        @Override
        public void onError(final String code, final String msg) {
            // The flag is set before posting, so a second error, or an onLoad arriving later,
            // cannot reach the caller.
            if (!isErrorReported) {
                isErrorReported = true;
                AppConfig.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The auction result is also sent on the error path, so loaders created
                        // during a failed load still receive an outcome before the caller hears of
                        // the failure.
                        biddingResult();
                        if (adListener != null) {
                            adListener.onError(code, msg);
                        }
                    }
                });
            }
        }

        @Override
        public void onLoad() {
            // While loads are still in flight it waits, unless the timeout has cancelled the load.
            // In that case it settles at once with whatever price is held.
            if ((pendingBidCount > 0 || pendingCount > 0) && !isCancelled) return;
            // Untried entries in either list also make it wait, except after cancellation.
            if ((loadIndex < adCount || bidProcessed < bidCount) && !isCancelled) return;
            if (isErrorReported) return;
            // Reaching this point with no price means both lists ended without a success, so it
            // becomes the generic fill failure.
            if (bestPrice < 0) {
                errorCode = "CJ-10004";
                errorMessage = "广告填充失败，请稍后尝试~";
                proxyListener.onError(errorCode, errorMessage);
                return;
            }
            // Marked before posting, so the timeout or a late callback cannot report a second
            // outcome.
            isErrorReported = true;
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    biddingResult();
                    if (adListener != null) {
                        adListener.onLoad();
                    }
                }
            });
        }

        @Override
        public void onShow() {
            // Show, click and close have no once-only guard. They are forwarded every time a
            // loader reports them.
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onShow();
                    }
                }
            });
        }

        @Override
        public void onClick() {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onClick();
                    }
                }
            });
        }

        @Override
        public void onClose() {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onClose();
                    }
                }
            });
        }
    };

    /**
     * One loader per slot id for each platform family. Each is created on first use in its load
     * helper and kept until releaseOthers or destroy removes it.
     */
    private Map<String, GdtAdLoader> gdtAds = new HashMap<>();
    private Map<String, CsjAdManager> csjAds = new HashMap<>();
    private Map<String, KsAdLoader> ksAds = new HashMap<>();
    private Map<String, AdController> bdAds = new HashMap<>();
    private Map<String, HailiangAdManager> qmAds = new HashMap<>();
    private Map<String, SigmobAdapter> sigAds = new HashMap<>();
    private Map<String, AdLoader> tkAds = new HashMap<>();
    private Map<String, ZyAdLoader> zyAds = new HashMap<>();
    private Map<String, JyAdAdapter> jyAds = new HashMap<>();
    private Map<String, MultiAdLoader> asAds = new HashMap<>();
    private Map<String, WmAdAgent> wmAds = new HashMap<>();
    private Map<String, HxAdapter> hxAds = new HashMap<>();
    /**
     * Created lazily by loadSupport and reused. showAd uses it when the winning platform string is
     * "sup".
     */
    private AdSlot2 supportLoader;

    /**
     * Empty until a loader reports its style through onAdType. Each report overwrites the last,
     * whichever list it came from.
     */
    public String getAdType() {
        return adType;
    }

    /**
     * Returns 0 when discountRate is 0. Otherwise it returns the best price as reported by the winning
     * loader, before the scale-up done in biddingResult.
     */
    public int getEcpm() {
        if (discountRate == 0) {
            return 0;
        } else {
            return bestPrice;
        }
    }

    /**
     * Holds the rId from the stored config when that was parsed. When the config came straight
     * from the network, it is a freshly generated id instead.
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * True only while a winner is held. showAd empties platform after displaying, destroy sets it
     * to "destroy", and a failed load leaves it empty.
     */
    public boolean isValid() {
        return platform != null && !platform.equals("") && !platform.equals("destroy");
    }

    /**
     * Read when the ks, gdt and jy loaders are set up, which happens during loadAd. It must
     * therefore be set before loadAd to affect that load.
     */
    public CJInterstitial setIsVideoSound(boolean sound) {
        isVideoSound = sound;
        return this;
    }

    /**
     * Called on the worker thread before each post. The counter therefore rises before the loop
     * compares it with concurrency and before any callback can lower it.
     */
    private void countPending(boolean isBid) {
        if (isBid) {
            incrementBidPending();
        } else {
            incrementPending();
        }
    }

    /**
     * Sends the auction outcome to every loader created in this load. Each one not keyed by the
     * winning slotId gets a loss notice with the winning price, and the winner gets the second
     * price. Prices are scaled back up by the discountRate share. For example, discountRate 2000 gives rate
     * 0.8, so a best of 800 becomes 1000 and a second of 600 becomes 750. The int cast truncates
     * (801 becomes 1001), and a second price of -1 (only one success) stays -1. The winning price
     * and the load duration are also recorded. The isBiddingDone guard makes repeat calls from the
     * listener paths and from showAd do nothing until the next resetState.
     */
    public void biddingResult() {
        if (isBiddingDone) return;
        isBiddingDone = true;
        int actualBid = bestPrice;
        int actualSecond = secondPrice;
        if (discountRate != 0) {
            double rate = (10000.0 - discountRate) / 10000;
            actualBid = (int) (actualBid / rate);
            actualSecond = (int) (actualSecond / rate);
        }
        long duration = System.currentTimeMillis() - startTime;
        // The duration runs from startTime in loadAd. On a timeout it is roughly loadTimeout.
        AdHttpClient.flushStats(ctx, adId, discountRate, requestId, duration);
        String posId = slotId;
        // On a failed load this records an empty platform with -1, since -1 scaled and truncated
        // stays -1.
        AppConfig.savePriceInfo(ctx, adId, platform, actualBid);
        for (Map.Entry<String, GdtAdLoader> entry : gdtAds.entrySet()) {
            GdtAdLoader ad = entry.getValue();
            if (!entry.getKey().equals(posId)) {
                // gdt losers also receive isLoaded, that is, whether the winner came from the bid
                // list.
                ad.sendLossNotification(actualBid, isLoaded, platform);
            } else {
                ad.sendWinNotification(actualSecond);
            }
        }
        for (Map.Entry<String, HailiangAdManager> entry : qmAds.entrySet()) {
            HailiangAdManager ad = entry.getValue();
            if (!entry.getKey().equals(posId)) {
                ad.notifyLoss(actualBid, platform);
            } else {
                ad.notifyWin(actualSecond);
            }
        }
        for (Map.Entry<String, KsAdLoader> entry : ksAds.entrySet()) {
            KsAdLoader ad = entry.getValue();
            if (!entry.getKey().equals(posId)) {
                // ks losers are sent the winning price through reportExposureFailed, and the ks
                // winner receives the second price through setBidEcpm.
                ad.reportExposureFailed(actualBid, platform);
            } else {
                ad.setBidEcpm(actualSecond);
            }
        }
        for (Map.Entry<String, SigmobAdapter> entry : sigAds.entrySet()) {
            SigmobAdapter ad = entry.getValue();
            if (!entry.getKey().equals(posId)) {
                ad.sendLossNotice(actualBid, platform);
            } else {
                ad.sendWinNotice(actualSecond);
            }
        }
        for (Map.Entry<String, AdController> entry : bdAds.entrySet()) {
            AdController ad = entry.getValue();
            if (!entry.getKey().equals(posId)) {
                ad.reportBiddingFail(actualBid);
            } else {
                ad.reportBiddingSuccess(actualSecond);
            }
        }
        for (Map.Entry<String, ZyAdLoader> entry : zyAds.entrySet()) {
            ZyAdLoader ad = entry.getValue();
            if (!entry.getKey().equals(posId)) {
                ad.notifyBidLoss(actualBid, platform);
            } else {
                ad.notifyBidWin(actualSecond);
            }
        }
        for (Map.Entry<String, JyAdAdapter> entry : jyAds.entrySet()) {
            JyAdAdapter ad = entry.getValue();
            if (!entry.getKey().equals(posId)) {
                ad.reportBiddingFail(actualBid, platform);
            } else {
                ad.reportBiddingSuccess(actualSecond);
            }
        }
        for (Map.Entry<String, WmAdAgent> entry : wmAds.entrySet()) {
            WmAdAgent ad = entry.getValue();
            if (!entry.getKey().equals(posId)) {
            } else {
                ad.sendWinNotification();
            }
        }
        for (Map.Entry<String, HxAdapter> entry : hxAds.entrySet()) {
            HxAdapter ad = entry.getValue();
            if (!entry.getKey().equals(posId)) {
                ad.sendLossNotice(actualBid, platform);
            } else {
                // Unlike the other families, the hx winner is sent the winning price rather than
                // the second price.
                ad.sendWinNotice(actualBid);
            }
        }
    }

    /**
     * Counted as a waterfall load, so its result through loadListener lowers pendingCount like any
     * other entry.
     */
    private void loadSupport(final int fillPolicy, final AdLoadCallback cb) {
        countPending(false);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (supportLoader == null) {
                    supportLoader = new AdSlot2();
                }
                supportLoader.loadInterstitial(ctx, requestId, adId, proxyListener, cb);
            }
        });
    }

    /**
     * Each load helper follows one pattern. It counts the load on the calling thread, then on the
     * main thread creates or reuses the slot's loader and starts it with the shared discountRate,
     * the entry's listed price, proxyListener and the list's callback cb.
     */
    private void loadCsj(final String posId, final int ecpm, final boolean isBidding, final AdLoadCallback cb) {
        countPending(isBidding);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (csjAds.get(posId) == null) {
                    // The bidding flag is set only when the loader is first created. A later load
                    // of the same slot id from the other list reuses the loader with its old flag.
                    csjAds.put(posId, new CsjAdManager().withCacheEnabled(isBidding));
                }
                csjAds.get(posId).withDiscount(discountRate).withEcpm(ecpm).loadInterstitial(ctx, adId, requestId, posId, proxyListener, cb);
            }
        });
    }

    /**
     * appId carries the entry's "token" field through to the ks loader.
     */
    private void loadKs(final String posId, final String appId, final int ecpm, final boolean isBidding, final AdLoadCallback cb) {
        countPending(isBidding);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ksAds.get(posId) == null) {
                    ksAds.put(posId, new KsAdLoader().setBidding(isBidding));
                }
                ksAds.get(posId).setSoundEnabled(isVideoSound).setDiscountRate(discountRate).setAppId(appId).setEcpm(ecpm).loadInterstitialAd2(ctx, adId, requestId, posId, proxyListener, cb);
            }
        });
    }

    /**
     * For bd, the entry's token is passed to setUpdateMode.
     */
    private void loadBd(final String posId, final int ecpm, final String appId, final boolean isBidding, final AdLoadCallback cb) {
        countPending(isBidding);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bdAds.get(posId) == null) {
                    bdAds.put(posId, new AdController().setBidding(isBidding));
                }
                bdAds.get(posId).setDiscount(discountRate).setUpdateMode(appId).setEcpm(ecpm).loadInterstitial(ctx, posId, requestId, adId, proxyListener, cb);
            }
        });
    }

    /**
     * setFloorPrice receives the listed, undiscounted price. discountRate is handed over
     * separately.
     */
    private void loadGdt(final String posId, final int ecpm, final boolean isBidding, final AdLoadCallback cb) {
        countPending(isBidding);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gdtAds.get(posId) == null) {
                    gdtAds.put(posId, new GdtAdLoader().setBidding(isBidding));
                }
                gdtAds.get(posId).setSoundOn(isVideoSound).setDiscountRate(discountRate).setFloorPrice(ecpm).loadInterstitial(ctx, posId, requestId, adId, proxyListener, cb);
            }
        });
    }

    /**
     * Same pattern as the other helpers. The loader gets the listed price through setPrice and
     * discountRate through setBidDiscount.
     */
    private void loadQm(final String posId, final int ecpm, final boolean isBidding, final AdLoadCallback cb) {
        countPending(isBidding);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (qmAds.get(posId) == null) {
                    qmAds.put(posId, new HailiangAdManager().setBidding(isBidding));
                }
                qmAds.get(posId).setBidDiscount(discountRate).setPrice(ecpm).loadInterstitialAd(ctx, adId, posId, requestId, proxyListener, cb);
            }
        });
    }

    /**
     * Same pattern. The listed price goes to setBidFloor.
     */
    private void loadSig(final String posId, final int ecpm, final boolean isBidding, final AdLoadCallback cb) {
        countPending(isBidding);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sigAds.get(posId) == null) {
                    sigAds.put(posId, new SigmobAdapter().setBidding(isBidding));
                }
                sigAds.get(posId).setDiscountRate(discountRate).setBidFloor(ecpm).loadInterstitial(ctx, requestId, posId, adId, proxyListener, cb);
            }
        });
    }

    /**
     * Same pattern. The listed price goes to setFloorPrice.
     */
    private void loadTk(final String posId, final int ecpm, final boolean isBidding, final AdLoadCallback cb) {
        countPending(isBidding);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tkAds.get(posId) == null) {
                    tkAds.put(posId, new AdLoader().setBidding(isBidding));
                }
                tkAds.get(posId).setDiscountRate(discountRate).setFloorPrice(ecpm).loadInterstitial(ctx, adId, requestId, posId, proxyListener, cb);
            }
        });
    }

    /**
     * Same pattern. The listed price goes to setPrice.
     */
    private void loadZy(final String posId, final int ecpm, final boolean isBidding, final AdLoadCallback cb) {
        countPending(isBidding);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (zyAds.get(posId) == null) {
                    zyAds.put(posId, new ZyAdLoader().setBidding(isBidding));
                }
                zyAds.get(posId).setDiscountRate(discountRate).setPrice(ecpm).loadInterstitial(ctx, adId, posId, requestId, proxyListener, cb);
            }
        });
    }

    /**
     * The sound flag is passed to setMute2 as given, with no inversion.
     */
    private void loadJy(final String posId, final int ecpm, final boolean isBidding, final AdLoadCallback cb) {
        countPending(isBidding);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jyAds.get(posId) == null) {
                    jyAds.put(posId, new JyAdAdapter().setBidding(isBidding));
                }
                jyAds.get(posId).setMute2(isVideoSound).setBidDiscount(discountRate).setPriceValue(ecpm).loadInterstitial(ctx, adId, posId, requestId, proxyListener, cb);
            }
        });
    }

    /**
     * Same pattern with the with-style setters.
     */
    private void loadAs(final String posId, final int ecpm, final boolean isBidding, final AdLoadCallback cb) {
        countPending(isBidding);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (asAds.get(posId) == null) {
                    asAds.put(posId, new MultiAdLoader().withBidding(isBidding));
                }
                asAds.get(posId).withDiscountRate(discountRate).withEcpm(ecpm).loadInterstitialAd(ctx, adId, posId, requestId, proxyListener, cb);
            }
        });
    }

    /**
     * Same pattern. The listed price goes to setFloorPrice.
     */
    private void loadWm(final String posId, final int ecpm, final boolean isBidding, final AdLoadCallback cb) {
        countPending(isBidding);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (wmAds.get(posId) == null) {
                    wmAds.put(posId, new WmAdAgent().setBidding(isBidding));
                }
                wmAds.get(posId).setDiscount(discountRate).setFloorPrice(ecpm).loadInterstitialAd(ctx, adId, posId, requestId, proxyListener, cb);
            }
        });
    }

    /**
     * Same pattern. The listed price goes to withFloorPrice.
     */
    private void loadHx(final String posId, final int ecpm, final boolean isBidding, final AdLoadCallback cb) {
        countPending(isBidding);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (hxAds.get(posId) == null) {
                    hxAds.put(posId, new HxAdapter().withBidding(isBidding));
                }
                hxAds.get(posId).withDiscountRate(discountRate).withFloorPrice(ecpm).loadInterstitial(ctx, adId, posId, requestId, proxyListener, cb);
            }
        });
    }

    /**
     * The counters change under this object's lock. fillFromAdList holds the same lock, so a
     * waterfall decrement from another thread waits until the current loop pass ends.
     */
    private synchronized void incrementBidPending() {
        pendingBidCount++;
    }

    private synchronized void decrementBidPending() {
        pendingBidCount--;
    }

    private synchronized void incrementPending() {
        pendingCount++;
    }

    private synchronized void decrementPending() {
        pendingCount--;
    }

    /**
     * Returns every per-load field to its empty state: bestPrice -1, secondPrice -1 and all
     * counters 0. The loader maps, supportLoader, concurrency and loadTimeout are kept. A new
     * Handler on AppConfig.workerThread is built each time, and both list tasks run on it.
     */
    private void resetState() {
        discountRate = 0;
        platform = "";
        requestId = "";
        adType = "";
        prevPlatform = "";
        adTag = "";
        secondPrice = -1;
        bidCount = 0;
        adCount = 0;
        isLoaded = false;
        isFinished = false;
        isFillRequested = false;
        pendingCount = 0;
        pendingBidCount = 0;
        isBidReady = false;
        isCancelled = false;
        isBiddingDone = false;
        loadIndex = 0;
        isErrorReported = false;
        bidProcessed = 0;
        bestPrice = -1;
        slotId = "";
        isTimedOut = false;
        AppConfig.startWorkerThread();
        handler = new Handler(AppConfig.workerThread.getLooper());
    }

    /**
     * Requires AppConfig.initDone. Without it the listener gets CJ-10005 directly on the calling
     * thread, so the listener must not be null here.
     */
    public void loadAd(final Context ctx, final String adId, final CJInterstitialListener adListener) {
        if (!AppConfig.initDone) {
            adListener.onError("CJ-10005", "请检查初始化是否成功");
            return;
        }
        this.ctx = ctx;
        this.adId = adId;
        this.adListener = adListener;
        // Resetting before the stored config is parsed matters, because parsing fills the fields
        // that resetState clears.
        resetState();
        startTime = System.currentTimeMillis();
        AdLogger.logInfo("开始调用" + "Interstitial", adId);
        // a cached config is used right away; the fresh one is only stored for the next load
        if (!PrefsStore.getString(ctx, "ad" + this.adId).equals("")) {
            parseResponse(PrefsStore.getString(ctx, "ad" + this.adId), "");
        }
        // The timer is armed after a stored config has been parsed, so that config's "load" value
        // applies at once. A network-only config is parsed after arming, so the previous
        // loadTimeout is used. Any timer left from an earlier load is removed first.
        AppConfig.mainHandler.removeCallbacks(timeoutTask);
        AppConfig.mainHandler.postDelayed(timeoutTask, loadTimeout);
        Map<String, Object> extra = new HashMap<>();
        extra.put("app\u212aey", AppConfig.appId);
        extra.put("advertId", adId);
        AdHttpClient.postWithDeviceInfo(ctx, AdUrls.adConfigUrl, extra, new HttpCallback() {
            @Override
            public void onFailure(IOException ex) {
                // A network failure is reported only when no stored config exists. Otherwise the
                // load started from the stored copy decides the outcome.
                if (PrefsStore.getString(ctx, "ad" + CJInterstitial.this.adId).equals("")) {
                    errorCode = "CJ-10001";
                    errorMessage = "网络状态较差，请稍后重试~";
                    // Both failure tasks are posted, because the error only reaches the caller
                    // after each of them has run.
                    AppConfig.mainHandler.post(bidFailTask);
                    AppConfig.mainHandler.post(noFillTask);
                }
            }

            @Override
            public void onSuccess(String response) {
                if (PrefsStore.getString(ctx, "ad" + CJInterstitial.this.adId).equals("")) {
                    CJInterstitial.this.parseResponse(response,
                            AppConfig.generateRequestId());
                }
                // The response is stored whatever its code, so the next load of this ad id parses
                // this response first.
                PrefsStore.putString(ctx, "ad" + CJInterstitial.this.adId, response);
            }
        });
    }

    /**
     * Only code 1 starts loading. Any other code, or JSON that fails to parse, sets errorCode and
     * errorMessage and posts both failure tasks.
     */
    private void parseResponse(String json, String directRid) {
        try {
            JSONObject resp = new JSONObject(json);
            int code = resp.optInt("code");
            String message = resp.optString("message");
            if (code == 1) {
                adList = resp.optJSONArray("data");
                bidList = resp.optJSONArray("bid");
                // An empty directRid marks the stored copy, whose own "rId" is then used.
                requestId = directRid.equals("") ? resp.optString("rId") : directRid;
                fillPolicy = resp.optInt("fp");
                concurrency = resp.optInt("con");
                if (concurrency < 1) {
                    concurrency = 6;
                }
                simState = resp.optInt("lns");
                discountRate = resp.optInt("mId");
                // A "load" value below 100, including a missing key, becomes 5000 ms.
                loadTimeout = resp.optInt("load");
                if (loadTimeout < 100) {
                    loadTimeout = 5000;
                }
                // A missing "data" or "bid" array counts as empty. An empty bid list then posts
                // noFillTask right away when bidListTask runs.
                adCount = adList == null ? 0 : adList.length();
                bidCount = bidList == null ? 0 : bidList.length();
                AdLogger.logInfo("interstitial-http", requestId + "-" + concurrency);
                // When AppConfig.retryIndex is 1, both lists start 200 ms late. Otherwise they are
                // posted at once. The two lists proceed independently on the worker handler.
                if (AppConfig.retryIndex == 1) {
                    AdLogger.logVerbose("interstitial", "waitInit");
                    handler.postDelayed(adListTask, 200L);
                    handler.postDelayed(bidListTask, 200L);
                } else {
                    handler.post(adListTask);
                    handler.post(bidListTask);
                }
            } else {
                errorCode = "CJ-" + code;
                errorMessage = message;
                AppConfig.mainHandler.post(bidFailTask);
                AppConfig.mainHandler.post(noFillTask);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            errorCode = "CJ-10002";
            errorMessage = "数据解析失败";
            AppConfig.mainHandler.post(bidFailTask);
            AppConfig.mainHandler.post(noFillTask);
        }
    }

    /**
     * Fires loadTimeout ms after loadAd. If nothing has been reported yet, it cancels the load,
     * settles through onLoad if any price is held, and reports CJ-10008 if none is.
     */
    private Runnable timeoutTask = new Runnable() {
        public void run() {
            if (!isErrorReported) {
                isCancelled = true;
                if (bestPrice >= 0) {
                    proxyListener.onLoad();
                } else {
                    errorCode = "CJ-10008";
                    errorMessage = "加载超时";
                    proxyListener.onError(errorCode, errorMessage);
                }
            }
        }
    };

    /**
     * The two tasks form a two-part gate. bidFailTask marks the waterfall side and noFillTask the
     * bid side, and whichever runs second reports the error. For example, a waterfall failure
     * first sets isTimedOut, and the later bid-list failure sees both flags.
     */
    private Runnable bidFailTask = new Runnable() {
        @Override
        public void run() {
            isTimedOut = true;
            if (isBidReady && isTimedOut && !isErrorReported) {
                proxyListener.onError(errorCode, errorMessage);
            }
        }
    };

    private Runnable noFillTask = new Runnable() {
        @Override
        public void run() {
            isBidReady = true;
            // The price check keeps a held price from being turned into an error when the bid list
            // fails after a success.
            if (isBidReady && isTimedOut && bestPrice < 0) {
                proxyListener.onError(errorCode, errorMessage);
            }
        }
    };

    /**
     * Starts at loadIndex with a window of concurrency entries. Only parseResponse posts it; later
     * waterfall steps call fillFromAdList directly with a window of 1.
     */
    private Runnable adListTask = new Runnable() {
        @Override
        public void run() {
            fillFromAdList(adList, loadIndex, concurrency);
        }
    };

    /**
     * Walks waterfall entries from index, starting loads until pendingCount reaches concurrency or
     * the window ends. When a pass ends with nothing pending, it tries the support loader once if
     * fillPolicy allows. Otherwise it posts the waterfall failure or settles through onLoad.
     */
    private synchronized void fillFromAdList(JSONArray ads, int index, int count) {
        for (int i = index; i < index + count; ) {
            // remaining is the last valid index, so the loop also stops at the list end or at a
            // cut an earlier pass made by lowering adCount.
            int remaining = adCount - 1;
            if (remaining < i) break;
            JSONObject entry = ads.optJSONObject(i);
            // loadIndex advances before the entry is tried, so an entry is never revisited,
            // whether it is started, skipped or cut.
            loadIndex = i + 1;
            String plat = entry.optString("plat");
            int ecpm = entry.optInt("sort");
            String posId = entry.optString("id");
            // Anything from the first hyphen on is dropped, so "csj-x" is handled as "csj". A
            // hyphen at position 0 is left in place.
            if (plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }
            // the discounted price is only used for the comparison; loaders get the listed price
            int price = ecpm;
            if (discountRate != 0) {
                price = (int) (ecpm * (10000.0 - discountRate) / 10000);
            }
            // Once an entry's discounted price is below the best already held, it and everything
            // after it are cut by setting adCount to its index. For example, with discountRate 2000 an
            // entry listed at 900 compares as 720 against a held 800. If this was the first entry
            // of the call or no load is pending, onLoad is posted here to settle the result.
            if (price < bestPrice) {
                AdLogger.logVerbose("interstitial", "已有更高价格：" + plat + "-" + posId);
                adCount = loadIndex - 1;
                if (i == index || pendingCount <= 0) {
                    AppConfig.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            proxyListener.onLoad();
                        }
                    });
                }
                return;
            }
            String appId = entry.optString("token");
            // a skipped entry widens the window so that the next one is tried instead
            switch (plat) {
                // For every platform, an entry with an empty id or whose AppConfig init flag is
                // off is skipped and logged. This costs no slot.
                case "csj":
                case "gm":
                    if (!TextUtils.isEmpty(posId) && (AppConfig.csjInitialized || AppConfig.gmInitialized)) {
                        loadCsj(posId.trim(), ecpm, false, loadListener);
                    } else {
                        count++;
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "gdt":
                    // The sim check is made before the id and init checks, so it skips gdt entries
                    // even when the gdt loader is ready.
                    if (simState == 0 && AppConfig.hasSimState == 0) {
                        count++;
                        AdLogger.logVerbose("interstitial----" + plat, "无手机卡，跳过");
                        break;
                    }
                    if (!TextUtils.isEmpty(posId) && AppConfig.gdtInitialized) {
                        loadGdt(posId.trim(), ecpm, false, loadListener);
                    } else {
                        count++;
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(posId) && AppConfig.ksInitialized) {
                        loadKs(posId.trim(), appId, ecpm, false, loadListener);
                    } else {
                        count++;
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "bd":
                    if (!TextUtils.isEmpty(posId) && AppConfig.bdInitialized) {
                        loadBd(posId.trim(), ecpm, appId, false, loadListener);
                    } else {
                        count++;
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "qm":
                    if (!TextUtils.isEmpty(posId) && AppConfig.qmInitialized) {
                        loadQm(posId.trim(), ecpm, false, loadListener);
                    } else {
                        count++;
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "sig":
                    if (!TextUtils.isEmpty(posId) && AppConfig.sigInitialized) {
                        loadSig(posId.trim(), ecpm, false, loadListener);
                    } else {
                        count++;
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "tk":
                    if (!TextUtils.isEmpty(posId) && AppConfig.tkInitialized) {
                        loadTk(posId.trim(), ecpm, false, loadListener);
                    } else {
                        count++;
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "zy":
                    if (!TextUtils.isEmpty(posId) && AppConfig.zyInitialized) {
                        loadZy(posId.trim(), ecpm, false, loadListener);
                    } else {
                        count++;
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "jy":
                    if (!TextUtils.isEmpty(posId) && AppConfig.jyInitialized) {
                        loadJy(posId.trim(), ecpm, false, loadListener);
                    } else {
                        count++;
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "as":
                    if (!TextUtils.isEmpty(posId) && AppConfig.asInitialized) {
                        loadAs(posId.trim(), ecpm, false, loadListener);
                    } else {
                        count++;
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "wm":
                    if (!TextUtils.isEmpty(posId) && AppConfig.wmInitialized) {
                        loadWm(posId.trim(), ecpm, false, loadListener);
                    } else {
                        count++;
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "hx":
                    if (!TextUtils.isEmpty(posId) && AppConfig.hxInitialized) {
                        loadHx(posId.trim(), ecpm, false, loadListener);
                    } else {
                        count++;
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                // Unknown platform strings are skipped the same way and logged.
                default:
                    count++;
                    AdLogger.logVerbose("interstitial----" + plat, "不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
            // Returning here also skips the tail checks below. They run in a later pass, called
            // from loadListener.onError.
            if (pendingCount >= concurrency) {
                return;
            }
            i++;
        }
        // Each pending load will call back and drive the next step, so nothing is settled in this
        // pass.
        if (pendingCount > 0) return;
        // isFillRequested limits the support loader to once per load. Its result arrives through
        // loadListener like any entry.
        if (fillPolicy >= 1 && !isFillRequested) {
            isFillRequested = true;
            loadSupport(fillPolicy, loadListener);
            return;
        }
        // Only bidFailTask is posted here. The caller hears of the failure once the bid list has
        // also posted noFillTask.
        if (bestPrice < 0 && fillPolicy < 1 && loadIndex >= adCount) {
            errorCode = "CJ-10004";
            errorMessage = "广告填充失败，请稍后尝试~";
            AppConfig.mainHandler.post(bidFailTask);
        } else if (bestPrice >= 0) {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    proxyListener.onLoad();
                }
            });
        }
    }

    /**
     * Resumes from bidProcessed. Each repost from bidListener continues after the last entry
     * started, or runs the tail checks when the list is used up.
     */
    private Runnable bidListTask = new Runnable() {
        @Override
        public void run() {
            fillFromBidList(bidList, bidProcessed);
        }
    };

    /**
     * Walks bid entries like the waterfall, but with no price cut and no window: entries start in
     * order until pendingBidCount reaches concurrency. The method is not synchronized, unlike
     * fillFromAdList.
     */
    private void fillFromBidList(JSONArray bids, int index) {
        for (int i = index; i < bidCount; i++) {
            JSONObject entry = bids.optJSONObject(i);
            // bidProcessed advances before the entry is tried, so a skipped entry is never
            // revisited.
            bidProcessed = i + 1;
            String plat = entry.optString("plat");
            int ecpm = entry.optInt("sort");
            String posId = entry.optString("id");
            if (plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }
            String appId = entry.optString("token");
            switch (plat) {
                case "csj":
                case "gm":
                    if (!TextUtils.isEmpty(posId) && (AppConfig.csjInitialized || AppConfig.gmInitialized)) {
                        loadCsj(posId.trim(), ecpm, true, bidListener);
                    } else {
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                // As in the waterfall, gdt bid entries are skipped when both sim flags are 0.
                case "gdt":
                    if (simState == 0 && AppConfig.hasSimState == 0) {
                        AdLogger.logVerbose("interstitial----" + plat, "无手机卡，跳过");
                        break;
                    }
                    if (!TextUtils.isEmpty(posId) && AppConfig.gdtInitialized) {
                        loadGdt(posId.trim(), ecpm, true, bidListener);
                    } else {
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(posId) && AppConfig.ksInitialized) {
                        loadKs(posId.trim(), appId, ecpm, true, bidListener);
                    } else {
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "bd":
                    if (!TextUtils.isEmpty(posId) && AppConfig.bdInitialized) {
                        loadBd(posId.trim(), ecpm, appId, true, bidListener);
                    } else {
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "qm":
                    if (!TextUtils.isEmpty(posId) && AppConfig.qmInitialized) {
                        loadQm(posId.trim(), ecpm, true, bidListener);
                    } else {
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "sig":
                    if (!TextUtils.isEmpty(posId) && AppConfig.sigInitialized) {
                        loadSig(posId.trim(), ecpm, true, bidListener);
                    } else {
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "tk":
                    if (!TextUtils.isEmpty(posId) && AppConfig.tkInitialized) {
                        loadTk(posId.trim(), ecpm, true, bidListener);
                    } else {
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "zy":
                    if (!TextUtils.isEmpty(posId) && AppConfig.zyInitialized) {
                        loadZy(posId.trim(), ecpm, true, bidListener);
                    } else {
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "jy":
                    if (!TextUtils.isEmpty(posId) && AppConfig.jyInitialized) {
                        loadJy(posId.trim(), ecpm, true, bidListener);
                    } else {
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "as":
                    if (!TextUtils.isEmpty(posId) && AppConfig.asInitialized) {
                        loadAs(posId.trim(), ecpm, true, bidListener);
                    } else {
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "wm":
                    if (!TextUtils.isEmpty(posId) && AppConfig.wmInitialized) {
                        loadWm(posId.trim(), ecpm, true, bidListener);
                    } else {
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                case "hx":
                    if (!TextUtils.isEmpty(posId) && AppConfig.hxInitialized) {
                        loadHx(posId.trim(), ecpm, true, bidListener);
                    } else {
                        AdLogger.logVerbose("interstitial----" + plat, "未初始化，跳过");
                        break;
                    }
                    break;
                default:
                    AdLogger.logVerbose("interstitial----" + plat, "不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
            // Pending bid loads repost bidListTask from bidListener, which resumes the walk.
            if (pendingBidCount >= concurrency) {
                return;
            }
        }
        // With bids still in flight, one of their callbacks will run these checks later.
        if (pendingBidCount > 0) return;
        // An exhausted bid list with no price posts only noFillTask, the bid side of the failure
        // gate. If the waterfall has already failed, this completes the error.
        if (bestPrice < 0) {
            errorCode = "CJ-10004";
            errorMessage = "广告填充失败，请稍后尝试~";
            AppConfig.mainHandler.post(noFillTask);
        } else {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    proxyListener.onLoad();
                }
            });
        }
    }

    // Callback for the waterfall (non-bidding) list
    private final AdLoadCallback loadListener = new AdLoadCallback() {
        @Override
        public void onAdType(int adStyle) {
            // maps the reported ad style to the tag returned by getAdType()
            switch (adStyle) {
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
            }
        }

        @Override
        public void onSuccess(String plat, String posId, int bidPrice) {

            AdLogger.logVerbose("interstitial-loadSuccess", plat + "-" + posId);
            // Here the destroy check comes before the decrement, so after destroy the waterfall
            // counter is left as it was.
            if (platform.equals("destroy")) {
                return;
            }
            decrementPending();
            if (isCancelled) {
                return;
            }
            // Only a strictly higher price takes over, so an equal later price keeps the earlier
            // winner. isLoaded false marks a waterfall winner.
            if (bidPrice > bestPrice) {
                prevPlatform = platform;
                secondPrice = bestPrice;
                // isFinished keeps whether the replaced winner came from the bid list.
                isFinished = isLoaded;
                isLoaded = false;
                adTag = slotId;
                bestPrice = bidPrice;
                platform = plat;
                slotId = posId;
            }
            // Other waterfall loads are still in flight, and the last of them settles.
            if (pendingCount > 0) {
                return;
            }
            // A success with nothing else pending ends the waterfall, even if it did not beat the
            // held price. adCount drops below loadIndex, so fillFromAdList and onLoad both treat
            // the list as used up.
            adCount = loadIndex - 1;
            proxyListener.onLoad();
        }

        @Override
        public void onError(String code, String msg) {
            if (platform.equals("destroy")) {
                return;
            }
            decrementPending();
            if (isCancelled) {
                return;
            }
            // A failure frees a slot. While loads are in flight, entries remain or nothing has
            // loaded, one more entry is tried on the worker handler. When the list is used up,
            // that pass reaches the tail of fillFromAdList, which tries the support loader or
            // reports failure.
            if ((pendingCount > 0) || (loadIndex < adCount) || bestPrice < 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        fillFromAdList(adList, loadIndex, 1);
                    }
                });
                return;
            }
            // A failure with nothing pending, no entries left and a price held settles the load.
            proxyListener.onLoad();
        }
    };

    // Callback for the bidding list
    private final AdLoadCallback bidListener = new AdLoadCallback() {
        @Override
        public void onAdType(int adStyle) {
            switch (adStyle) {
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
            }
        }

        // Same price rule as the waterfall, but here the counter is lowered before the destroy
        // check. While other bid loads are pending or bid entries remain, bidListTask is reposted
        // to start the next entry in the freed slot.
        @Override
        public void onSuccess(String plat, String posId, int bidPrice) {
            AdLogger.logVerbose("interstitial-loadSuccess", plat + "-" + posId);
            decrementBidPending();
            if (platform.equals("destroy")) {
                return;
            }
            if (isCancelled) {
                return;
            }
            if (bidPrice > bestPrice) {
                prevPlatform = platform;
                secondPrice = bestPrice;
                isFinished = isLoaded;
                // isLoaded true records a bid-list winner. biddingResult passes this flag to the
                // gdt loss notices.
                isLoaded = true;
                adTag = slotId;
                bestPrice = bidPrice;
                platform = plat;
                slotId = posId;
            }
            if (pendingBidCount > 0 || bidProcessed < bidCount) {
                handler.post(bidListTask);
                return;
            }
            proxyListener.onLoad();
        }

        // A failed bid frees a slot. bidListTask is reposted while others are pending, entries
        // remain or nothing has loaded, which also reaches the failure tail when the list is used
        // up.
        @Override
        public void onError(String code, String msg) {
            decrementBidPending();
            if (platform.equals("destroy")) {
                return;
            }
            if (isCancelled) {
                return;
            }
            if ((pendingBidCount > 0) || bidProcessed < bidCount || bestPrice < 0) {
                handler.post(bidListTask);
                return;
            }
            proxyListener.onLoad();
        }
    };

    /**
     * Callbacks already queued read adListener only when they run, so swapping the listener also
     * redirects events already posted.
     */
    public void setListener(CJInterstitialListener listener) {
        this.adListener = listener;
    }

    /**
     * biddingResult runs before the show. If the load has already been reported this does nothing,
     * because proxyListener called it first. If showAd comes earlier, it sends the outcome for
     * whatever is held at that moment.
     */
    public void showAd(Activity act) {
        if ("destroy".equals(platform)) return;
        biddingResult();
        AdLogger.logVerbose("interstitial-show", platform + "-" + slotId);
        // An empty platform means no win yet or an ad already shown. The caller gets CJ-10007
        // directly on the calling thread.
        if (platform == null || platform.equals("")) {
            if (adListener != null) {
                adListener.onError("CJ-10007", "请先确认load成功，再进行展示");
            }
            return;
        }
        String posId = slotId;
        // The winner's loader is looked up by slotId in its platform's map. releaseOthers never
        // removes that id, so a winner shown from a reused loader is still present.
        switch (platform) {
            case "csj":
            case "gm":
                csjAds.get(posId).showInterstitial(act);
                break;
            case "gdt":
                gdtAds.get(posId).showInterstitial(act);
                break;
            case "ks":
                ksAds.get(posId).showInterstitialAd(act);
                break;
            case "bd":
                bdAds.get(posId).showInterstitial(act);
                break;
            case "qm":
                qmAds.get(posId).showInteractionAd(act);
                break;
            case "tk":
                tkAds.get(posId).showInterstitial(act);
                break;
            case "sig":
                sigAds.get(posId).showInterstitial(act);
                break;
            case "zy":
                zyAds.get(posId).showInterstitial(act);
                break;
            case "jy":
                jyAds.get(posId).showInterstitial(act);
                break;
            case "as":
                asAds.get(posId).showInterstitialAd(act);
                break;
            case "wm":
                wmAds.get(posId).showInterstitialAd(act);
                break;
            case "hx":
                hxAds.get(posId).showInterstitial((Context) act);
                break;
            case "sup":
                supportLoader.showInterstitial(act);
                break;
        }
        // Every other slot named in either list is released, and platform is emptied. A second
        // showAd then reports CJ-10007 until the next load, while the winner's loader stays in its
        // map for reuse.
        releaseOthers(posId);
        platform = "";
    }

    /**
     * The parameter is the slot id to keep, and it hides the ad id field of the same name.
     */
    private void releaseOthers(final String adId) {
        releaseOthersIn(adList, adId);
        releaseOthersIn(bidList, adId);
    }

    private void releaseOthersIn(final JSONArray jsonArray, String adId) {
        if (jsonArray == null) return;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            String channel = jsonObject.optString("plat");
            String posId = jsonObject.optString("id");
            if (channel.indexOf("-") > 0) {
                channel = channel.substring(0, channel.indexOf("-"));
            }
            // Entries are matched by id alone, so any entry sharing the kept id is skipped
            // whatever its platform.
            if (posId.equals(adId)) continue;
            switch (channel) {
                case "csj":
                case "gm":
                    if (csjAds.get(posId) != null) {
                        csjAds.get(posId).destroyInterstitial();
                        csjAds.remove(posId);
                    }
                    break;
                case "gdt":
                    if (gdtAds.get(posId) != null) {
                        gdtAds.get(posId).destroyInterstitial();
                        gdtAds.remove(posId);
                    }
                    break;
                case "ks":
                    if (ksAds.get(posId) != null) {
                        ksAds.get(posId).releaseInterstitialAd();
                        ksAds.remove(posId);
                    }
                    break;
                case "bd":
                    if (bdAds.get(posId) != null) {
                        bdAds.get(posId).destroyInterstitial();
                        bdAds.remove(posId);
                    }
                    break;
                case "hx":
                    if (hxAds.get(posId) != null) {
                        hxAds.get(posId).destroyInterstitial();
                        hxAds.remove(posId);
                    }
                    break;
                case "jy":
                    if (jyAds.get(posId) != null) {
                        jyAds.get(posId).destroyInterstitial();
                        jyAds.remove(posId);
                    }
                    break;
                case "qm":
                    if (qmAds.get(posId) != null) {
                        qmAds.get(posId).destroy();
                        qmAds.remove(posId);
                    }
                    break;
                case "tk":
                    if (tkAds.get(posId) != null) {
                        // tk loaders are paused rather than destroyed before removal.
                        tkAds.get(posId).pause();
                        tkAds.remove(posId);
                    }
                    break;
                case "sig":
                    if (sigAds.get(posId) != null) {
                        sigAds.get(posId).destroyInterstitial();
                        sigAds.remove(posId);
                    }
                    break;
                case "zy":
                    if (zyAds.get(posId) != null) {
                        zyAds.get(posId).destroyInterstitialAd();
                        zyAds.remove(posId);
                    }
                    break;
                case "wm":
                    if (wmAds.get(posId) != null) {
                        wmAds.get(posId).destroyInterstitialAd();
                        wmAds.remove(posId);
                    }
                    break;
            }
        }
    }

    /**
     * Sets platform to "destroy" so that callbacks, showAd and isValid stop acting. It drops the
     * context, cancels the timer, and tears down and clears the csj, gdt, ks, bd, sig and zy
     * loaders. A later loadAd can reuse the object, because resetState empties platform again.
     */
    public void destroy() {
        AdLogger.logVerbose("interstitial", "destroy");
        platform = "destroy";
        slotId = "";
        ctx = null;
        AppConfig.mainHandler.removeCallbacks(timeoutTask);
        for (Map.Entry<String, CsjAdManager> entry : csjAds.entrySet()) {
            entry.getValue().destroyInterstitial();
        }
        csjAds.clear();
        for (Map.Entry<String, GdtAdLoader> entry : gdtAds.entrySet()) {
            entry.getValue().destroyInterstitial();
        }
        gdtAds.clear();
        for (Map.Entry<String, KsAdLoader> entry : ksAds.entrySet()) {
            entry.getValue().releaseInterstitialAd();
        }
        ksAds.clear();
        for (Map.Entry<String, AdController> entry : bdAds.entrySet()) {
            entry.getValue().destroyInterstitial();
        }
        bdAds.clear();
        for (Map.Entry<String, SigmobAdapter> entry : sigAds.entrySet()) {
            entry.getValue().destroyInterstitial();
        }
        sigAds.clear();
        for (Map.Entry<String, ZyAdLoader> entry : zyAds.entrySet()) {
            entry.getValue().destroyInterstitialAd();
        }
        zyAds.clear();
    }
}
