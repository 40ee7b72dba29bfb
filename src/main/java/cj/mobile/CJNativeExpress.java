/*
 * Runs one native express ad load. It fetches the ad configuration for an ad id, using a cached
 * copy first and storing the network reply for next time. It then races entries from two lists
 * across many platform loaders and delivers either the best-priced view or a single error to the
 * caller's listener. The "data" list is scanned on a worker handler in windows capped by
 * maxConcurrency2 and cut off once an entry's discounted price falls below the best fill, while
 * the "bid" list is worked through in full under the same cap. Both scans share ecpm, secondPrice,
 * status, winnerId and ready as the current best, and internalListener waits until both lists are
 * done or the timeout fires before posting the result to the main handler.
 */
package cj.mobile;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cj.mobile.ad.AdController;
import cj.mobile.ad.AdLoader;
import cj.mobile.ad.CsjAdManager;
import cj.mobile.ad.GdtAdLoader;
import cj.mobile.ad.HailiangAdManager;
import cj.mobile.ad.HxAdapter;
import cj.mobile.ad.JyAdAdapter;
import cj.mobile.ad.KsAdLoader;
import cj.mobile.ad.MultiAdLoader;
import cj.mobile.ad.WmAdAgent;
import cj.mobile.ad.ZyAdLoader;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdUrls;
import cj.mobile.core.AppConfig;
import cj.mobile.core.HttpCallback;
import cj.mobile.core.PrefsStore;
import cj.mobile.listener.CJNativeExpressListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * loadAd resets the shared state through initData, so starting a second load on the same instance
 * overwrites the progress of the first.
 */
public class CJNativeExpress {

    public final String tag = "nativeExpress";
    public Context context;
    public String adId;
    /**
     * Entries carry "plat" (a platform code, optionally with a "-" suffix that is cut off), "id",
     * "sort" (the price) and "token"; the field is replaced by each parsed config.
     */
    public JSONArray adList;// Ad list ("data")
    /**
     * Same entry format as adList, but every usable entry is tried with no price cutoff, and a
     * fill from here sets ready to true.
     */
    public JSONArray bidList;// Bid list ("bid")
    public String requestId;
    /**
     * With a value of 0 and AppConfig.hasSimState also 0, both scans skip "gdt" entries.
     */
    public int netState = 1;// "lns" value of the ad config
    public String adType = "";// Ad type reported by the platform
    public int bidDiscount;// Bidding discount
    /**
     * Caps requests in flight per list; taken from "con", with values below 1 replaced by 6.
     */
    public int maxConcurrency2 = 6;// Concurrency count
    /**
     * Delay before timeoutTask fires; taken from "load", with values below 100 becoming 5000.
     * initData does not reset it, so a load with no cached config uses the value left by the last
     * parse, or 10000.
     */
    public int loadTimeout = 10000;// Loading timeout
    /**
     * loadBids keeps it just past the entry being read, so the ad list callbacks resume from it.
     */
    public int scanIndex;// Next index in the ad list
    /**
     * Starts as the length of adList, but loadBids and biddingCallback lower it to end the scan
     * early.
     */
    public int adCount;// Ad list length
    public int adCount2;// Bid list length
    public int loadIndex;// Next index in the bid list
    /**
     * A value of -1 means no fill yet. loadBids compares discounted prices against it and
     * biddingResult divides the discount back out, so it holds a discounted price.
     */
    public int ecpm = -1;// Winner's ECPM
    /**
     * Takes the previous best when a new best arrives. Example: fills of 300 then 500 leave ecpm
     * 500 and secondPrice 300; a later fill of 400 changes neither, since only a new best moves
     * the values.
     */
    public int secondPrice;// Send this value when the bid wins
    public boolean ready;// Whether the winner came from the bid list
    public String winnerId;// Winner's ID
    /**
     * destroy() sets it to "destroy", which makes every load callback return early.
     */
    public String status = "";// Winner's platform
    public String errorCode;// Error code
    public String errorMessage;// Error message
    public CJNativeExpressListener listener;
    public int width;// Advertisement width
    public int height;// Advertisement height
    /**
     * loadAd sets it to 1 before each load; only the gm, gdt and ks loaders receive it.
     */
    public int mode;// Render mode passed to the platforms

    /**
     * Set only by loadFailTask, which loadFallbacks posts when the bid list ends with nothing in
     * flight and no fill; config failures post it too.
     */
    public boolean timedOut;// Whether the bid list has failed
    /**
     * Set before any result is posted, so loadSuccess, onError and timeoutTask deliver at most
     * once. It is cleared again only when the winner's view turns out null, so that onError can
     * still report.
     */
    public boolean finished;// Whether the result has been delivered
    public boolean errorFlag;// Whether the ad list has failed
    /**
     * Set by timeoutTask. Once it is true, loadSuccess skips the in-flight and index checks, and
     * both load callbacks stop acting on late replies.
     */
    public boolean loadFinished = false;// Whether loading was stopped by the timeout

    /**
     * Changed only through the synchronized incrementPending and releasePending. It is raised
     * before the loader exists, so the concurrency check in loadBids already counts the new
     * request.
     */
    public int pendingCount;// Number of ad list requests in flight

    /**
     * Each map holds one platform's loaders keyed by position id and is filled on the main thread
     * by the matching load method. winnerId selects the view in loadSuccess and the win notice in
     * biddingResult, and a repeated position id replaces the earlier loader.
     */
    public Map<String, GdtAdLoader> gdtAds = new HashMap<>();
    public Map<String, KsAdLoader> ksAds = new HashMap<>();
    public Map<String, CsjAdManager> gmAds = new HashMap<>();
    public Map<String, AdLoader> tkAds = new HashMap<>();
    public Map<String, AdController> baiduAds = new HashMap<>();
    public Map<String, HailiangAdManager> qmAds = new HashMap<>();
    public Map<String, MultiAdLoader> asAds = new HashMap<>();
    public Map<String, JyAdAdapter> jyAds = new HashMap<>();
    public Map<String, ZyAdLoader> zyAds = new HashMap<>();
    public Map<String, WmAdAgent> wmAds = new HashMap<>();
    public Map<String, HxAdapter> hxAds = new HashMap<>();


