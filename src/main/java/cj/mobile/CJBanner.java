/*
 * Loads one banner ad for an ad id by taking a placement config, racing loads across several
 * platform adapters and keeping the one with the highest ecpm. handleResponse parses the config
 * into two lists. The "data" list is walked in order by loadBidAds, which stops at entries priced
 * below the current best. The "bid" list is walked by loadDataAds. Both loops run on a worker
 * Handler and keep up to maxConcurrent loads in flight, through per-platform load methods that
 * keep one adapter per code id. Adapter results come back through bidCallback or dataCallback,
 * which update price, state, currentKey and the in-flight counters, then either resume a loop or
 * ask innerListener to settle the single final result, which timeoutTask forces after loadTimeout.
 * After a successful load the caller calls showAd, which reports win and loss prices, shows the
 * winner and frees the other adapters; destroy releases what remains.
 */
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import cj.mobile.ad.AdController;
import cj.mobile.ad.AdLoader;
import cj.mobile.ad.CsjAdManager;
import cj.mobile.ad.GdtAdLoader;
import cj.mobile.ad.HailiangAdManager;
import cj.mobile.ad.JyAdAdapter;
import cj.mobile.ad.KsAdLoader;
import cj.mobile.ad.WmAdAgent;
import cj.mobile.ad.ZyAdLoader;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdUrls;
import cj.mobile.core.AppConfig;
import cj.mobile.core.HttpCallback;
import cj.mobile.core.PrefsStore;
import cj.mobile.listener.CJBannerListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CJBanner {

    public final String tag = "banner";
    public Activity activity;
    /**
     * One adapter per code id for each platform. showAd finds the winner here by currentKey, and
     * biddingResult and releaseOtherAds walk these maps.
     */
    public Map<String, CsjAdManager> gmAds = new HashMap<>();
    public Map<String, GdtAdLoader> gdtAds = new HashMap<>();
    public Map<String, AdLoader> tkAds = new HashMap<>();
    public Map<String, KsAdLoader> ksAds = new HashMap<>();
    public Map<String, AdController> bdAds = new HashMap<>();
    public Map<String, HailiangAdManager> qmAds = new HashMap<>();
    public Map<String, JyAdAdapter> jyAds = new HashMap<>();
    public Map<String, ZyAdLoader> zyAds = new HashMap<>();
    public Map<String, WmAdAgent> wmAds = new HashMap<>();
    /**
     * Walked in order by loadBidAds through requestBidTask; its length becomes adCount, which the
     * loop later shrinks to cut the waterfall short.
     */
    public JSONArray dataList; // 保存data数据
    /**
     * Walked by loadDataAds through requestDataTask; its length becomes bidCount.
     */
    public JSONArray bidList; //保存bid数据
    public int maxConcurrent = 6; //最大同时加载广告数
    public String errorCode;
    public String errorMessage;
    /**
     * Set as soon as either a success or an error has been handed on, so it also blocks a second
     * success.
     */
    public boolean errorReported;
    public int width;
    public int height;
    public int bidCount; //bid数据数
    public int adCount;//data数据数
    public boolean autoBid; //最高价是否来自bid数据
    public boolean hasLoaded;
    public int processedCount; //下一条未处理的data数据
    public int pendingCount; //bid数据正在加载的广告数
    public int loadingCount; //data数据正在加载的广告数
    public boolean biddingDone; //表示已经发送过竞价结果了
    public boolean bidDone; //竞价请求处理完了
    public boolean dataDone; //data数据处理完
    /**
     * Raw ecpm from the best callback so far. loadBidAds compares it with discounted sort values,
     * and -1 means nothing has loaded.
     */
    public int price = -1; //存储最大价格，初始-1
    public int secondPrice = -1; //存储第二高价
    /**
     * Parts per 10000 taken from the config's mId. For example 2000 turns a sort of 1000 into 800
     * in loadBidAds, and biddingResult divides the same factor back out.
     */
    public int discount; //折扣比例
    public String adType = "";//存储广告类型
    public String currentKey; //缓存ecpm最高的key
    public String state; //保存流量平台
    public String requestId; //请求ID
    public int nextIndex; //下一条未处理的bid数据
    /**
     * Milliseconds; handleResponse replaces it with the config's load value, using 5000 when that
     * value is below 100.
     */
    public int loadTimeout = 10000;
    public CJBannerListener listener;
    /**
     * Set by timeoutTask so that callbacks stop counting and onLoad settles at once; this is
     * separate from state being "destroy", which destroy() sets.
     */
    public boolean destroyed = false;
    public String adId;
    /**
     * Rebuilt on the worker thread's looper by initData. The two load loops run here, while
     * adapter loads and listener callbacks are posted to AppConfig.mainHandler.
     */
    public Handler handler;
    public long loadStartTime; //加载开始时间（毫秒）

    public CJBanner() {
    }

    /**
     * Starts one load; the result arrives once through listener.onLoad or listener.onError. It
     * fails at once with CJ-10005 when initialization has not finished, and otherwise resets all
     * per-load state before any work is scheduled.
     */
    public void loadAd(final Activity activity, String adId, int width, int height, CJBannerListener listener) {
        if (!AppConfig.initDone) {
            listener.onError("CJ-10005", "请检查初始化是否成功");
            return;
        }
        this.activity = activity;
        this.adId = adId;
        this.listener = listener;
        this.width = width;
        this.height = height;
        initData();//初始化其他数据
        loadStartTime = System.currentTimeMillis();
        AdLogger.logInfo("开始调用Banner", adId);
        // When a config from an earlier successful request is stored, the load starts from it with
        // an empty request id, so handleResponse falls back to the rId inside that config.
        if (!PrefsStore.getString(activity, "ad" + this.adId).equals("")) {//加载上次缓存的广告配置
            handleResponse(PrefsStore.getString(activity, "ad" + this.adId), "");
        }

        // The timeout is scheduled after the cached config is parsed, so that config's load value
        // already applies here; any earlier pending timeout is removed first.
        AppConfig.mainHandler.removeCallbacks(timeoutTask);
        AppConfig.mainHandler.postDelayed(timeoutTask, loadTimeout);
        Map<String, Object> params = new HashMap<>();
        params.put("app\u212aey", AppConfig.appId);
        params.put("advertId", adId);

        // A fresh config is always requested. It drives this load only when there was no cached
        // copy, and otherwise it only refreshes the cache for the next call.
        AdHttpClient.postWithDeviceInfo(activity, AdUrls.adConfigUrl, params, new HttpCallback() {

            @Override
            public void onFailure(IOException e) {
                // Network failure matters only when nothing cached is running. failTask and
                // noAdTask are posted together because the error is reported only when both have
                // marked their list as done.
                if (PrefsStore.getString(activity, "ad" + CJBanner.this.adId).equals("")) {
                    errorCode = "CJ-10001";
                    errorMessage = "网络状态较差，请稍后重试~";
                    AppConfig.mainHandler.post(failTask);
                    AppConfig.mainHandler.post(noAdTask);
                }
            }

            @Override
            public void onSuccess(String result) {
                // With no cache this response drives the load and gets a newly generated request
                // id; in every case the response is stored for later calls.
                if (PrefsStore.getString(activity, "ad" + CJBanner.this.adId).equals("")) {
                    handleResponse(result, AppConfig.generateRequestId());
                }
                PrefsStore.putString(activity, "ad" + CJBanner.this.adId, result);
            }
        });
    }

    /**
     * Fires after loadTimeout if no result has been delivered. Setting destroyed first makes
     * onLoad skip its in-flight and list-exhausted checks, so an ad that has already loaded is
     * reported even while other loads are still pending.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!errorReported) {
                destroyed = true;
                if (price >= 0) {//有数据也能展示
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
     * Walks the data list, despite the name, continuing from processedCount with a window of
     * maxConcurrent.
     */
    public Runnable requestBidTask = new Runnable() {
        @Override
        public void run() {
            loadBidAds(dataList, processedCount, maxConcurrent);
        }
    };
    /**
     * Walks the bid list, despite the name, continuing from nextIndex.
     */
    public Runnable requestDataTask = new Runnable() {
        @Override
        public void run() {
            loadDataAds(bidList, nextIndex);
        }
    };
    /**
     * Marks the data side done. The error is raised only if the bid side has also finished, which
     * is why failure paths post this task before noAdTask.
     */
    public Runnable failTask = new Runnable() {
        @Override
        public void run() {
            dataDone = true;
            if (bidDone && dataDone && !errorReported) {
                innerListener.onError(errorCode, errorMessage);
            }
        }
    };//初始化无效或者请求失败执行
    /**
     * Marks the bid side done and reports the stored error only when both sides are done and no ad
     * has a price. Running second, it is the task that actually reports on the full-failure paths.
     */
    public Runnable noAdTask = new Runnable() {
        @Override
        public void run() {
            bidDone = true;
            if (bidDone && dataDone && price < 0) {//bid与data都返回且无可用ecpm
                innerListener.onError(errorCode, errorMessage);
            }
        }
    };
    /**
     * Gathers every outcome before the caller's listener sees it. It is also handed to each
     * adapter, so adapter show, click and close events reach the caller on the main thread.
     */
    public CJBannerListener innerListener = new CJBannerListener() {
        @Override
        public void onLoad() {
            // While either counter is above zero another callback is still due and will call
            // onLoad again, unless timeoutTask has already forced the decision.
            if ((pendingCount > 0 || loadingCount > 0) && !destroyed) {
                return;
            }
            // The result is final only when both lists are exhausted. The data callbacks force
            // this by setting adCount to processedCount - 1; for example, processedCount 3 gives
            // adCount 2, so processedCount >= adCount holds.
            if ((processedCount >= adCount && nextIndex >= bidCount) || destroyed) {
                if (errorReported) return;//已经返回错误或者已经返回成功
                if (price < 0) {
                    errorCode = "CJ-10004";
                    errorMessage = "广告填充失败，请稍后尝试~";
                    innerListener.onError(errorCode, errorMessage);
                } else {
                    // errorReported is set before the post so that a later onLoad or onError in
                    // the same turn cannot report a second time.
                    errorReported = true;
                    AppConfig.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Win and loss notices are sent before the caller hears of success.
                            // biddingDone keeps them from being sent twice if showAd runs later.
                            biddingResult();//竞价结果
                            if (listener != null) listener.onLoad();//回调上层成功接口
                        }
                    });
                }
            }
        }

        @Override
        public void onShow() {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onShow();//展示接口回调上层
                }
            });
        }

        @Override
        public void onError(final String code, final String msg) {
            // Only the first error or success goes through. biddingResult still runs so that
            // adapters get their loss notices.
            if (!errorReported) {
                errorReported = true;
                AppConfig.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        biddingResult();
                        if (listener != null) listener.onError(code, msg);
                    }
                });
            }
        }

        @Override
        public void onClick() {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onClick();//点击接口回调上层
                }
            });
        }

        @Override
        public void onClose() {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onClose();//关闭接口回调上层
                }
            });
        }

    };
    /**
     * Callback for loads started from the data list. Those loads were counted in loadingCount, so
     * each result decrements it.
     */
    public AdLoadCallback bidCallback = new AdLoadCallback() {

        @Override
        public void onSuccess(String platform, String slotId, int ecpm) {
            AdLogger.logVerbose("banner-loadSuccess", platform + "-" + slotId);
            // After destroy(), results are not counted.
            if (CJBanner.this.state.equals("destroy")) return;//已销毁不计算流量

            decrementLoading();

            if (destroyed) {
                //已经返回成功或者失败，不继续处理
                return;
            }
            // Only a strictly higher ecpm replaces the leader, so on a tie the earlier result
            // keeps the win. The old price becomes secondPrice, which biddingResult later sends to
            // the winner.
            if (ecpm > price) {//最高ecpm返回竞胜
                secondPrice = price;
                autoBid = false;
                price = ecpm;
                setState(platform);//保存实际业务流量平台
                // The platform goes into state, which selects the per-platform map in showAd. The
                // slot id goes into currentKey, which is the lookup key inside that map, and the
                // maps are keyed by code id.
                currentKey = slotId;//保存实际调取的广告平台
            }
            // Once any data ad has loaded and nothing from the data list is in flight, the rest of
            // the data list is dropped and the result is settled.
            if (loadingCount <= 0) {//确保全部请求完毕
                adCount = processedCount - 1;
                innerListener.onLoad();
            }
        }

        @Override
        public void onError(String platform, String slotId) {
            if (CJBanner.this.state.equals("destroy")) return;//已销毁不计算流量

            decrementLoading();
            if (destroyed) {
                //已经返回成功或者失败，不继续处理
                return;
            }

            //如果加载完，直接返回加载完毕
            if (loadingCount > 0 || processedCount < adCount || price < 0) {//继续这些循环加载
                // Each failure starts exactly one more entry to replace the failed one. When
                // nothing is left and no price exists, loadBidAds posts failTask instead.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBidAds(dataList, processedCount, 1);//继续加载下一个广告
                    }
                });
            } else {
                innerListener.onLoad();
            }
        }

        // Maps the numeric platform id reported by an adapter to the short type string returned by
        // getAdType. Ids outside these six cases leave adType as it was.
        @Override
        public void onAdType(int platId) {
            switch (platId) {
                case 9:
                    setAdType("sig");
                    break;
                case 13:
                    setAdType("csj");
                    break;
                case 16:
                    setAdType("gdt");
                    break;
                case 19:
                    setAdType("ks");
                    break;
                case 21:
                    setAdType("bd");
                    break;
                case 27:
                    setAdType("as");
                    break;
            }
        }
    };
    /**
     * Callback for loads started from the bid list, counted in pendingCount. A win here sets
     * autoBid to true, and biddingResult passes that value to losing gdt adapters.
     */
    public final AdLoadCallback dataCallback = new AdLoadCallback() {

        @Override
        public void onSuccess(String platform, String slotId, int ecpm) {
            AdLogger.logVerbose("banner-loadSuccess", platform + "-" + slotId);

            // Unlike bidCallback, the decrement happens before the destroy check, so pendingCount
            // still drops after destroy().
            decrementPending();
            if (CJBanner.this.state.equals("destroy")) return;//已销毁不计算流量

            if (destroyed) {
                //已经返回成功或者失败，不继续处理
                return;
            }
            if (ecpm > price) {
                secondPrice = price;
                autoBid = true;
                price = ecpm;
                setState(platform);//保存实际业务流量平台
                currentKey = slotId;//保存实际调取的广告平台
            }

            // When other bid loads are still in flight or bid entries remain, the loop resumes from
            // nextIndex and starts more until pendingCount reaches maxConcurrent again.
            if (pendingCount > 0 || nextIndex < bidCount) {
                handler.post(requestDataTask);
            } else {
                innerListener.onLoad();
            }
        }

        @Override
        public void onError(String platform, String slotId) {

            decrementPending();
            if (CJBanner.this.state.equals("destroy")) return;//已销毁不计算流量

            if (destroyed) {
                //已经返回成功或者失败，不继续处理
                return;
            }

            //如果加载完，直接返回加载完毕
            if (pendingCount > 0 || nextIndex < bidCount || price < 0) {//继续这些循环加载
                handler.post(requestDataTask);
            } else {
                innerListener.onLoad();
            }
        }

        @Override
        public void onAdType(int platId) {
            switch (platId) {
                case 9:
                    setAdType("sig");
                    break;
                case 13:
                    setAdType("csj");
                    break;
                case 16:
                    setAdType("gdt");
                    break;
                case 19:
                    setAdType("ks");
                    break;
                case 21:
                    setAdType("bd");
                    break;
                case 27:
                    setAdType("as");
                    break;
            }
        }
    };

    /**
     * The counters are raised on the worker thread that runs the loops and lowered from adapter
     * callbacks. Synchronizing on this instance keeps those updates from overwriting each other.
     */
    private synchronized void decrementPending() {
        pendingCount--;
    }

    private synchronized void decrementLoading() {
        loadingCount--;
    }

    private synchronized void incrementPending() {
        pendingCount++;
    }

    private synchronized void incrementLoading() {
        loadingCount++;
    }

    /**
     * Bidding loads (isBid true, from the bid list) count in pendingCount; all others count in
     * loadingCount.
     */
    private void adjustCounters(boolean isBid) {
        if (isBid) {
            incrementPending();
        } else {
            incrementLoading();
        }
    }

    private void loadCsjAd(final String codeId, final int sort, final boolean isBid, final AdLoadCallback callback) {
        // The count is raised before the load is posted, so the loop calling this sees it right
        // away when checking maxConcurrent. Raising it inside the posted runnable would let one
        // pass start too many loads.
        adjustCounters(isBid);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // One adapter is kept per code id and reused. The bidding flag applies only when the adapter
                // is created, so a code id keeps the flag of the list it was first loaded from.
                if (gmAds.get(codeId) == null) {
                    gmAds.put(codeId, new CsjAdManager().withCacheEnabled(isBid));
                }
                // sort is the entry's undiscounted sort value. The current discount and request id
                // are passed on every load, and innerListener receives the adapter's show, click
                // and close events.
                gmAds.get(codeId).withDiscount(discount).withEcpm(sort)
                        .loadBanner(activity, adId, requestId, codeId, width, height, innerListener, callback);
            }
        });
    }

    private void loadWmAd(final String codeId, final int sort, final boolean isBid, final AdLoadCallback callback) {
        adjustCounters(isBid);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same pattern as the other platforms: the adapter is created once per code id
                // with the bidding flag of its first list, then reused.
                if (wmAds.get(codeId) == null) {
                    wmAds.put(codeId, new WmAdAgent().setBidding(isBid));
                }
                wmAds.get(codeId).setDiscount(discount).setFloorPrice(sort)
                        .loadBannerAd(activity, adId, requestId, codeId, innerListener, callback);
            }
        });
    }

    private void loadZyAd(final String codeId, final int sort, final boolean isBid, final AdLoadCallback callback) {
        adjustCounters(isBid);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (zyAds.get(codeId) == null) {
                    zyAds.put(codeId, new ZyAdLoader().setBidding(isBid));
                }
                zyAds.get(codeId).setDiscountRate(discount).setPrice(sort)
                        .loadBanner(activity, adId, requestId, codeId, innerListener, callback);
            }
        });
    }

    private void loadTkAd(final String codeId, final int sort, final boolean isBid, final AdLoadCallback callback) {
        adjustCounters(isBid);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tkAds.get(codeId) == null) {
                    tkAds.put(codeId, new AdLoader().setBidding(isBid));
                }
                tkAds.get(codeId).setDiscountRate(discount).setFloorPrice(sort)
                        .loadBanner(activity, adId, requestId, codeId, width, height, innerListener, callback);
            }
        });
    }

    private void loadGdtAd(final String codeId, final int sort, final boolean isBid, final AdLoadCallback callback) {
        adjustCounters(isBid);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gdtAds.get(codeId) == null) {
                    gdtAds.put(codeId, new GdtAdLoader().setBidding(isBid));
                }
                gdtAds.get(codeId).setDiscountRate(discount).setFloorPrice(sort)
                        .loadBanner(activity, adId, requestId, codeId, innerListener, callback);
            }
        });
    }

    private void loadKsAd(final String codeId, final int sort, final boolean isBid, final AdLoadCallback callback) {
        adjustCounters(isBid);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ksAds.get(codeId) == null) {
                    ksAds.put(codeId, new KsAdLoader().setBidding(isBid));
                }
                ksAds.get(codeId).setDiscountRate(discount).setEcpm(sort)
                        .loadBannerAd(activity, adId, requestId, codeId, width, height, innerListener, callback);
            }
        });
    }

    private void loadQmAd(final String codeId, final int sort, final boolean isBid, final AdLoadCallback callback) {
        adjustCounters(isBid);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (qmAds.get(codeId) == null) {
                    qmAds.put(codeId, new HailiangAdManager().setBidding(isBid));
                }
                qmAds.get(codeId).setBidDiscount(discount).setPrice(sort)
                        .loadBannerAd(activity, adId, requestId, codeId, width, height, innerListener, callback);
            }
        });
    }

    private void loadJyAd(final String codeId, final int sort, final boolean isBid, final AdLoadCallback callback) {
        adjustCounters(isBid);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jyAds.get(codeId) == null) {
                    jyAds.put(codeId, new JyAdAdapter().setBidding(isBid));
                }
                jyAds.get(codeId).setBidDiscount(discount).setPriceValue(sort)
                        .loadBanner(activity, adId, requestId, codeId, width, height, innerListener, callback);
            }
        });
    }

    private void loadBdAd(final String codeId, final int sort, final String token, final boolean isBid,
                          final AdLoadCallback callback) {
        adjustCounters(isBid);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bdAds.get(codeId) == null) {
                    bdAds.put(codeId, new AdController().setBidding(isBid));
                }
                // Only this platform also receives the entry's token, through setUpdateMode,
                // before the price.
                bdAds.get(codeId).setDiscount(discount).setUpdateMode(token).setEcpm(sort)
                        .loadBanner(activity, adId, requestId, codeId, width, height, innerListener, callback);
            }
        });
    }

    /**
     * The maxConcurrent parameter is a local window size that grows by one for each skipped entry,
     * so a skipped entry is replaced within the same pass. For example, with window 0..5 and entry
     * 2 skipped, the loop runs to index 6. The stop check further down uses the field instead.
     */
    private void loadBidAds(final JSONArray bid, int processedCount, int maxConcurrent) {
        for (int i = processedCount; i < processedCount + maxConcurrent; i++) {
            if (adCount - 1 < i) {//所有广告都已访问
                break;
            }
            JSONObject jo = bid.optJSONObject(i);
            this.processedCount = i + 1;//当前已访问到的广告索引+1
            String p = jo.optString("plat");//查找正确平台
            int e = jo.optInt("sort");
            String codeId = jo.optString("id");
            // Only a dash after the first character splits the name. For example "gdt-2" becomes
            // "gdt", while a name starting with a dash is left whole.
            if (p.indexOf("-") > 0) {//如果包含特殊标识，则去除标识
                p = p.substring(0, p.indexOf("-"));
            }
            int sortPrice = e;
            if (discount != 0) {//如果有自定义折扣
                // For example, sort 1000 with discount 2000 gives 1000 * 8000 / 10000 = 800. Only
                // the comparison uses this value; the loader still receives the raw sort.
                sortPrice = (int) (e * (10000.0 - discount) / 10000.0);//按折扣比较价格
            }
            // An entry priced below the current best ends the whole waterfall. adCount is cut to
            // the last visited index so that onLoad treats the data list as exhausted.
            if (sortPrice < price) {
                AdLogger.logVerbose("banner", "已有更高价格：" + p + "-" + codeId);
                adCount = this.processedCount - 1;
                // If the very first entry of this round is rejected, or no data load is in flight,
                // nothing else would call onLoad, so it is posted here instead.
                if (i == processedCount || loadingCount <= 0) {//本轮第一个广告即低于已有价格或无广告在加载，直接调用onload
                    AppConfig.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            innerListener.onLoad();
                        }
                    });
                }
                return;
            }
            String token = jo.optString("token");
            switch (p) {
                case "tk":
                    if (!TextUtils.isEmpty(codeId) && AppConfig.tkInitialized) {
                        loadTkAd(codeId.trim(), e, false, bidCallback);
                    } else {
                        maxConcurrent++;//未初始化SDK,max++处理下一个广告
                        AdLogger.logVerbose(tag + "----" + p, "未初始化，跳过");
                    }
                    break;
                case "wm":
                    if (!TextUtils.isEmpty(codeId) && AppConfig.wmInitialized) {
                        loadWmAd(codeId.trim(), e, false, bidCallback);
                    } else {
                        maxConcurrent++;//未初始化SDK,max++处理下一个广告
                        AdLogger.logVerbose(tag + "----" + p, "未初始化，跳过");
                    }
                    break;
                case "gdt":
                    if (!TextUtils.isEmpty(codeId) && AppConfig.gdtInitialized) {
                        loadGdtAd(codeId.trim(), e, false, bidCallback);
                    } else {
                        maxConcurrent++;//未初始化SDK,max++处理下一个广告
                        AdLogger.logVerbose(tag + "----" + p, "未初始化，跳过");
                    }
                    break;
                case "bd":
                    if (!TextUtils.isEmpty(codeId) && AppConfig.bdInitialized) {
                        loadBdAd(codeId.trim(), e, token, false, bidCallback);
                    } else {
                        maxConcurrent++;//未初始化SDK,max++处理下一个广告
                        AdLogger.logVerbose(tag + "----" + p, "未初始化，跳过");
                    }
                    break;
                case "gm":
                    if (!TextUtils.isEmpty(codeId) && AppConfig.gmInitialized) {
                        loadCsjAd(codeId.trim(), e, false, bidCallback);
                    } else {
                        maxConcurrent++;//未初始化SDK,max++处理下一个广告
                        AdLogger.logVerbose(tag + "----" + p, "未初始化，跳过");
                    }
                    break;
                case "csj":
                    if (!TextUtils.isEmpty(codeId) && AppConfig.csjInitialized) {
                        loadCsjAd(codeId.trim(), e, false, bidCallback);
                    } else {
                        maxConcurrent++;//未初始化SDK,max++处理下一个广告
                        AdLogger.logVerbose(tag + "----" + p, "未初始化，跳过");
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(codeId) && AppConfig.ksInitialized) {
                        loadKsAd(codeId.trim(), e, false, bidCallback);
                    } else {
                        maxConcurrent++;//未初始化SDK,max++处理下一个广告
                        AdLogger.logVerbose(tag + "----" + p, "未初始化，跳过");
                    }
                    break;
                case "qm":
                    if (!TextUtils.isEmpty(codeId) && AppConfig.qmInitialized) {
                        loadQmAd(codeId.trim(), e, false, bidCallback);
                    } else {
                        maxConcurrent++;//未初始化SDK,max++处理下一个广告
                        AdLogger.logVerbose(tag + "----" + p, "未初始化，跳过");
                    }
                    break;
                case "jy":
                    if (!TextUtils.isEmpty(codeId) && AppConfig.jyInitialized) {
                        loadJyAd(codeId.trim(), e, false, bidCallback);
                    } else {
                        maxConcurrent++;//未初始化SDK,max++处理下一个广告
                        AdLogger.logVerbose(tag + "----" + p, "未初始化，跳过");
                    }
                    break;
                case "zy":
                    if (!TextUtils.isEmpty(codeId) && AppConfig.zyInitialized) {
                        loadZyAd(codeId.trim(), e, false, bidCallback);
                    } else {
                        maxConcurrent++;//未初始化SDK,max++处理下一个广告
                        AdLogger.logVerbose(tag + "----" + p, "未初始化，跳过");
                    }
                    break;
                default:
                    maxConcurrent++;//正规渠道内未接入SDK,max++处理下一个广告
                    AdLogger.logVerbose(tag + "----" + p, "不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
            // Compares against the field, so at most that many data loads are in flight at once,
            // however far the local window has grown.
            if (loadingCount >= this.maxConcurrent) {//已发出最大加载请求
                return;
            }
        }
        // Reached when the window or the list runs out. Pending callbacks will call back in;
        // otherwise the data side settles here.
        if (loadingCount > 0) return;//仍有广告在加载，等待回调
        //检测全部处理完毕
        if (price < 0) {
            // failTask marks only the data side as done. The error then waits for the bid side
            // unless noAdTask has already run.
            if (this.processedCount >= adCount) {//data数据已全部处理
                errorCode = "CJ-10004";
                errorMessage = "广告填充失败，请稍后尝试~";
                AppConfig.mainHandler.post(failTask);
            }
        } else {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    innerListener.onLoad();
                }
            });
        }
    }

    /**
     * Unlike loadBidAds, there is no price cutoff and no window: it starts bid entries from
     * nextIndex until pendingCount reaches maxConcurrent, and each callback calls back in to top
     * it up.
     */
    private void loadDataAds(final JSONArray data, int nextIndex) {
        for (int j = nextIndex; j < bidCount; j++) {
            JSONObject jo1 = data.optJSONObject(j);
            this.nextIndex = j + 1;//下一条未加载索引
            String plat = jo1.optString("plat");
            int ecpm = jo1.optInt("sort");
            String codeId1 = jo1.optString("id");
            if (plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }
            String token = jo1.optString("token");
            switch (plat) {
                case "tk":
                    if (!TextUtils.isEmpty(codeId1) && AppConfig.tkInitialized) {
                        loadTkAd(codeId1.trim(), ecpm, true, dataCallback);
                    } else {
                        // A skipped entry costs nothing here, because the limit counts loads
                        // actually started rather than entries visited.
                        AdLogger.logVerbose(tag + "----" + plat, "未初始化，跳过");
                    }
                    break;
                case "wm":
                    if (!TextUtils.isEmpty(codeId1) && AppConfig.wmInitialized) {
                        loadWmAd(codeId1.trim(), ecpm, true, dataCallback);
                    } else {
                        AdLogger.logVerbose(tag + "----" + plat, "未初始化，跳过");
                    }
                    break;
                case "gdt":
                    if (!TextUtils.isEmpty(codeId1) && AppConfig.gdtInitialized) {
                        loadGdtAd(codeId1.trim(), ecpm, true, dataCallback);
                    } else {
                        AdLogger.logVerbose(tag + "----" + plat, "未初始化，跳过");
                    }
                    break;
                case "bd":
                    if (!TextUtils.isEmpty(codeId1) && AppConfig.bdInitialized) {
                        loadBdAd(codeId1.trim(), ecpm, token, true, dataCallback);
                    } else {
                        AdLogger.logVerbose(tag + "----" + plat, "未初始化，跳过");
                    }
                    break;
                case "gm":
                    if (!TextUtils.isEmpty(codeId1) && AppConfig.gmInitialized) {
                        loadCsjAd(codeId1.trim(), ecpm, true, dataCallback);
                    } else {
                        AdLogger.logVerbose(tag + "----" + plat, "未初始化，跳过");
                    }
                    break;
                case "csj":
                    if (!TextUtils.isEmpty(codeId1) && AppConfig.csjInitialized) {
                        loadCsjAd(codeId1.trim(), ecpm, true, dataCallback);
                    } else {
                        AdLogger.logVerbose(tag + "----" + plat, "未初始化，跳过");
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(codeId1) && AppConfig.ksInitialized) {
                        loadKsAd(codeId1.trim(), ecpm, true, dataCallback);
                    } else {
                        AdLogger.logVerbose(tag + "----" + plat, "未初始化，跳过");
                    }
                    break;
                case "qm":
                    if (!TextUtils.isEmpty(codeId1) && AppConfig.qmInitialized) {
                        loadQmAd(codeId1.trim(), ecpm, true, dataCallback);
                    } else {
                        AdLogger.logVerbose(tag + "----" + plat, "未初始化，跳过");
                    }
                    break;
                case "jy":
                    if (!TextUtils.isEmpty(codeId1) && AppConfig.jyInitialized) {
                        loadJyAd(codeId1.trim(), ecpm, true, dataCallback);
                    } else {
                        AdLogger.logVerbose(tag + "----" + plat, "未初始化，跳过");
                    }
                    break;
                case "zy":
                    if (!TextUtils.isEmpty(codeId1) && AppConfig.zyInitialized) {
                        loadZyAd(codeId1.trim(), ecpm, true, dataCallback);
                    } else {
                        AdLogger.logVerbose(tag + "----" + plat, "未初始化，跳过");
                    }
                    break;
                default:
                    AdLogger.logVerbose(tag + "----" + plat, "不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
            if (pendingCount >= maxConcurrent) {//已发出最大竞价请求
                return;
            }
        }
        // Only when nothing is in flight does the bid side settle: with no price it posts
        // noAdTask, otherwise onLoad.
        if (pendingCount > 0) return;
        if (price < 0) {
            errorCode = "CJ-10004";
            errorMessage = "广告填充失败，请稍后尝试~";
            AppConfig.mainHandler.post(noAdTask);
        } else {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    innerListener.onLoad();
                }
            });
        }
    }

    public boolean isValid() {
        // state holds the winning platform only between a successful load and showAd, which clears
        // it; destroy() sets it to "destroy".
        if (state == null || state.equals("") || state.equals("destroy")) {//竞价结果无效，或者已被销毁
            return false;
        }
        return true;
    }

    /**
     * Returns 0 whenever no discount was configured; otherwise it returns the raw best ecpm,
     * without removing the discount.
     */
    public int getEcpm() {
        if (discount == 0) {
            return 0;
        } else {
            return price;
        }
    }

    public String getAdType() {
        return adType;
    }

    /**
     * Expects a completed load. Calling it a second time reaches CJ-10007, because state is
     * cleared after the first show. It sends the bidding result if onLoad has not already sent it.
     */
    public void showAd(ViewGroup parent) {
        if (state.equals("destroy")) return;
        biddingResult();//竞胜结果
        AdLogger.logVerbose(tag + "-show", state + "-" + currentKey);
        if (state == null || state.equals("")) {
            // This error goes straight to the caller's listener, bypassing innerListener and the
            // errorReported guard.
            listener.onError("CJ-10007", "请先确认load成功，再进行展示");
            return;
        }

        switch (state) {
            case "gm":
            // Both names were loaded through loadCsjAd, so both share gmAds.
            case "csj":
                gmAds.get(currentKey).showBanner(parent);
                break;
            case "tk":
                tkAds.get(currentKey).addBannerTo(parent);
                break;
            case "gdt":
                gdtAds.get(currentKey).attachBanner(parent);
                break;
            case "ks":
                ksAds.get(currentKey).showBannerIn(parent);
                break;
            case "bd":
                bdAds.get(currentKey).attachView(parent);
                break;
            case "qm":
                qmAds.get(currentKey).bindNativeAdView(parent);
                break;
            case "jy":
                jyAds.get(currentKey).showBanner(parent);
                break;
            case "zy":
                zyAds.get(currentKey).attachBannerView(parent);
                break;
            case "wm":
                wmAds.get(currentKey).addBannerView(parent);
                break;
        }
        // Clearing state makes isValid false and blocks a second show. The winner, keyed by
        // currentKey, is kept while every other adapter named in either list is freed.
        state = "";
        releaseAds(currentKey);
    }

    /**
     * Runs at most once per load, whether triggered by the outcome or by showAd. The winner
     * receives the second price; losers of the three reporting platforms receive the winning
     * price.
     */
    public void biddingResult() {
        if (biddingDone) return;//竞价结果只上报一次
        biddingDone = true;
        int currentPrice = price;
        int currentSecondPrice = secondPrice;
        if (discount != 0) {
            //重新计算价格
            currentPrice = (int) (currentPrice / ((10000.0 - discount) / 10000.0));
            currentSecondPrice = (int) (currentSecondPrice / ((10000.0 - discount) / 10000.0));
        }
        // Saves the raw, still discounted price together with the winning platform, while the
        // notices below use the restored values.
        AppConfig.savePriceInfo(activity, adId, state, price);
        long costTime = System.currentTimeMillis() - loadStartTime;
        AdHttpClient.flushStats(activity, adId, discount, requestId, costTime);
        for (Map.Entry<String, GdtAdLoader> entry : gdtAds.entrySet()) {
            GdtAdLoader ad = entry.getValue();
            if (!entry.getKey().equals(currentKey)) {
                ad.sendLossNotification(currentPrice, autoBid, state);
            } else {
                ad.sendWinNotification(currentSecondPrice);
            }
        }
        for (Map.Entry<String, JyAdAdapter> entry : jyAds.entrySet()) {
            JyAdAdapter ad = entry.getValue();
            if (!entry.getKey().equals(currentKey)) {
                ad.reportBiddingFail(currentPrice, state);
            } else {
                ad.reportBiddingSuccess(currentSecondPrice);
            }
        }
        for (Map.Entry<String, ZyAdLoader> entry : zyAds.entrySet()) {
            ZyAdLoader ad = entry.getValue();
            if (!entry.getKey().equals(currentKey)) {
                ad.notifyBidLoss(currentPrice, state);
            } else {
                ad.notifyBidWin(currentSecondPrice);
            }
        }
        //wm只通知竞胜方
        for (Map.Entry<String, WmAdAgent> entry : wmAds.entrySet()) {
            WmAdAgent ad = entry.getValue();
            if (entry.getKey().equals(currentKey)) {
                ad.sendWinNotification();
            }
        }
    }

    private void releaseAds(String id) {
        //释放adManager资源
        releaseOtherAds(dataList, id);
        releaseOtherAds(bidList, id);
    }

    /**
     * The parameter shadows the field of the same name. Entries for platforms with no case below
     * are left alone, ks adapters are only removed from their map, and a code id found in both
     * lists is freed once because the second lookup finds nothing.
     */
    private void releaseOtherAds(JSONArray dataList, String id) {
        if (dataList == null) return;
        for (int j = 0; j < dataList.length(); j++) {
            JSONObject jo1 = dataList.optJSONObject(j);
            String plat = jo1.optString("plat");
            String codeId1 = jo1.optString("id");
            if (plat.indexOf("-") > 0) {//去除特殊标识
                plat = plat.substring(0, plat.indexOf("-"));
            }
            // This skips the shown winner; every other code id on the list has its banner
            // destroyed and its map entry removed.
            if (codeId1.equals(id)) continue;
            switch (plat) {
                case "tk":
                    if (tkAds.get(codeId1) != null) {
                        tkAds.get(codeId1).destroyBanner();
                        tkAds.remove(codeId1);
                    }
                    break;
                case "gdt":
                    if (gdtAds.get(codeId1) != null) {
                        gdtAds.get(codeId1).destroyBanner();
                        gdtAds.remove(codeId1);
                    }
                    break;
                case "gm":
                case "csj":
                    if (gmAds.get(codeId1) != null) {
                        gmAds.get(codeId1).destroyBanner();
                        gmAds.remove(codeId1);
                    }
                    break;
                case "ks":
                    if (ksAds.get(codeId1) != null) {
                        ksAds.remove(codeId1);
                    }
                    break;
                case "zy":
                    if (zyAds.get(codeId1) != null) {
                        zyAds.get(codeId1).destroyBannerAd();
                        zyAds.remove(codeId1);
                    }
                    break;
                case "wm":
                    if (wmAds.get(codeId1) != null) {
                        wmAds.get(codeId1).destroyBannerAd();
                        wmAds.remove(codeId1);
                    }
                    break;
            }
        }
    }

    /**
     * Setting state to "destroy" makes late callbacks drop their results and makes showAd and
     * isValid refuse. Only the gm and gdt adapters are destroyed and cleared here.
     */
    public void destroy() {//释放竞品ad内存
        state = "destroy";
        currentKey = "";
        activity = null;
        AppConfig.mainHandler.removeCallbacks(timeoutTask);
        for (Map.Entry<String, CsjAdManager> entry : gmAds.entrySet()) {
            CsjAdManager ad = entry.getValue();
            ad.destroyBanner();
        }
        gmAds.clear();
        for (Map.Entry<String, GdtAdLoader> entry : gdtAds.entrySet()) {
            GdtAdLoader ad = entry.getValue();
            ad.destroyBanner();
        }
        gdtAds.clear();
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Turns a config response into the two load loops, or into an error reported through failTask
     * and noAdTask. requestId is used when non-empty; otherwise the rId from the response is used.
     */
    private void handleResponse(String response, String requestId) {
        if(!AppConfig.initDone){
            errorCode = "CJ-10005";
            errorMessage = "请检查初始化是否成功";
            AppConfig.mainHandler.post(failTask);
            AppConfig.mainHandler.post(noAdTask);
            return;
        }
        try {
            JSONObject jo = new JSONObject(response);
            int code = jo.optInt("code");
            String message = jo.optString("message");
            if (code == 1) {

                dataList = jo.optJSONArray("data");
                bidList = jo.optJSONArray("bid");
                //传入的requestId为空时使用服务端返回的rId
                if (requestId.equals("")) {
                    this.requestId = jo.optString("rId");//请求ID
                } else {
                    this.requestId = requestId;
                }
                // optInt yields 0 for a missing key, so a missing or non-positive con falls back
                // to 6.
                maxConcurrent = jo.optInt("con");
                if (maxConcurrent < 1) maxConcurrent = 6;
                discount = jo.optInt("mId");
                loadTimeout = jo.optInt("load");
                if (loadTimeout < 100) loadTimeout = 5000;

                // A missing list counts as zero entries, so its loop does nothing and its tail
                // settles that side at once.
                adCount = dataList == null ? 0 : dataList.length();
                bidCount = bidList != null ? bidList.length() : 0;
                AdLogger.logInfo(tag + "-http", this.requestId + "-" + maxConcurrent);

                // When AppConfig.retryIndex is 1 both loops start 200 ms later. Either way they
                // are queued on the same worker looper, data list first, so their bodies never
                // interleave.
                if(AppConfig.retryIndex == 1){
                    AdLogger.logVerbose(tag, "waitInit");
                    handler.postDelayed(requestBidTask, 200);
                    handler.postDelayed(requestDataTask, 200);
                }else {
                    //开始按顺序遍历加载广告数据
                    handler.post(requestBidTask);
                    handler.post(requestDataTask);
                }
            } else {
                // Any code other than 1 becomes the error code with a CJ- prefix, paired with the
                // server's message.
                errorCode = "CJ-" + code;
                errorMessage = message;
                AppConfig.mainHandler.post(failTask);
                AppConfig.mainHandler.post(noAdTask);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorCode = "CJ-10002";
            errorMessage = "数据解析失败";
            AppConfig.mainHandler.post(failTask);
            AppConfig.mainHandler.post(noAdTask);
        }
    }

    private String setAdType(String adType) {
        return this.adType = adType;
    }

    private String setState(String state) {
        return this.state = state;
    }

    /**
     * Resets every per-load counter and flag. maxConcurrent, loadTimeout, the two lists and the
     * adapter maps keep their earlier values until handleResponse or showAd changes them.
     */
    public void initData() {
        discount = 0;
        currentKey = "";
        state = "";
        requestId = "";
        adType = "";
        secondPrice = -1;
        bidCount = 0;
        adCount = 0;
        autoBid = false;
        hasLoaded = false;
        processedCount = 0;
        loadingCount = 0;
        pendingCount = 0;
        biddingDone = false;
        bidDone = false;
        dataDone = false;
        price = -1;
        nextIndex = 0;
        errorReported = false;
        destroyed = false;
        //启动工作线程，广告加载流程在该线程上执行
        AppConfig.startWorkerThread();
        handler = new Handler(AppConfig.workerThread.getLooper());
    }
}