    /**
     * Handed to every platform loader as its display listener and also called directly with a null
     * view. loadSuccess ignores its argument and looks up the winner's view by status and
     * winnerId.
     */
    public CJNativeExpressListener internalListener = new CJNativeExpressListener() {
        @Override
        public void loadSuccess(View view) {
            // Only report when no request is in flight, or loading was stopped
            if (loadingCount <= 0 && pendingCount <= 0 || loadFinished) {
                // Both lists must have been worked through, unless loading was stopped
                if (scanIndex >= adCount && loadIndex >= adCount2 || loadFinished) {
                    // Callback was already called previously
                    if (finished) {
                        return;
                    }
                    // All tried without filling
                    if (ecpm < 0) {
                        errorCode = "CJ-10004";
                        errorMessage = "广告填充失败，请稍后尝试~";
                        // onError sets finished, so any later call returns at the check above.
                        internalListener.onError(errorCode, errorMessage);
                    } else {
                        // Set before the lookup, so a loadSuccess call made in the meantime
                        // returns early instead of posting a second result.
                        finished = true;
                        View adView = null;
                        // Winners with status "gm" or "csj" are both looked up in gmAds, since
                        // both scans route the two codes through loadGm. A status with no case
                        // leaves adView null and ends in the error branch below.
                        switch (status) {
                            case "gm":
                            case "csj":
                                if (gmAds.get(winnerId) != null) {
                                    adView = gmAds.get(winnerId).getFeedViewValue();
                                }
                                break;
                            case "gdt":
                                if (gdtAds.get(winnerId) != null) {
                                    adView = gdtAds.get(winnerId).getExpressAdView();
                                }
                                break;
                            case "ks":
                                if (ksAds.get(winnerId) != null) {
                                    adView = ksAds.get(winnerId).getBannerView();
                                }
                                break;
                            case "tk":
                                if (tkAds.get(winnerId) != null) {
                                    adView = tkAds.get(winnerId).getAdView();
                                }
                                break;
                            case "bd":
                                if (baiduAds.get(winnerId) != null) {
                                    adView = baiduAds.get(winnerId).getExpressView();
                                }
                                break;
                            case "qm":
                                if (qmAds.get(winnerId) != null) {
                                    adView = qmAds.get(winnerId).createNativeExpressView();
                                }
                                break;
                            case "as":
                                if (asAds.get(winnerId) != null) {
                                    adView = asAds.get(winnerId).getView();
                                }
                                break;
                            case "jy":
                                if (jyAds.get(winnerId) != null) {
                                    adView = jyAds.get(winnerId).getNativeExpressView();
                                }
                                break;
                            case "zy":
                                if (zyAds.get(winnerId) != null) {
                                    adView = zyAds.get(winnerId).getAdView();
                                }
                                break;
                            case "wm":
                                if (wmAds.get(winnerId) != null) {
                                    adView = wmAds.get(winnerId).getNativeView();
                                }
                                break;
                            case "hx":
                                if (hxAds.get(winnerId) != null) {
                                    adView = hxAds.get(winnerId).getAdView();
                                }
                                break;
                        }
                        if (adView == null) {
                            errorCode = "CJ-10004";
                            errorMessage = "广告填充失败，请稍后尝试~";
                            // Let onError deliver the failure
                            finished = false;
                            internalListener.onError(errorCode, errorMessage);
                        } else {
                            View finalView = adView;
                            // The result goes out on the main handler, with biddingResult run
                            // first so the win and loss notices are sent before the caller
                            // receives the view.
                            AppConfig.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    biddingResult();
                                    if (listener != null) {
                                        listener.loadSuccess(finalView);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }

        @Override
        public void onError(String code, String message) {
            // Callback was already called previously
            if (finished) {
                return;
            }
            finished = true;
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    biddingResult();
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }
            });
        }

        // Click, show and close events from the loaders are only forwarded to the caller on the
        // main handler; they leave the bidding state untouched.
        @Override
        public void onClick(View view) {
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
        public void onShow(View view) {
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
        public void onClose(View view) {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onClose(view);
                    }
                }
            });
        }
    };

    /**
     * loadAd posts this on the main handler, delayed by loadTimeout ms. If a fill is held, setting
     * loadFinished lets loadSuccess deliver it at once even with requests out; otherwise the load
     * ends with the timeout error.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // If the callback has already been called, return immediately
            if (finished) {
                return;
            }
            loadFinished = true;
            if (ecpm >= 0) {
                internalListener.loadSuccess(null);
            } else {
                errorCode = "CJ-10008";
                errorMessage = "加载超时";
                internalListener.onError(errorCode, errorMessage);
            }
        }
    };

    /**
     * Marks the ad list as failed and reports the error once the bid list has failed too.
     */
    public Runnable bidFailTask = new Runnable() {
        @Override
        public void run() {
            // Whichever of this task and loadFailTask runs second sees both flags. Both are posted
            // on the same main handler, so when config loading fails this one runs first and sets
            // only its flag, and loadFailTask then reports.
            errorFlag = true;
            if (timedOut && errorFlag) {
                if (!finished) {
                    internalListener.onError(errorCode, errorMessage);
                }
            }
        }
    };

    /**
     * Marks the bid list as failed and reports the error once the ad list has failed too and nothing has filled.
     */
    public Runnable loadFailTask = new Runnable() {
        @Override
        public void run() {
            // Unlike bidFailTask, this checks ecpm rather than finished, so a fill already held
            // from the ad list blocks the error; onError would ignore it anyway once a result is
            // out.
            timedOut = true;
            if (timedOut && errorFlag) {
                if (ecpm < 0) {
                    internalListener.onError(errorCode, errorMessage);
                }
            }
        }
    };

    /**
     * Loads the ad list.
     */
    public Runnable bidTask = new Runnable() {
        @Override
        public void run() {
            // Starts the ad list at scanIndex with a window of maxConcurrency2 entries;
            // handleResponse posts it on the worker handler.
            loadBids(adList, scanIndex, maxConcurrency2);
        }
    };

    /**
     * Loads the bid list.
     */
    public Runnable fallbackTask = new Runnable() {
        @Override
        public void run() {
            // fallbackCallback reposts this after replies, so the bid list fills free slots from
            // loadIndex onward.
            loadFallbacks(bidList, loadIndex);
        }
    };

    /**
     * Callback for ads of the ad list
     * <p>
     * 1. Save the highest ECPM
     * 2. Load the next entry after a failure
     */
    public AdLoadCallback biddingCallback = new AdLoadCallback() {
        @Override
        public void onSuccess(String name, String id, int ecpm) {
            AdLogger.logVerbose("nativeExpress-loadSuccess", name + "-" + id);
            // After destroy the reply is dropped before releasePending, so pendingCount is not
            // lowered for it.
            if (status.equals("destroy")) {
                return;
            }
            releasePending();
            // A reply that arrives after the timeout is counted but not compared.
            if (loadFinished) {
                return;
            }
            // Compare prices
            if (ecpm > CJNativeExpress.this.ecpm) {
                secondPrice = CJNativeExpress.this.ecpm;
                ready = false;
                CJNativeExpress.this.ecpm = ecpm;
                status = name;
                winnerId = id;
            }
            // Setting adCount to scanIndex - 1 makes scanIndex >= adCount true, so loadSuccess
            // treats the ad list as done and no later entry is loaded. Example: after entry 3 is
            // read, scanIndex is 4 and adCount becomes 3.
            if (pendingCount <= 0) {
                // No request left in flight, stop the ad list here
                adCount = scanIndex - 1;
                internalListener.loadSuccess(null);
            }
        }

        @Override
        public void onError(final String name, String id) {
            if (status.equals("destroy")) {
                return;
            }
            releasePending();
            if (loadFinished) {
                return;
            }
            // A failure ends the list only when nothing is in flight, the scan has passed adCount
            // and a fill is held; otherwise one more entry is tried from scanIndex. If no entries
            // remain, that loadBids call starts nothing and, with nothing in flight and no fill,
            // posts bidFailTask.
            if (pendingCount <= 0 && scanIndex >= adCount && ecpm >= 0) {
                internalListener.loadSuccess(null);
            } else {
                // Load the next entry
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBids(adList, scanIndex, 1);
                    }
                });
            }
        }

        @Override
        public void onAdType(int what) {
            // Records the reported type code; values without a case leave adType as it was.
            switch (what) {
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
    };

    /**
     * Callback for ads of the bid list
     * <p>
     * 1. Save the highest ECPM
     * 2. Continue with the list
     * 3. If no request is left, return the result
     */
    public final AdLoadCallback fallbackCallback = new AdLoadCallback() {
        @Override
        public void onSuccess(String name, String id, int ecpm) {
            AdLogger.logVerbose("nativeExpress-loadSuccess", name + "-" + id);
            // Unlike biddingCallback, this frees the slot before the destroy and timeout checks,
            // so loadingCount drops for every reply.
            releaseLoadingState();
            if (status.equals("destroy")) {
                return;
            }
            if (loadFinished) {
                return;
            }
            // Compare prices
            if (ecpm > CJNativeExpress.this.ecpm) {
                secondPrice = CJNativeExpress.this.ecpm;
                ready = true;
                CJNativeExpress.this.ecpm = ecpm;
                status = name;
                winnerId = id;
            }
            // While entries remain or requests are out, fallbackTask resumes from loadIndex. A
            // loadFallbacks run that finds no entries left and nothing in flight posts loadSuccess
            // itself, or loadFailTask when nothing filled.
            if (loadingCount <= 0 && loadIndex >= adCount2) {
                // Get the result
                internalListener.loadSuccess(null);
            } else {
                handler.post(fallbackTask);
            }
        }

        @Override
        public void onError(String name, String id) {
            releaseLoadingState();
            if (status.equals("destroy")) {
                return;
            }
            if (loadFinished) {
                return;
            }
            // A failure finishes the list here only if a fill is already held. Otherwise
            // loadFallbacks runs again and posts loadFailTask once the list is spent with nothing
            // in flight.
            if (loadingCount <= 0 && ecpm >= 0 && loadIndex >= adCount2) {
                internalListener.loadSuccess(null);
            } else {
                handler.post(fallbackTask);
            }
        }

        @Override
        public void onAdType(int what) {
            // Same mapping as in biddingCallback; values without a case leave adType unchanged.
            switch (what) {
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
    };

    /**
     * Loads entries of the ad list, starting at the given index.
     *
     * @param list  Advertisement list.
     * @param index Index to start from.
     * @param con   Number of entries to load; skipped entries add one more
     */
    private void loadBids(JSONArray list, int index, int con) {
        // Runs on the worker handler. The loop stops at index + con or at adCount, and adCount may
        // be cut by the price check below or by biddingCallback. scanIndex always points just past
        // the entry being read. Skipped entries raise con by one, so they do not use up the
        // window.
        for (int i = index; i < index + con && adCount - 1 >= i; i++) {
            // Missing fields read as "" or 0 through the opt calls, so an entry without "sort"
            // competes at price 0.
            JSONObject obj = list.optJSONObject(i);
            scanIndex = i + 1;
            String platform = obj.optString("plat");
            int ecpm = obj.optInt("sort");
            String id = obj.optString("id");
            // A code such as "gdt-2" is cut to "gdt" before the switch; a dash at position 0 is
            // kept, since indexOf must be above 0.
            if (platform.indexOf("-") > 0) {
                platform = platform.substring(0, platform.indexOf("-"));
            }
            // Price after the bidding discount
            int price;
            // Example: bidDiscount 2000 and sort 500 give 500 * 8000 / 10000 = 400, and the cast
            // drops any fraction. The loader still receives the undiscounted sort.
            if (bidDiscount != 0) {
                price = (int) (ecpm * (10000.0 - bidDiscount) / 10000.0);
            } else {
                price = ecpm;
            }
            // An entry priced below the best fill cannot win, so the scan ends by cutting adCount
            // to this entry's index, dropping it and all later entries. An equal price still
            // loads. If this is the first entry of this call, or no request is in flight,
            // loadSuccess is called directly to finish.
            if (price < this.ecpm) {
                AdLogger.logVerbose("nativeExpress", "已有更高价格：" + platform + "-" + id);
                adCount = scanIndex - 1;
                if (i == index || pendingCount <= 0) {
                    internalListener.loadSuccess(null);
                }
                return;
            }
            String appId = obj.optString("token");
            // Each known code loads only with a non-empty id and that platform's initialized flag.
            // A skipped or unknown entry raises con, so the window reaches one entry further.
            // Example: index 0, con 6 and entry 2 skipped give con 7, so entries 0 to 6 are read.
            switch (platform) {
                case "bd":
                    if (!TextUtils.isEmpty(id) && AppConfig.bdInitialized) {
                        loadBaidu(id.trim(), ecpm, appId, false, biddingCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                        con++;
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(id) && AppConfig.ksInitialized) {
                        loadKs(id.trim(), ecpm, appId, false, biddingCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                        con++;
                    }
                    break;
                case "gm":
                    if (!TextUtils.isEmpty(id) && AppConfig.gmInitialized) {
                        loadGm(id.trim(), ecpm, false, biddingCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                        con++;
                    }
                    break;
                case "csj":
                    // "csj" entries also go through loadGm and gmAds, but under their own
                    // initialized flag.
                    if (!TextUtils.isEmpty(id) && AppConfig.csjInitialized) {
                        loadGm(id.trim(), ecpm, false, biddingCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                        con++;
                    }
                    break;
                case "as":
                    if (!TextUtils.isEmpty(id) && AppConfig.asInitialized) {
                        loadAs(id.trim(), ecpm, false, biddingCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                        con++;
                    }
                    break;
                case "wm":
                    if (!TextUtils.isEmpty(id) && AppConfig.wmInitialized) {
                        loadWm(id.trim(), ecpm, false, biddingCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                        con++;
                    }
                    break;
                case "hx":
                    if (!TextUtils.isEmpty(id) && AppConfig.hxInitialized) {
                        loadHx(id.trim(), ecpm, false, biddingCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                        con++;
                    }
                    break;
                case "gdt":
                    // The gdt entry is skipped when both netState and AppConfig.hasSimState are 0,
                    // before the id and flag check.
                    if (netState == 0 && AppConfig.hasSimState == 0) {
                        AdLogger.logVerbose("nativeExpress----" + platform, "无手机卡，跳过");
                        con++;
                    } else if (!TextUtils.isEmpty(id) && AppConfig.gdtInitialized) {
                        loadGdt(id.trim(), ecpm, false, biddingCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                        con++;
                    }
                    break;
                case "tk":
                    if (!TextUtils.isEmpty(id) && AppConfig.tkInitialized) {
                        loadTk(id.trim(), ecpm, false, biddingCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                        con++;
                    }
                    break;
                case "qm":
                    if (!TextUtils.isEmpty(id) && AppConfig.qmInitialized) {
                        loadQm(id.trim(), ecpm, false, biddingCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                        con++;
                    }
                    break;
                case "jy":
                    if (!TextUtils.isEmpty(id) && AppConfig.jyInitialized) {
                        loadJy(id.trim(), ecpm, false, biddingCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                        con++;
                    }
                    break;
                case "zy":
                    if (!TextUtils.isEmpty(id) && AppConfig.zyInitialized) {
                        loadZy(id.trim(), ecpm, false, biddingCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                        con++;
                    }
                    break;
                default:
                    AdLogger.logVerbose("nativeExpress----" + platform, "不在正规渠道内，请联系广告商且提供log日志");
                    con++;
                    break;
            }
            // Reading stops once the in-flight count reaches the cap; each later failure resumes
            // the scan from scanIndex with a window of one.
            if (pendingCount >= maxConcurrency2) {
                return;
            }
        }
        // After sending all requests, return if any is still in flight.
        if (pendingCount > 0) {
            return;
        }
        // Reached only with nothing in flight. A spent list with no fill marks the ad list failed
        // through bidFailTask, and a spent list with a fill asks loadSuccess for the result;
        // neither branch runs while entries remain.
        if (ecpm < 0 && scanIndex >= adCount) {
            // All attempted, all failed
            errorCode = "CJ-10004";
            errorMessage = "广告填充失败，请稍后尝试~";
            AppConfig.mainHandler.post(bidFailTask);
        } else if (scanIndex >= adCount) {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    internalListener.loadSuccess(null);
                }
            });
        }
    }

    /**
     * Loads entries of the bid list, keeping at most maxConcurrency2 requests in flight.
     *
     * @param list  Advertisement list.
     * @param index Index to start from.
     */
    private void loadFallbacks(JSONArray list, int index) {
        // There is no price cutoff and no window here: one request starts per usable entry until
        // loadingCount reaches maxConcurrency2 or the list ends, and skipped entries use up
        // nothing.
        for (int i = index; i < adCount2; i++) {
            // Sequential request
            JSONObject obj = list.optJSONObject(i);
            // loadIndex moves past each entry as it is read, so fallbackTask resumes after it.
            loadIndex = i + 1;
            String platform = obj.optString("plat");
            int ecpm = obj.optInt("sort");
            String id = obj.optString("id");
            if (platform.indexOf("-") > 0) {
                platform = platform.substring(0, platform.indexOf("-"));
            }
            String appId = obj.optString("token");
            switch (platform) {
                case "bd":
                    if (!TextUtils.isEmpty(id) && AppConfig.bdInitialized) {
                        loadBaidu(id.trim(), ecpm, appId, true, fallbackCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(id) && AppConfig.ksInitialized) {
                        loadKs(id.trim(), ecpm, appId, true, fallbackCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                    }
                    break;
                case "gm":
                    if (!TextUtils.isEmpty(id) && AppConfig.gmInitialized) {
                        loadGm(id.trim(), ecpm, true, fallbackCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                    }
                    break;
                case "csj":
                    if (!TextUtils.isEmpty(id) && AppConfig.csjInitialized) {
                        loadGm(id.trim(), ecpm, true, fallbackCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                    }
                    break;
                case "gdt":
                    if (netState == 0 && AppConfig.hasSimState == 0) {
                        AdLogger.logVerbose("nativeExpress----" + platform, "无手机卡，跳过");
                    } else if (!TextUtils.isEmpty(id) && AppConfig.gdtInitialized) {
                        loadGdt(id.trim(), ecpm, true, fallbackCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                    }
                    break;
                case "tk":
                    if (!TextUtils.isEmpty(id) && AppConfig.tkInitialized) {
                        loadTk(id.trim(), ecpm, true, fallbackCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                    }
                    break;
                case "qm":
                    if (!TextUtils.isEmpty(id) && AppConfig.qmInitialized) {
                        loadQm(id.trim(), ecpm, true, fallbackCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                    }
                    break;
                case "as":
                    if (!TextUtils.isEmpty(id) && AppConfig.asInitialized) {
                        loadAs(id.trim(), ecpm, true, fallbackCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                    }
                    break;
                case "jy":
                    if (!TextUtils.isEmpty(id) && AppConfig.jyInitialized) {
                        loadJy(id.trim(), ecpm, true, fallbackCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                    }
                    break;
                case "zy":
                    if (!TextUtils.isEmpty(id) && AppConfig.zyInitialized) {
                        loadZy(id.trim(), ecpm, true, fallbackCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                    }
                    break;
                case "wm":
                    if (!TextUtils.isEmpty(id) && AppConfig.wmInitialized) {
                        loadWm(id.trim(), ecpm, true, fallbackCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                    }
                    break;
                case "hx":
                    if (!TextUtils.isEmpty(id) && AppConfig.hxInitialized) {
                        loadHx(id.trim(), ecpm, true, fallbackCallback);
                    } else {
                        AdLogger.logVerbose("nativeExpress----" + platform, "未初始化，跳过");
                    }
                    break;
                default:
                    AdLogger.logVerbose("nativeExpress----" + platform, "不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
            if (loadingCount >= maxConcurrency2) {
                return;
            }
        }
        // After sending all requests, return if the number of loading requests is greater than 0.
        if (loadingCount > 0) {
            return;
        }
        // With nothing in flight and nothing filled, the bid list is marked failed. A held fill
        // goes to loadSuccess.
        if (ecpm < 0) {
            // All attempted, all failed
            errorCode = "CJ-10004";
            errorMessage = "广告填充失败，请稍后尝试~";
            AppConfig.mainHandler.post(loadFailTask);
        } else {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    internalListener.loadSuccess(null);
                }
            });
        }
    }

    /**
     * Start advertising requests
     *
     * @param context  Context
     * @param width    Width
     * @param height   Height
     * @param adId     Advertisement ID
     * @param listener Advertisement listener
     */
    public void loadAd(Context context, int width, int height, String adId, CJNativeExpressListener listener) {
        // Resets state, applies any cached config at once, then fetches a fresh one. The timeout
        // is armed after the cached parse, so it uses that config's "load" value.
        this.context = context;
        this.adId = adId;
        this.listener = listener;
        this.width = width;
        this.height = height;
        mode = 1;
        initData();
        // Used by biddingResult to measure how long the load took.
        startTime = System.currentTimeMillis();
        AdLogger.logInfo("开始调用NativeExpress", adId);
        AdLogger.logInfo("wh", "width:" + width + "-height:" + height);
        // Use the cached config first
        if (!PrefsStore.getString(context, "ad" + this.adId).equals("")) {
            // The cached reply is parsed with an empty bakRid, so the request id comes from its
            // own "rId".
            handleResponse(PrefsStore.getString(context, "ad" + this.adId), "");
        }
        // Removing first keeps a timeout left over from an earlier load on this instance from
        // firing into this one.
        AppConfig.mainHandler.removeCallbacks(timeoutTask);
        AppConfig.mainHandler.postDelayed(timeoutTask, loadTimeout);
        Map<String, Object> params = new HashMap<>();
        params.put("app\u212aey", AppConfig.appId);
        params.put("advertId", adId);
        AdHttpClient.postWithDeviceInfo(context, AdUrls.adConfigUrl, params,
                new HttpCallback() {
                    @Override
                    public void onFailure(IOException e) {
                        // A network failure is reported only when no config is cached; with a
                        // cache, the cached load carries on alone. Both failure tasks are posted
                        // so that the second one reports.
                        if (PrefsStore.getString(context, "ad" + CJNativeExpress.this.adId).equals("")) {
                            errorCode = "CJ-10001";
                            errorMessage = "网络状态较差，请稍后重试~";
                            AppConfig.mainHandler.post(bidFailTask);
                            AppConfig.mainHandler.post(loadFailTask);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The fresh reply drives this load only when nothing was cached, and then
                        // gets a newly generated request id. It is always stored, so it becomes
                        // the cached config for the next load.
                        if (PrefsStore.getString(context, "ad" + CJNativeExpress.this.adId).equals("")) {
                            handleResponse(response, AppConfig.generateRequestId());
                        }
                        PrefsStore.putString(context, "ad" + CJNativeExpress.this.adId, response);
                    }
                });
    }

    /**
     * Reports the result to the platforms once and releases the ads that did not win.
     */
    public void biddingResult() {
        // This guard makes notices and stats go out once per load, whether the result was a view
        // or an error.
        if (maxConcurrency) {
            return;
        }
        maxConcurrency = true;
        int ecpm = this.ecpm;// Winner's price
        int secondEcpm = secondPrice;// Second place's price, to be sent to the winner
        // Undo the discount
        if (bidDiscount != 0) {
            // Example: bidDiscount 2000 and ecpm 400 give 400 / 0.8 = 500. With no fill, ecpm is
            // -1, and -1 / 0.8 truncates back to -1.
            ecpm = (int) (ecpm / ((10000 - bidDiscount) / 10000.0));
            secondEcpm = (int) (secondEcpm / ((10000 - bidDiscount) / 10000.0));
        }
        long duration = System.currentTimeMillis() - startTime;
        AdHttpClient.flushStats(context, adId, bidDiscount, requestId, duration);
        AppConfig.savePriceInfo(context, adId, status, ecpm);
        // Notify the platforms of the result
        for (Map.Entry<String, GdtAdLoader> entry : gdtAds.entrySet()) {
            GdtAdLoader gdtAdLoader = entry.getValue();
            if (!entry.getKey().equals(winnerId)) {
                // Only the gdt loss notice also carries ready, which tells whether the winner came
                // from the bid list.
                gdtAdLoader.sendLossNotification(ecpm, ready, status);
            } else {
                gdtAdLoader.sendWinNotification(secondEcpm);
            }
        }
        for (Map.Entry<String, KsAdLoader> entry : ksAds.entrySet()) {
            KsAdLoader ksAdLoader = entry.getValue();
            if (!entry.getKey().equals(winnerId)) {
                ksAdLoader.reportExposureFailed(ecpm, status);
            } else {
                ksAdLoader.setBidEcpm(secondEcpm);
            }
        }
        for (Map.Entry<String, HailiangAdManager> entry : qmAds.entrySet()) {
            HailiangAdManager hailiangAdManager = entry.getValue();
            if (!entry.getKey().equals(winnerId)) {
                hailiangAdManager.notifyLoss(ecpm, status);
            } else {
                hailiangAdManager.notifyWin(secondEcpm);
            }
        }
        for (Map.Entry<String, AdController> entry : baiduAds.entrySet()) {
            AdController adController = entry.getValue();
            if (!entry.getKey().equals(winnerId)) {
                adController.reportBiddingFail(ecpm);
            } else {
                adController.reportBiddingSuccess(secondEcpm);
            }
        }
        for (Map.Entry<String, JyAdAdapter> entry : jyAds.entrySet()) {
            JyAdAdapter jyAdLoader = entry.getValue();
            if (!entry.getKey().equals(winnerId)) {
                jyAdLoader.reportBiddingFail(ecpm, status);
            } else {
                jyAdLoader.reportBiddingSuccess(secondEcpm);
            }
        }
        for (Map.Entry<String, ZyAdLoader> entry : zyAds.entrySet()) {
            ZyAdLoader zyAdLoader = entry.getValue();
            if (!entry.getKey().equals(winnerId)) {
                zyAdLoader.notifyBidLoss(ecpm, status);
            } else {
                zyAdLoader.notifyBidWin(secondEcpm);
            }
        }
        for (Map.Entry<String, WmAdAgent> entry : wmAds.entrySet()) {
            WmAdAgent wmAdAgent = entry.getValue();
            // wm loaders get only a win notice; the others here get no notice before release.
            if (entry.getKey().equals(winnerId)) {
                wmAdAgent.sendWinNotification();
            }
        }
        for (Map.Entry<String, HxAdapter> entry : hxAds.entrySet()) {
            HxAdapter hxAdapter = entry.getValue();
            if (!entry.getKey().equals(winnerId)) {
                hxAdapter.sendLossNotice(ecpm, status);
            } else {
                // The hx winner's notice carries the winning price itself.
                hxAdapter.sendWinNotice(ecpm);
            }
        }
        // Runs after the notices and destroys and removes every listed loader except the winner's.
        releaseAllAds();
    }

    /**
     * Set by the first biddingResult call and cleared by initData.
     */
    public boolean maxConcurrency;// Whether the result has already been reported to the platforms

    /**
     * Destroys the loaded advertisements.
     */
    public void destroy() {
        // The "destroy" status makes both load callbacks return early and the empty winnerId
        // matches no loader. The timeout is cancelled so it cannot post a result afterwards.
        this.status = "destroy";
        this.winnerId = "";
        AppConfig.mainHandler.removeCallbacks(timeoutTask);
        AdLogger.logVerbose(tag + ":" + adId, "destroy");
        // Only loaders with a destroy call here are destroyed; the clear calls that follow drop
        // the references in the listed maps.
        for (Map.Entry<String, CsjAdManager> entry : gmAds.entrySet()) {
            CsjAdManager csjAdManager = entry.getValue();
            csjAdManager.destroyFeedAd();
        }
        gmAds.clear();
        for (Map.Entry<String, GdtAdLoader> entry : gdtAds.entrySet()) {
            GdtAdLoader gdtAdLoader = entry.getValue();
            gdtAdLoader.destroyExpressAd();
        }
        for (Map.Entry<String, WmAdAgent> entry : wmAds.entrySet()) {
            WmAdAgent wmAdAgent = entry.getValue();
            wmAdAgent.destroyNativeExpressAd();
        }
        for (Map.Entry<String, HxAdapter> entry : hxAds.entrySet()) {
            HxAdapter hxAdapter = entry.getValue();
            hxAdapter.destroyNative();
        }
        hxAds.clear();
        gdtAds.clear();
        tkAds.clear();
        baiduAds.clear();
        ksAds.clear();
        wmAds.clear();
    }

    /**
     * Returns the advertisement type reported by the platform
     *
     * @return Advertisement type
     */
    public String getAdType() {
        return adType;
    }

    /**
     * Returns the winner's ECPM, or 0 without a bidding discount
     *
     * @return ECPM
     */
    public int getEcpm() {
        // Without a bidding discount this returns 0 in place of the price; otherwise it returns
        // the discounted best price, or -1 when nothing filled.
        if (bidDiscount == 0) {
            return 0;
        }
        return ecpm;
    }

    /**
     * Returns the request id.
     *
     * @return request id
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * Initialize the data and reset some important values.
     */
    public void initData() {
        // Runs in loadAd before any config is parsed. The loader maps and the parsed lists are
        // left as they are.
        bidDiscount = 0;// Bidding discount reset
        winnerId = "";// Winner's id reset
        status = "";// Winner's platform reset
        requestId = "";// Request id reset
        adType = "";// Advertisement type reset
        secondPrice = -1;// Second place's price reset
        adCount = 0;// Ad list length reset
        adCount2 = 0;// Bid list length reset
        ready = false;// Winner source reset
        scanIndex = 0;// Ad list index reset
        pendingCount = 0;// Number of advertisements being requested, reset
        loadingCount = 0;// Number of advertisements being requested, reset
        maxConcurrency = false;// Result not reported yet
        timedOut = false;// Bid list failure reset
        errorFlag = false;// Ad list failure reset
        ecpm = -1;// Winner's ECPM, reset
        loadIndex = 0;// Bid list index reset
        finished = false;
        loadFinished = false;
        // Each load makes a fresh Handler on the worker looper; bidTask, fallbackTask and the ad
        // list retries run on it.
        AppConfig.startWorkerThread();
        handler = new Handler(AppConfig.workerThread.getLooper());
    }

    /**
     * Created by initData, so it is null until loadAd has run.
     */
    public Handler handler;
    /**
     * Changed only through acquireLoading and releaseLoadingState.
     */
    public int loadingCount;// Number of bid list requests in flight
    public long startTime;// Time the load started

    /**
     * Parse the interface data to get the ad list and send it to the platform.
     */
    private void handleResponse(String msg, String bakRid) {
        // Without finished SDK init, both lists are marked failed, and posting both tasks makes
        // loadFailTask report the error.
        if (!AppConfig.initDone) {
            errorCode = "CJ-10005";
            errorMessage = "请检查初始化是否成功";
            AppConfig.mainHandler.post(bidFailTask);
            AppConfig.mainHandler.post(loadFailTask);
            return;
        }
        try {
            JSONObject obj = new JSONObject(msg);
            int code = obj.optInt("code");
            String message = obj.optString("message");
            // Only code 1 counts as success; any other code becomes the error "CJ-" plus that
            // code, with the server's message.
            if (1 == code) {
                adList = obj.optJSONArray("data");
                // A missing "data" or "bid" array leaves the field null and its count 0, so that
                // list's scan finds nothing to load.
                bidList = obj.optJSONArray("bid");
                // An empty bakRid marks a cached reply, which keeps its own "rId".
                if (bakRid.equals("")) {
                    requestId = obj.optString("rId");
                } else {
                    requestId = bakRid;
                }
                maxConcurrency2 = obj.optInt("con");
                if (maxConcurrency2 < 1) {
                    maxConcurrency2 = 6;
                }
                netState = obj.optInt("lns");
                // "mId" is the discount in parts of 10000, as loadBids and biddingResult apply it.
                bidDiscount = obj.optInt("mId");
                loadTimeout = obj.optInt("load");
                if (loadTimeout < 100) {
                    loadTimeout = 5000;
                }
                adCount = adList == null ? 0 : adList.length();
                adCount2 = bidList == null ? 0 : bidList.length();
                AdLogger.logInfo("nativeExpress-http", requestId + "-" + maxConcurrency2);
                // When AppConfig.retryIndex is 1, both scans start 200 ms late; otherwise they
                // start at once. Both go to the worker handler, so there they run one after the
                // other.
                if (AppConfig.retryIndex == 1) {
                    AdLogger.logVerbose("nativeExpress", "waitInit");
                    handler.postDelayed(bidTask, 200);
                    handler.postDelayed(fallbackTask, 200);
                } else {
                    handler.post(bidTask);
                    handler.post(fallbackTask);
                }
            } else {
                AdLogger.logVerbose("http-code", code + "--" + message);
                errorCode = "CJ-" + code;
                errorMessage = message;
                AppConfig.mainHandler.post(bidFailTask);
                AppConfig.mainHandler.post(loadFailTask);
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON fails both lists with the parse error.
            e.printStackTrace();
            errorCode = "CJ-10002";
            errorMessage = "数据解析失败";
            AppConfig.mainHandler.post(bidFailTask);
            AppConfig.mainHandler.post(loadFailTask);
        }
    }

    /**
     * Counts the bid list requests in flight.
     */
    private synchronized void acquireLoading() {
        loadingCount++;
    }

    /**
     * Called once per bid list reply, success or failure, by fallbackCallback.
     */
    private synchronized void releaseLoadingState() {
        loadingCount--;
    }

    /**
     * Counts the ad list requests in flight.
     */
    private synchronized void incrementPending() {
        pendingCount++;
    }

    /**
     * Called once per ad list reply by biddingCallback, except for replies that arrive after
     * destroy.
     */
    private synchronized void releasePending() {
        pendingCount--;
    }

    /**
     * Destroys and removes the loaded ads of the list that did not win.
     *
     * @param list Advertisement list
     */
    private void releaseLosers(JSONArray list) {
        // Null lists are skipped, which covers a config that lacked "data" or "bid".
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject obj = list.optJSONObject(i);
            String platform = obj.optString("plat");
            String id = obj.optString("id");
            if (platform.indexOf("-") > 0) {
                platform = platform.substring(0, platform.indexOf("-"));
            }
            // Any entry whose id equals winnerId is kept, whatever its platform.
            if (id.equals(winnerId)) {
                continue;
            }
            // Loaders of platform codes without a case here stay in their maps.
            switch (platform) {
                case "csj":
                case "gm":
                    if (gmAds.get(id) != null) {
                        gmAds.get(id).destroyFeedAd();
                        gmAds.remove(id);
                    }
                    break;
                case "gdt":
                    if (gdtAds.get(id) != null) {
                        gdtAds.get(id).destroyExpressAd();
                        gdtAds.remove(id);
                    }
                    break;
                case "tk":
                    if (tkAds.get(id) != null) {
                        tkAds.get(id).destroyNativeAd();
                        tkAds.remove(id);
                    }
                    break;
                case "ks":
                    if (ksAds.get(id) != null) {
                        ksAds.get(id).releaseFeedAd();
                        ksAds.remove(id);
                    }
                    break;
                case "bd":
                    if (baiduAds.get(id) != null) {
                        baiduAds.get(id).clearExpressResponse();
                        baiduAds.remove(id);
                    }
                    break;
                case "zy":
                    if (zyAds.get(id) != null) {
                        zyAds.get(id).destroyNativeAd();
                        zyAds.remove(id);
                    }
                    break;
                case "wm":
                    if (wmAds.get(id) != null) {
                        wmAds.get(id).destroyNativeExpressAd();
                        wmAds.remove(id);
                    }
                    break;
                case "hx":
                    if (hxAds.get(id) != null) {
                        hxAds.get(id).destroyNative();
                        hxAds.remove(id);
                    }
                    break;
            }
        }
    }

    /**
     * Releases every loaded ad except the winner.
     */
    private void releaseAllAds() {
        // Clear all loser advertisements
        releaseLosers(adList);
        releaseLosers(bidList);
    }

    /**
     * Every load method has the same shape. It counts the request on the caller's thread first, so
     * the scan's concurrency check sees it, then creates, configures and starts the loader on the
     * main handler and stores it under posId; fallback selects the bid list counter.
     */
    private void loadGm(final String posId, int sort, final boolean fallback, final AdLoadCallback l) {
        if (fallback) {
            acquireLoading();
        } else {
            incrementPending();
        }
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the other load methods, the CsjAdManager is not given the fallback flag.
                gmAds.put(posId, new CsjAdManager());
                gmAds.get(posId)
                        .withDiscount(bidDiscount)
                        .withEcpm(sort)
                        .loadNativeExpress(context, requestId, adId, width, height, mode, posId, internalListener, l);
            }
        });
    }

    /**
     * setBidding receives fallback, so bid list entries load in bidding mode, and the entry's
     * token is passed as the app id.
     */
    private void loadKs(final String posId, int sort, final String token, final boolean fallback, final AdLoadCallback l) {
        if (fallback) {
            acquireLoading();
        } else {
            incrementPending();
        }
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ksAds.put(posId, new KsAdLoader().setBidding(fallback));
                ksAds.get(posId)
                        .setDiscountRate(bidDiscount)
                        .setEcpm(sort)
                        .setAppId(token)
                        .loadNativeExpressAd(context, adId, requestId, posId, width, height, mode, internalListener, l);
            }
        });
    }

    /**
     * The entry's sort is passed as the floor price.
     */
    private void loadTk(final String posId, int sort, final boolean fallback, final AdLoadCallback l) {
        if (fallback) {
            acquireLoading();
        } else {
            incrementPending();
        }
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                tkAds.put(posId, new AdLoader().setBidding(fallback));
                tkAds.get(posId)
                        .setDiscountRate(bidDiscount)
                        .setFloorPrice(sort)
                        .loadNativeExpress(context, adId, requestId, posId, width, height, internalListener, l);
            }
        });
    }

    /**
     * The entry's token arrives as appId and goes to setUpdateMode.
     */
    private void loadBaidu(final String posId, int sort, final String appId, final boolean fallback, final AdLoadCallback l) {
        if (fallback) {
            acquireLoading();
        } else {
            incrementPending();
        }
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                baiduAds.put(posId, new AdController().setBidding(fallback));
                baiduAds.get(posId)
                        .setDiscount(bidDiscount)
                        .setUpdateMode(appId)
                        .setEcpm(sort)
                        .loadNativeExpress(context, adId, requestId, posId, internalListener, l);
            }
        });
    }

    /**
     * The render mode and size are passed along with the floor price from sort.
     */
    private void loadGdt(final String posId, int sort, final boolean fallback, final AdLoadCallback l) {
        if (fallback) {
            acquireLoading();
        } else {
            incrementPending();
        }
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                gdtAds.put(posId, new GdtAdLoader().setBidding(fallback));
                gdtAds.get(posId)
                        .setDiscountRate(bidDiscount)
                        .setFloorPrice(sort)
                        .loadNativeExpress(context, adId, requestId, width, height, mode, posId, internalListener, l);
            }
        });
    }

    /**
     * The entry's sort goes to setPrice, and the mode is not passed.
     */
    private void loadQm(final String posId, int sort, final boolean fallback, final AdLoadCallback l) {
        if (fallback) {
            acquireLoading();
        } else {
            incrementPending();
        }
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                qmAds.put(posId, new HailiangAdManager().setBidding(fallback));
                qmAds.get(posId)
                        .setBidDiscount(bidDiscount)
                        .setPrice(sort)
                        .loadNativeExpressAd(context, adId, requestId, posId, width, height, internalListener, l);
            }
        });
    }

    /**
     * withBidding receives fallback, as setBidding does elsewhere.
     */
    private void loadAs(final String posId, int sort, final boolean fallback, final AdLoadCallback l) {
        if (fallback) {
            acquireLoading();
        } else {
            incrementPending();
        }
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                asAds.put(posId, new MultiAdLoader().withBidding(fallback));
                asAds.get(posId)
                        .withDiscountRate(bidDiscount)
                        .withEcpm(sort)
                        .loadNativeExpressAd(context, adId, requestId, posId, width, height, internalListener, l);
            }
        });
    }

    /**
     * The entry's sort goes to setPriceValue.
     */
    private void loadJy(final String posId, int sort, final boolean fallback, final AdLoadCallback l) {
        if (fallback) {
            acquireLoading();
        } else {
            incrementPending();
        }
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                jyAds.put(posId, new JyAdAdapter().setBidding(fallback));
                jyAds.get(posId)
                        .setBidDiscount(bidDiscount)
                        .setPriceValue(sort)
                        .loadNativeExpress(context, adId, requestId, posId, width, height, internalListener, l);
            }
        });
    }

    private void loadZy(final String posId, int sort, final boolean fallback, final AdLoadCallback l) {
        if (fallback) {
            acquireLoading();
        } else {
            incrementPending();
        }
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                zyAds.put(posId, new ZyAdLoader().setBidding(fallback));
                // bidDiscount goes to setDiscountRate and the entry's sort to setPrice.
                zyAds.get(posId)
                        .setDiscountRate(bidDiscount)
                        .setPrice(sort)
                        .loadNativeExpress(context, adId, posId, requestId, width, height, internalListener, l);
            }
        });
    }

    /**
     * The entry's sort goes to setFloorPrice, with posId passed before requestId.
     */
    private void loadWm(final String posId, int sort, final boolean fallback, final AdLoadCallback l) {
        if (fallback) {
            acquireLoading();
        } else {
            incrementPending();
        }
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                wmAds.put(posId, new WmAdAgent().setBidding(fallback));
                wmAds.get(posId)
                        .setDiscount(bidDiscount)
                        .setFloorPrice(sort)
                        .loadNativeExpressAd(context, adId, posId, requestId, width, height, internalListener, l);
            }
        });
    }

    /**
     * withBidding receives fallback, and the floor price comes from sort.
     */
    private void loadHx(final String posId, int sort, final boolean fallback, final AdLoadCallback l) {
        if (fallback) {
            acquireLoading();
        } else {
            incrementPending();
        }
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hxAds.put(posId, new HxAdapter().withBidding(fallback));
                hxAds.get(posId)
                        .withDiscountRate(bidDiscount)
                        .withFloorPrice(sort)
                        .loadNativeExpress(context, adId, posId, requestId, width, height, internalListener, l);
            }
        });
    }
}
