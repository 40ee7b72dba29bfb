/*
 * Loads one native ad for an ad slot that the app renders itself. It requests ads from several ad
 * SDKs and keeps the highest-priced result. loadAd resets state, parses any cached slot
 * configuration, arms a timeout on the main handler and fetches a fresh configuration.
 * parseAdResponse posts a primary walk and a fallback walk onto a worker-thread handler, and each
 * walk starts SDK loaders. Loader results return through primaryCallback or fallbackCallback,
 * which update platform, winnerKey and maxPrice, while innerListener delivers onLoad or onError to
 * the caller once, on the main thread. After a load, the getters, transformView and bindMediaView
 * read the loader stored under winnerKey in the map for the winning platform.
 */
package cj.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cj.mobile.ad.GdtAdLoader;
import cj.mobile.ad.HailiangAdManager;
import cj.mobile.ad.KsAdLoader;
import cj.mobile.listener.CJMediaListener;
import cj.mobile.listener.CJRenderListener;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdUrls;
import cj.mobile.core.AppConfig;
import cj.mobile.core.HttpCallback;
import cj.mobile.core.PrefsStore;

import com.hailiang.advlib.core.IMultiAdObject;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CJRenderNative {
    /**
     * Prefix for log tags; the callbacks add suffixes such as "-loadSuccess" to it.
     */
    private final String logTag = "renderNative";
    // context
    private String adId;
    /**
     * Set by loadAd. loadPrimaryAds and loadFallbackAds fail with CJ-10006 when it is null.
     */
    private Context context;
    /**
     * Passed to the gdt bindAdToView call in transformView; it stays null unless
     * setAdLogoLayoutParams was called first.
     */
    private FrameLayout.LayoutParams adLogoParams;

    // 广告分类
    private String platform; //最终胜利广告平台
    /**
     * Receives the previous platform each time a higher price replaces the current winner.
     */
    private String lastPlatform; //上一个平台
    /**
     * Map key of the winning loader. biddingResult and destroyUnusedAds compare it with every map
     * key to tell the winner from the losers.
     */
    private String winnerKey; //胜利广告位
    /**
     * Comes from the cached configuration's "rId", or from AppConfig.generateRequestId for a fresh
     * network response. It is passed to every loader and every report.
     */
    private String requestId; //请求上报id
    /**
     * Primary entries, each an object with "plat", "sort", "id" and "token"; they are walked in
     * batches of at most concurrency requests.
     */
    private JSONArray dataArray; //广告位数组
    /**
     * Fallback entries with the same fields; all of them are requested in a single pass, with no
     * price cutoff.
     */
    private JSONArray bidArray; //备选广告位数组
    /**
     * Value of "mId" out of 10000. When non-zero, configured prices are scaled down while loading
     * and scaled back up in biddingResult.
     */
    private int discountRate;
    private int loadStrategy = 1;// 广告加载策略：0、无手机卡时停止腾讯广告请求，1、有无手机卡都请求腾讯广告

    // 线程控制
    private Handler handler; //网络请求控制thread
    /**
     * Set by loadAd; biddingResult sends the elapsed time since it to flushStats.
     */
    private long startTime; // 开始请求时间搓

    // 并发控制
    private int concurrency = 6; //并发
    /**
     * One past the last primary entry read. It is updated before an entry is checked, so skipped
     * or rejected entries still advance it.
     */
    private volatile int requestIndex; //请求到的index
    /**
     * One past the last fallback entry read; after a full pass it equals bidCount.
     */
    private volatile int fallbackIndex; //备选请求index
    /**
     * Primary requests started but not yet answered. It is changed only through the synchronized
     * increment and decrement methods.
     */
    private volatile int activeRequests; //活跃请求数量

    /**
     * Best price so far, already scaled by discountRate. -1 means nothing has filled, which the
     * error paths test with maxPrice < 0.
     */
    private int maxPrice = -1;	// 胜利价格
    /**
     * The price that was the best one before the current winner replaced it, or -1. biddingResult
     * sends it, scaled, as the winner's price.
     */
    private int winnerPrice;

    /**
     * Number of primary entries still eligible. It starts at the array length and is cut back to
     * stop the primary walk early.
     */
    private int dataCount;
    private int bidCount;

    /**
     * Receives the previous winnerKey whenever the winner changes.
     */
    private String status = "";

    /**
     * Makes sure the caller gets onLoad or onError at most once per load. It is set before the
     * post to the main thread, so a second call returns at once.
     */
    private boolean completed;		// 广告是否获取完成
    /**
     * Receives the previous winner's fallback flag when a higher price arrives.
     */
    private boolean rendered;
    /**
     * True when the current winner came from the fallback list. It is passed to gdt loss
     * notifications.
     */
    private boolean biddingEnabled;
    /**
     * Keeps biddingResult to one run per load; initData clears it.
     */
    private boolean biddingDone;

    // 请求阶段标识
    private boolean primaryFinished; //广告位是否获取完成
    private boolean fallbackFinished; //备选广告是否获取完成
    /**
     * Fallback requests started but not yet answered; changed only through the synchronized
     * methods.
     */
    private volatile int fallbackRequests; //备选广告请求数量
    /**
     * Set by timeoutTask. After that the callbacks ignore late results, and innerListener.onLoad
     * no longer waits for pending requests or unread entries.
     */
    private boolean cancelled;

    /**
     * Read by bindMediaView; gdt autoplay is muted when it is false, and ks sound follows it
     * directly.
     */
    private boolean videoSoundEnabled = true;

    /**
     * Last error, shared by every failure path. The fail tasks read errorCode and errorMsg when
     * they run, so these must be set before the task is posted.
     */
    private String errorCode;
    private String errorMsg;

    // SDK实例
    private Map<String, GdtAdLoader> gdtAdMap = new HashMap<>();
    private Map<String, KsAdLoader> ksAdMap = new HashMap<>();
    private Map<String, HailiangAdManager> qmAdMap = new HashMap<>();

    // 支持超时时间
    private int timeoutMs = 10000;
    // 请求回调
    private CJRenderListener listener;

    /**
     * Gate between the loaders and the caller. It is also handed to every loader, and it posts
     * every outcome to AppConfig.mainHandler.
     */
    private CJRenderListener innerListener = new CJRenderListener() {
        @Override
        public void onLoad() {
            // Waits while any primary or fallback request is still pending, unless the timeout has
            // already fired.
            if ((fallbackRequests > 0 || activeRequests > 0) && !cancelled) {
                return;
            }
            // Also waits until both lists are fully read. Example: dataCount 4 with requestIndex
            // 4, and bidCount 2 with fallbackIndex 2, lets the call through.
            if ((!(requestIndex >= dataCount && fallbackIndex>=bidCount) && !cancelled)) {
                return;
            }
            // 控制重复回调成功
            if (completed) {
                return;
            }

            // Everything finished without a price, so the call becomes a CJ-10004 error through
            // onError, which also marks the load completed.
            if (maxPrice<0){
                errorCode = "CJ-10004";
                errorMsg = "广告填充失败，请稍后尝试~";
                getInnerListener().onError(errorCode,errorMsg);
            }else{
                completed = true;
                // biddingResult runs before the caller's onLoad, so the win and loss reports go
                // out before the app starts using the ad.
                AppConfig.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        biddingResult();
                        if (getListener()!=null){
                            getListener().onLoad();
                        }
                    }
                });
            }
        }

        @Override
        public void onShow() {
            // Show and click events from the loaders are forwarded to the caller on the main
            // thread.
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getListener()!=null){
                        getListener().onShow();
                    }
                }
            });
        }

        @Override
        public void onClick() {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getListener()!=null){
                        getListener().onClick();
                    }
                }
            });

        }

        @Override
        public void onError(final String code, final String message) {
            // Only the first error or load is delivered. An error after a successful load, or a
            // second timeout error, is dropped.
            if (completed) {
                return;
            }
            completed = true;
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Results are reported even on failure, which sends loss notifications to
                    // every loader that was created.
                    biddingResult();
                    if (getListener()!=null){
                        getListener().onError(code,message);
                    }
                }
            });
        }
    };

    /**
     * Runs timeoutMs after loadAd if no result has been delivered yet. It sets cancelled and then
     * delivers the best ad so far, or CJ-10008 when nothing filled.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!completed) {
                cancelled = true;
                if (maxPrice>=0){
                    innerListener.onLoad();
                }else{
                    errorCode = "CJ-10008";
                    errorMsg = "加载超时";
                    innerListener.onError(errorCode, errorMsg);
                }

            }
        }
    };

    /**
     * Posted when the primary side cannot produce an ad. Both flags must be set before an error is
     * reported, so a fallback ad can still win after the primary side fails.
     */
    private Runnable primaryFailTask = new Runnable() {
        @Override
        public void run() {
            primaryFinished = true;
            if (primaryFinished && fallbackFinished) {
                if (!completed) {
                    innerListener.onError(errorCode, errorMsg);
                }
            }
        }
    };
    /**
     * Counterpart for the fallback side. It reports an error only when both walks are finished and
     * no price exists, using the errorCode and errorMsg set by the last failure.
     */
    private Runnable fallbackFailTask = new Runnable() {
        @Override
        public void run() {
            fallbackFinished = true;
            if (primaryFinished && fallbackFinished) {
                if (maxPrice<0){
                    innerListener.onError(errorCode, errorMsg);
                }
            }
        }
    };

    /**
     * Resumes the primary walk at the current requestIndex, with a full batch of concurrency
     * entries.
     */
    private Runnable primaryLoadTask = new Runnable() {
        @Override
        public void run() {
            loadPrimaryAds(dataArray, requestIndex, concurrency);
        }
    };
    /**
     * Resumes the fallback walk at fallbackIndex. Once the first pass is over, that index equals
     * bidCount, so a rerun starts no request.
     */
    private Runnable fallbackLoadTask = new Runnable() {
        @Override
        public void run() {
            loadFallbackAds(bidArray, fallbackIndex);
        }
    };

    /**
     * Receives results for primary entries. onAdType is ignored.
     */
    private AdLoadCallback primaryCallback = new AdLoadCallback() {
        @Override
        public void onAdType(int code) {
        }

        @Override
        public void onSuccess(String sdk, String slotId, int price) {
            AdLogger.logVerbose(logTag + "-loadSuccess", sdk + "-" + slotId);
            // While platform is "destroy", the result is dropped before activeRequests is
            // decremented.
            if (getPlatform().equals("destroy")) {
                return;
            }
            // The request count drops before the cancelled and completed checks, so pending
            // requests are counted down even when their results are ignored.
            releasePrimaryRequest();
            if (cancelled) { // 已超时
                return;
            }
            if (completed) {		// 已经返回广告的情况
                return;
            }
            // Only a strictly higher price replaces the winner, so on a tie the earlier result
            // stays. Example: best 500 and a new 600 make winnerPrice 500, maxPrice 600, and move
            // platform and winnerKey to the new result.
            if (price > getMaxPrice()) {
                setLastPlatform(getPlatform());
                setWinnerPrice(getMaxPrice());
                // rendered takes the outgoing winner's fallback flag, and the flag is cleared
                // because this winner is a primary entry.
                setRendered(isBidding());
                setBidding(false);
                setStatus(getWinnerKey());
                setMaxPrice(price);
                setPlatform(sdk);
                setWinnerKey(slotId);
            }
            // With no primary request pending, dataCount is cut back so the walk ends here.
            // Example: requestIndex 3 makes dataCount 2, which lets innerListener.onLoad's
            // requestIndex >= dataCount check pass, and later entries are never requested.
            if (getActiveRequests() <= 0) {
                setDataCount(getRequestIndex()-1);
                getInnerListener().onLoad();
            }
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            if (getPlatform().equals("destroy")) {
                return;
            }
            releasePrimaryRequest();
            if (cancelled) { // 已超时
                return;
            }

            // On a failure, one more primary entry is requested whenever requests are pending,
            // entries remain, or no price exists. When the list is used up with no price and
            // nothing pending, that single-entry run ends in loadPrimaryAds posting CJ-10004
            // through primaryFailTask.
            if (getActiveRequests() > 0 || getRequestIndex() < getDataCount() || getMaxPrice()<0) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadPrimaryAds(dataArray,requestIndex,1);
                    }
                });
                return;
            }

            // No request pending, every entry read and a price exists, so the load can finish.
            getInnerListener().onLoad();
        }
    };

    /**
     * Receives results for fallback entries. Unlike the primary callback, it releases its request
     * before checking for "destroy".
     */
    private AdLoadCallback fallbackCallback = new AdLoadCallback() {
        @Override
        public void onAdType(int code) {
        }

        @Override
        public void onSuccess(String sdk, String slotId, int price) {
            AdLogger.logVerbose(logTag + "-loadSuccess", sdk + "-" + slotId);
            releaseFallbackRequest();

            if (getPlatform().equals("destroy")) {
                return;
            }
            if (cancelled) { // 已超时
                return;
            }
            if (completed) {		// 已经返回广告的情况
                return;
            }

            if (price > getMaxPrice()) {
                setLastPlatform(getPlatform());
                setWinnerPrice(getMaxPrice());
                setRendered(isBidding());
                // A fallback winner sets the fallback flag, which later goes to the gdt loss
                // notifications.
                setBidding(true);
                setStatus(getWinnerKey());
                setMaxPrice(price);
                setPlatform(sdk);
                setWinnerKey(slotId);

            }
            // The last fallback answer triggers onLoad. Earlier answers rerun the fallback task,
            // which after the first pass starts nothing and returns while requests remain.
            if (getFallbackRequests() <= 0) {
                getInnerListener().onLoad();
            }else{
                getHandler().post(getFallbackLoadTask());
            }
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            releaseFallbackRequest();

            if (getPlatform().equals("destroy")) {
                return;
            }
            if (cancelled) { // 已超时
                return;
            }
            // The load finishes only when no fallback request remains and some price exists. In
            // every other case the fallback task runs again, and with nothing pending and no price
            // that run posts CJ-10004 through fallbackFailTask.
            if (!(getFallbackRequests() <= 0 && getMaxPrice()>=0)) {
                getHandler().post(getFallbackLoadTask());
            }else {
                getInnerListener().onLoad();
            }
        }
    };


    /**
     * Returns the id of the most recent load, or "" before a configuration has been parsed.
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * 加载广告
     *
     * @param adId    广告位ID
     */
    public void loadAd(Context context, String adId, final CJRenderListener listener) {
        // initData resets the per-load state but keeps timeoutMs, concurrency, loadStrategy, the
        // configuration arrays and the loader maps.
        this.listener = listener;
        this.context = context;
        this.adId = adId;
        initData();
        startTime = System.currentTimeMillis();
        AdLogger.logInfo("开始调用RenderNative", adId);
        // A cached configuration starts loading at once, with its own "rId" as the request id; the
        // network request below then only refreshes the cache.
        if (!PrefsStore.getString(context, "ad" + adId).equals("")) {
            parseAdResponse(PrefsStore.getString(context, "ad" + adId), "");
        }
        // Any timeout still pending from an earlier load on this object is removed before the new
        // one is armed.
        AppConfig.mainHandler.removeCallbacks(timeoutTask);
        AppConfig.mainHandler.postDelayed(timeoutTask, timeoutMs);
        // The configuration request carries the app id and this slot id; postWithDeviceInfo adds
        // device information.
        Map<String, Object> request = new HashMap<>();
        request.put("app\u212aey", AppConfig.appId);
        request.put("advertId", adId);
        AdHttpClient.postWithDeviceInfo(context, AdUrls.adConfigUrl, request, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                // A network failure is an error only when no cached configuration exists, because
                // the cached one is already loading.
                if (PrefsStore.getString(context, "ad" + getAdId()).equals("")) {
                    errorCode = "CJ-10001";
                    errorMsg = "网络状态较差，请稍后重试~";
                    AppConfig.mainHandler.post(primaryFailTask);
                    AppConfig.mainHandler.post(fallbackFailTask);
                }
            }

            @Override
            public void onSuccess(final String s) {
                // A fresh response is parsed only when the cache is empty; it is then stored, so
                // the next load of this slot starts from it.
                if (PrefsStore.getString(context, "ad" + getAdId()).equals("")) {
                    parseAdResponse(s, AppConfig.generateRequestId());
                }
                PrefsStore.putString(context, "ad" + getAdId(), s);
            }
        });
    }

    /**
     * 竞价结果上报
     */
    public void biddingResult() {
        // Runs once per load, either after a successful load or after an error.
        if (biddingDone) {
            return;
        }
        biddingDone = true;

        int adjustedPrice = maxPrice;
        int adjustedWinPrice = winnerPrice;
        if (discountRate != 0) {
            // discountRate, out of 10000, undoes the discount applied when loading.
            // Example: discountRate 2000, maxPrice 800 gives 800 / 0.8 = 1000. The int cast truncates
            // any fraction.
            adjustedPrice = (int) (adjustedPrice / ((10000.00 - discountRate) / 10000.00));
            adjustedWinPrice = (int) (adjustedWinPrice / ((10000.00 - discountRate) / 10000.00));
        }
        // The restored winning price and platform are saved per slot before the stats are flushed.
        AppConfig.savePriceInfo(context, adId, platform, adjustedPrice);
        long elapsedTime = System.currentTimeMillis() - startTime;
        AdHttpClient.flushStats(context, adId, discountRate, requestId, elapsedTime);
        AdLogger.logVerbose(logTag, "sendTask");
        // Every gdt loader, including loaders kept from earlier loads, receives exactly one
        // notification: the winner's gets the win report, and all the others get a loss report.
        Iterator<Map.Entry<String, GdtAdLoader>> gdtIterator = gdtAdMap.entrySet()
                .iterator();
        while (gdtIterator.hasNext()) {
            Map.Entry<String, GdtAdLoader> entry = gdtIterator.next();
            GdtAdLoader manager = entry.getValue();
            if (!entry.getKey().equals(winnerKey)) {
                // Losers are told the restored winning price, whether the winner came from the
                // fallback list, and the winning platform.
                manager.sendLossNotification(adjustedPrice, isBidding(), platform);
            } else {
                // The winner is given the price it beat, not its own. Example: bids of 600 and
                // then 800 give the 800 winner a win price of 600, after scaling.
                manager.sendWinNotification(adjustedWinPrice);
            }
        }
        // ks loaders are reported the same way; qm loaders receive no report here.
        Iterator<Map.Entry<String, KsAdLoader>> ksIterator = ksAdMap.entrySet()
                .iterator();
        while (ksIterator.hasNext()) {
            Map.Entry<String, KsAdLoader> entry = ksIterator.next();
            KsAdLoader manager = entry.getValue();
            if (!entry.getKey().equals(winnerKey)) {
                manager.reportExposureFailed(adjustedPrice, platform);
            } else {
                manager.setBidEcpm(adjustedWinPrice);
            }
        }


    }

    /**
     * 对接商业化点击事件
     */
    public View transformView(Activity context, ViewGroup nativeAdContainer,
                              List<View> clickViews) {
        // Binds the winning ad to the caller's views and returns the view to attach, or null when
        // platform matches no case.
        View detailView = null;
        switch (platform) {
            case "gdt":
                NativeAdContainer container = new NativeAdContainer(context);
                // The container is detached from its current parent first, because an Android view
                // with a parent cannot be added to another group.
                if (nativeAdContainer.getParent() != null) {
                    ViewGroup parent = (ViewGroup) nativeAdContainer.getParent();
                    parent.removeView(nativeAdContainer);
                }
                container.addView(nativeAdContainer);
                // gdt needs its own NativeAdContainer wrapped around the caller's view, and that
                // wrapper is what the method returns.
                gdtAdMap.get(winnerKey).getNativeAdData().bindAdToView(context, container, adLogoParams, clickViews);
                detailView = container;
                break;
            case "ks":
                if (nativeAdContainer.getParent() != null) {
                    ViewGroup parent = (ViewGroup) nativeAdContainer.getParent();
                    parent.removeView(nativeAdContainer);
                }
                // ks registers the caller's view directly, with a listener that reports the
                // exposure and the click itself.
                ksAdMap.get(winnerKey).getNativeAd().registerViewForInteraction(context, nativeAdContainer, clickViews, new KsNativeAd.AdInteractionListener() {
                    @Override
                    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                        // Returning false leaves the download confirmation to the SDK.
                        return false;
                    }

                    @Override
                    public void onAdShow(KsNativeAd ksNativeAd) {
                        // On exposure the win price is reported with an empty extra id, and then
                        // the caller's onShow is called directly instead of through innerListener.
                        AdHttpClient.reportWinPrice(getContext(),getAdId(),"ks",getWinnerKey(),getMaxPrice(),getDiscountRate(),"",getRequestIdValue(),"");
                        if (getListener() != null) {
                            getListener().onShow();
                        }
                    }

                    @Override
                    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                        // A click calls AdHttpClient.reportBidLoss with the winner's data and then
                        // calls the caller's onClick.
                        AdHttpClient.reportBidLoss(getContext(), getAdId(), "ks", getWinnerKey(), getMaxPrice(), getDiscountRate(), "", getRequestIdValue());
                        if (listener != null) {
                            listener.onClick();
                        }
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }
                });
                detailView = nativeAdContainer;
                break;
            case "qm":
                if (nativeAdContainer.getParent() != null) {
                    ViewGroup parent = (ViewGroup) nativeAdContainer.getParent();
                    parent.removeView(nativeAdContainer);
                }
                qmAdMap.get(winnerKey).getAdObject().bindEvent(nativeAdContainer, clickViews,
                        new IMultiAdObject.ADEventListener() {
                            @Override
                            public void onADExposed() {
                                // On exposure the qm SDK object's own request id is sent with the
                                // win report.
                                String qRequestId = qmAdMap.get(getWinnerKey()).getAdObject().getRequestId();
                                AdHttpClient.reportWinPrice(getContext(), getAdId(), "qm", getWinnerKey(), getMaxPrice(), getDiscountRate(), "", getRequestIdValue(), qRequestId);
                                if (listener != null) {
                                    listener.onShow();
                                }
                            }

                            @Override
                            public void onAdClick() {
                                AdHttpClient.reportBidLoss(getContext(), getAdId(), "qm", getWinnerKey(), getMaxPrice(), getDiscountRate(), "", getRequestIdValue());
                                if (listener != null) {
                                    listener.onClick();
                                }
                            }

                            @Override
                            public void onAdFailed(String s) {

                            }
                        });
                detailView = nativeAdContainer;
                break;
        }
        // The returned view is the one the caller must add to its layout, because the gdt case
        // wraps the passed view.
        return detailView;
    }

    /**
     * 图片地址
     */
    public String getImgUrl() {
        // For ks and qm the first image of the list is returned; a platform with no case gives "".
        String url = "";
        switch (platform) {
            case "gdt":
                url = gdtAdMap.get(winnerKey).getNativeAdData().getImgUrl();
                break;
            case "ks":
                url = ksAdMap.get(winnerKey).getNativeAd().getImageList().get(0).getImageUrl();
                break;
            case "qm":
                url = qmAdMap.get(winnerKey).getAdObject().getImageUrls().get(0);
                break;
        }
        return url;
    }

    /**
     * 图片列表
     */
    public List<String> getImageList() {
        // ks yields a one-element list only when images exist, otherwise null, while gdt and qm
        // pass the SDK list through unchanged.
        List<String> urls = null;
        switch (platform) {
            case "gdt":
                urls = gdtAdMap.get(winnerKey).getNativeAdData().getImgList();
                break;
            case "ks":
                if (ksAdMap.get(winnerKey).getNativeAd().getImageList().size() > 0) {
                    urls = new ArrayList<>();
                    urls.add(ksAdMap.get(winnerKey).getNativeAd().getImageList().get(0).getImageUrl());
                }
                break;
            case "qm":
                urls = qmAdMap.get(winnerKey).getAdObject().getImageUrls();
                break;
        }
        return urls;
    }

    /**
     * 标题
     */
    public String getTitle() {
        String title = "";
        switch (platform) {
            case "gdt":
                title = gdtAdMap.get(winnerKey).getNativeAdData().getTitle();
                break;
            case "ks":
                KsNativeAd ksNativeAd = ksAdMap.get(winnerKey).getNativeAd();
                // ks titles come from the app name when the interaction type is 1, and from the
                // product name otherwise.
                if (ksNativeAd.getInteractionType() == 1) {
                    title = ksNativeAd.getAppName();
                } else {
                    title = ksNativeAd.getProductName();
                }
                break;
            case "qm":
                title = qmAdMap.get(winnerKey).getAdObject().getTitle();
                break;
        }
        return title;
    }

    /**
     * 描述
     */
    public String getDesc() {
        String desc = "";
        switch (platform) {
            case "gdt":
                desc = gdtAdMap.get(winnerKey).getNativeAdData().getDesc();
                break;
            case "ks":
                desc = ksAdMap.get(winnerKey).getNativeAd().getAdDescription();
                break;
            case "qm":
                desc = qmAdMap.get(winnerKey).getAdObject().getDesc();
                break;
        }
        return desc;
    }

    /**
     * 按钮文案
     */
    public String getButtonText() {
        String btn = "";
        switch (platform) {
            case "gdt":
                btn = gdtAdMap.get(winnerKey).getNativeAdData().getButtonText();
                break;
            case "ks":
                btn = ksAdMap.get(winnerKey).getNativeAd().getActionDescription();
                break;
            case "qm":
                // qm has no button text of its own, so one of two fixed labels is chosen by
                // interaction type, with type 1 getting the first.
                btn = qmAdMap.get(winnerKey).getAdObject().getInteractionType() == 1 ? "去查看" : "下载";
                break;
        }
        return btn;
    }

    /**
     * 下载进度
     */
    public int getDownProgress() {
        // Only gdt reports download progress; ks, qm and unknown platforms return 0.
        int progress = 0;
        switch (platform) {
            case "gdt":
                progress = gdtAdMap.get(winnerKey).getNativeAdData().getProgress();
                break;
            case "ks":
                break;
            case "qm":
                break;
        }
        return progress;
    }

    /**
     * 应用名称
     */
    public String getAppName() {
        String name = "";
        switch (platform) {
            case "gdt":
                // gdt gives the app name only when the app info object is present, else "".
                if (gdtAdMap.get(winnerKey).getNativeAdData()
                        .getAppMiitInfo() != null) {
                    name = gdtAdMap.get(winnerKey).getNativeAdData()
                            .getAppMiitInfo().getAppName();
                }
                break;
            case "ks":
                name = ksAdMap.get(winnerKey).getNativeAd().getAppName();
                break;
            case "qm":
                name = qmAdMap.get(winnerKey).getAdObject().getAppName();
                break;
        }
        return name;
    }

    /**
     * Logo地址
     */
    public String getAppIconUrl() {
        String url = "";
        switch (platform) {
            case "gdt":
                url = gdtAdMap.get(winnerKey).getNativeAdData().getIconUrl();
                break;
            case "ks":
                url = ksAdMap.get(winnerKey).getNativeAd().getAppIconUrl();
                break;
            case "qm":
                url = qmAdMap.get(winnerKey).getAdObject().getAppLogoUrl();
                break;
        }
        return url;
    }

    /**
     * LogoUrl
     */
    public String getIconUrl() {
        String url = "";
        switch (platform) {
            // gdt supplies no source logo, so it returns ""; ks asks for logo variant 0.
            case "gdt":
                break;
            case "ks":
                url = ksAdMap.get(winnerKey).getNativeAd().getAdSourceLogoUrl(0);
                break;
            case "qm":
                url = qmAdMap.get(winnerKey).getAdObject().getQMLogo();
                break;
        }
        return url;
    }

    /**
     * 获取价格
     */
    public int getEcpm() {
        // The price is exposed only when discountRate is non-zero. Otherwise 0 is returned.
        if (discountRate == 0) {
            return 0;
        } else {
            // The returned price is the scaled value: with discountRate 2000, a configured 1000 is
            // returned as 800, while biddingResult reports 1000.
            return maxPrice;
        }
    }

    /**
     * 广告素材类型
     */
    public int getAdType() {
        // Maps each SDK's own material code onto 1, 2 or 3. Unmatched codes and an unset platform
        // give 1.
        int adType = 2;
        int type = 0;
        switch (platform) {
            case "gdt":
                type = gdtAdMap.get(winnerKey).getNativeAdData().getAdPatternType();
                // gdt pattern 1 or 4 gives 1, 3 gives 2 and 2 gives 3; for example, pattern 2
                // returns 3.
                if (type == 4 || type == 1) {
                    adType = 1;
                } else if (type == 3) {
                    adType = 2;
                } else if (type == 2) {
                    adType = 3;
                } else {
                    adType = 1;
                }
                break;
            case "ks":
                type = ksAdMap.get(winnerKey).getNativeAd().getMaterialType();
                // ks material 2 gives 1, 3 or 5 gives 2 and 1 gives 3.
                if (type == 2) {
                    adType = 1;
                } else if (type == 3 || type == 5) {
                    adType = 2;
                } else if (type == 1) {
                    adType = 3;
                } else {
                    adType = 1;
                }
                break;
            case "qm":
                type = qmAdMap.get(winnerKey).getAdObject().getMaterialType();
                // qm material 3 gives 2 and 4 or 9 gives 3; every other code gives 1.
                if (type == 3) {
                    adType = 2;
                } else if (type == 4 || type == 9) {
                    adType = 3;
                } else {
                    adType = 1;
                }
                break;
            default:
                adType = 1;
                break;
        }
        AdLogger.logVerbose("renderNative", "adtype：" + type);
        return adType;
    }

    /**
     * 绑定视频view
     */
    public void bindMediaView(Activity context, ViewGroup videoView, final CJMediaListener mediaListener) {
        // Puts the winning ad's video into videoView and forwards its playback events to
        // mediaListener; a platform with no case does nothing.
        switch (platform) {
            case "gdt":
                MediaView mediaView = new MediaView(context);
                videoView.addView(mediaView);
                // gdt autoplays muted when sound is disabled, and shows a cover image with no
                // progress bar or detail page.
                VideoOption videoOption = new VideoOption.Builder()
                        .setAutoPlayMuted(!videoSoundEnabled)
                        .setDetailPageMuted(false)
                        .setEnableDetailPage(false)
                        .setNeedCoverImage(true)
                        .setNeedProgressBar(false)
                        .setAutoPlayPolicy(1)
                        .build();
                // Each gdt video event is forwarded only when mediaListener is not null.
                gdtAdMap.get(winnerKey).getNativeAdData().bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                    @Override
                    public void onVideoInit() {
                        if (mediaListener != null) {
                            mediaListener.onVideoInit();
                        }
                    }

                    @Override
                    public void onVideoLoading() {
                        if (mediaListener != null) {
                            mediaListener.onVideoLoading();
                        }
                    }

                    @Override
                    public void onVideoReady() {
                        if (mediaListener != null) {
                            mediaListener.onVideoReady();
                        }
                    }

                    @Override
                    public void onVideoLoaded(int i) {
                        if (mediaListener != null) {
                            mediaListener.onVideoLoaded(i);
                        }
                    }

                    @Override
                    public void onVideoStart() {
                        if (mediaListener != null) {
                            mediaListener.onVideoStart();
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        if (mediaListener != null) {
                            mediaListener.onVideoPause();
                        }
                    }

                    @Override
                    public void onVideoResume() {
                        if (mediaListener != null) {
                            mediaListener.onVideoResume();
                        }
                    }

                    @Override
                    public void onVideoCompleted() {
                        if (mediaListener != null) {
                            mediaListener.onVideoCompleted();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        if (mediaListener != null) {
                            mediaListener.onVideoError(adError.getErrorCode() + "", adError.getErrorMsg());
                        }
                    }

                    @Override
                    public void onVideoStop() {
                        if (mediaListener != null) {
                            mediaListener.onVideoInit();
                        }
                    }

                    @Override
                    public void onVideoClicked() {
                        if (mediaListener != null) {
                            mediaListener.onVideoInit();
                        }
                    }
                });
                // Playback is started explicitly after binding.
                gdtAdMap.get(winnerKey).getNativeAdData().startVideo();
                break;
            case "ks":
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(videoSoundEnabled)
                        .build();
                // ks may return no video view; in that case only the play listener is set.
                View ksVideoView = ksAdMap.get(winnerKey).getNativeAd().getVideoView(context, config);
                if (ksVideoView != null) {
                    // The ks view is detached from any earlier parent before it is added, so
                    // binding a second time does not throw.
                    if (ksVideoView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) ksVideoView.getParent();
                        parent.removeView(ksVideoView);
                    }
                    videoView.addView(ksVideoView);
                }


                // ks playback error codes are passed to the caller as strings.
                ksAdMap.get(winnerKey).getNativeAd().setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                    @Override
                    public void onVideoPlayStart() {
                        if (mediaListener != null) {
                            mediaListener.onVideoStart();
                        }
                    }

                    @Override
                    public void onVideoPlayPause() {
                        if (mediaListener != null) {
                            mediaListener.onVideoPause();
                        }
                    }

                    @Override
                    public void onVideoPlayResume() {
                        if (mediaListener != null) {
                            mediaListener.onVideoResume();
                        }
                    }

                    @Override
                    public void onVideoPlayComplete() {
                        if (mediaListener != null) {
                            mediaListener.onVideoCompleted();
                        }
                    }

                    @Override
                    public void onVideoPlayError(int i, int i1) {
                        if (mediaListener != null) {
                            mediaListener.onVideoError(i + "", i1 + "");
                        }
                    }

                    @Override
                    public void onVideoPlayReady() {
                        if (mediaListener != null) {
                            mediaListener.onVideoReady();
                        }
                    }
                });
                break;
            case "qm":
                // The qm view is created first, its state listener is set, and only then is it
                // added to videoView.
                View view = qmAdMap.get(winnerKey).getAdObject().getVideoView(context);
                qmAdMap.get(winnerKey).getAdObject().setOnMediaStateListener(new IMultiAdObject.MediaStateListener() {
                    @Override
                    public void onVideoStart() {
                        if (mediaListener != null) {
                            mediaListener.onVideoStart();
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        if (mediaListener != null) {
                            mediaListener.onVideoPause();
                        }
                    }

                    @Override
                    public void onVideoStop() {
                        if (mediaListener != null) {
                            mediaListener.onVideoStop();
                        }
                    }

                    @Override
                    public void onVideoResume() {
                        if (mediaListener != null) {
                            mediaListener.onVideoResume();
                        }
                    }

                    @Override
                    public void onVideoReady() {
                        if (mediaListener != null) {
                            mediaListener.onVideoReady();
                        }
                    }

                    @Override
                    public void onVideoCompleted() {
                        if (mediaListener != null) {
                            mediaListener.onVideoCompleted();
                        }
                    }
                });
                videoView.addView(view);
                break;
        }
    }

    /**
     * 设置广告logo布局参数
     */
    public void setAdLogoLayoutParams(FrameLayout.LayoutParams params){
        // Must be set before transformView, because only the gdt binding reads it at bind time.
        this.adLogoParams = params;
    }

    public CJRenderNative setVideoSound(boolean video) {
        // Must be set before bindMediaView; it returns this so it can be chained.
        videoSoundEnabled = video;
        return this;
    }


    //<editor-fold defaultstate="collapsed" desc="gettersAndSetters">
    private Context getContext() {
        return context;
    }

    private String getAdId() {
        return adId;
    }

    private String getRequestIdValue() {
        return requestId;
    }

    private String getPlatform() {
        return platform;
    }

    private void setPlatform(String platform) {
        this.platform = platform;
    }

    private void setLastPlatform(String lastPlatform) {
        this.lastPlatform = lastPlatform;
    }

    private void setStatus(String status) {
        this.status = status;
    }

    private int getDiscountRate() {
        return discountRate;
    }

    private Handler getHandler() {
        return handler;
    }

    private void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    private boolean isBidding() {
        return biddingEnabled;
    }

    private void setBidding(boolean bidding) {
        biddingEnabled = bidding;
    }

    private int getRequestIndex() {
        return requestIndex;
    }

    private Runnable getFallbackLoadTask() {
        return fallbackLoadTask;
    }

    private CJRenderListener getListener() {
        return listener;
    }

    private int getActiveRequests() {
        return activeRequests;
    }

    private int getFallbackRequests() {
        return fallbackRequests;
    }

    private CJRenderListener getInnerListener() {
        return innerListener;
    }

    private int getDataCount() {
        return dataCount;
    }

    private void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    private int getMaxPrice() {
        return maxPrice;
    }

    private void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    private void setWinnerPrice(int winnerPrice) {
        this.winnerPrice = winnerPrice;
    }

    private String getWinnerKey() {
        return winnerKey;
    }

    private void setWinnerKey(String winnerKey) {
        this.winnerKey = winnerKey;
    }
    //</editor-fold>

    public void initData() {
        // Clears every value that one load sets. The loader maps, arrays, timeout, concurrency and
        // loadStrategy carry over to the next load.
        discountRate = 0;
        winnerKey = "";
        platform = "";
        requestId = "";
        lastPlatform = "";
        status = "";
        winnerPrice = -1;

        bidCount = 0;
        dataCount = 0;

        biddingEnabled = false;
        rendered = false;

        // Both walk indices and both request counters start from zero, so innerListener.onLoad
        // sees a fresh load.
        requestIndex = 0;
        activeRequests = 0;
        fallbackRequests = 0;
        biddingDone = false;
        primaryFinished = false;
        fallbackFinished = false;

        maxPrice = -1;

        fallbackIndex = 0;
        completed = false;
        cancelled = false;
        // A new worker handler is created for each load, on the shared worker thread that
        // startWorkerThread provides.
        AppConfig.startWorkerThread();
        handler = new Handler(AppConfig.workerThread.getLooper());

    }

    /**
     * Turns a configuration response into the two walks; reqId "" means the response's own "rId"
     * is used. Every failure posts both fail tasks, so the error reaches the caller at once.
     */
    private void parseAdResponse(String response, String reqId) {
        // Without SDK initialization, no entry is loaded and the load fails with CJ-10005.
        if (!AppConfig.initDone) {
            errorCode = "CJ-10005";
            errorMsg = "请检查初始化是否成功";
            AppConfig.mainHandler.post(primaryFailTask);
            AppConfig.mainHandler.post(fallbackFailTask);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            int i = jsonObject.optInt("code");
            String message = jsonObject.optString("message");
            // Only code 1 counts as success; any other code becomes the error, for example code 3
            // gives "CJ-3" with the response's message.
            if (i == 1) {
                dataArray = jsonObject.optJSONArray("data");
                bidArray = jsonObject.optJSONArray("bid");
                if (reqId.equals("")) {
                    requestId = jsonObject.optString("rId");
                } else {
                    requestId = reqId;
                }
                // optInt returns 0 for a missing "con", which the check below turns into 6.
                concurrency = jsonObject.optInt("con");
                if (concurrency < 1) {
                    concurrency = 6;
                }
                loadStrategy = jsonObject.optInt("lns");
                discountRate = jsonObject.optInt("mId");
                // A missing or tiny "load", below 100 ms, becomes 5000.
                timeoutMs = jsonObject.optInt("load");
                if (timeoutMs < 100) {
                    timeoutMs = 5000;
                }
                // A missing array counts as zero entries, so that walk reads nothing.
                dataCount = dataArray == null ? 0 : dataArray.length();
                bidCount = bidArray == null ? 0 : bidArray.length();
                AdLogger.logInfo("renderNative-http", requestId + "-" + concurrency);
                // When AppConfig.retryIndex is 1, both walks start after 200 ms; otherwise they
                // start at once.
                if (AppConfig.retryIndex == 1) {
                    AdLogger.logVerbose(logTag, "waitInit");
                    handler.postDelayed(primaryLoadTask, 200);
                    handler.postDelayed(fallbackLoadTask, 200);
                } else {
                    handler.post(primaryLoadTask);
                    handler.post(fallbackLoadTask);
                }
            } else {
                AdLogger.logVerbose("http-code", i + "--" + message);
                errorCode = "CJ-" + i;
                errorMsg = message;
                AppConfig.mainHandler.post(primaryFailTask);
                AppConfig.mainHandler.post(fallbackFailTask);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
            // Unparseable JSON fails with CJ-10002.
            errorCode = "CJ-10002";
            errorMsg = "数据解析失败";
            AppConfig.mainHandler.post(primaryFailTask);
            AppConfig.mainHandler.post(fallbackFailTask);
        }
    }

    // Request management methods
    private synchronized void incrementActiveRequests() {
        // Primary requests are started on the worker thread and answered from SDK callbacks, so
        // the counters are changed under the object lock.
        activeRequests++;
    }

    private synchronized void decrementActiveRequests() {
        activeRequests--;
    }

    private synchronized void incrementFallbackRequests() {
        fallbackRequests++;
    }

    private synchronized void decrementFallbackRequests() {
        fallbackRequests--;
    }

    /**
     * Called on the calling thread before the loader is posted, so the pending-request checks
     * already count the request while the SDK call is still queued.
     */
    private void markRequestStarted(boolean isFallback) {
        if (isFallback) {
            incrementFallbackRequests();
        } else {
            incrementActiveRequests();
        }
    }

    private void releasePrimaryRequest() {
        decrementActiveRequests();
    }

    private void releaseFallbackRequest() {
        decrementFallbackRequests();
    }

    /**
     * Requests up to count primary entries starting at startPos, stopping early at the end of the
     * list, at a price below the current best, or when concurrency requests are pending.
     */
    private void loadPrimaryAds(JSONArray adArray, int startPos, int count) {
        if (context == null) {
            errorCode = "CJ-10006";
            errorMsg = "Context为null";
            AppConfig.mainHandler.post(primaryFailTask);
            return;
        }

        // Every skipped entry raises count, so skips do not use up the batch. Example: startPos 0,
        // count 6 with two skipped entries walks indices 0 to 7.
        for (int index = startPos; index < startPos + count; index++) {
            // dataCount may have been cut below the array length, and this check honors that.
            if (dataCount-1 < index) {
                break;
            }
            JSONObject adData = adArray.optJSONObject(index);
            // requestIndex moves past this entry before any check, so a rerun resumes after it.
            requestIndex = index + 1;
            String platformName = adData.optString("plat");
            int originalPrice = adData.optInt("sort");
            String adId = adData.optString("id");

            // Only the part before the first '-' names the platform: "gdt-x" becomes "gdt", while
            // a leading '-' is left in place.
            if (platformName.indexOf("-") > 0) {
                platformName = platformName.substring(0, platformName.indexOf("-"));
            }

            // The original price still goes to the loader as its floor; this adjusted price is
            // used only to compare with maxPrice.
            int adjustedPrice = originalPrice;
            if (discountRate != 0) {
                // This scales the configured price down by discountRate out of 10000. Example: sort
                // 1000, discountRate 2000 gives 1000 * 8000 / 10000 = 800. biddingResult reverses this
                // division when it reports prices.
                adjustedPrice = (int) (originalPrice * (10000.00 - discountRate) / 10000.00);
            }

            // An entry priced below the current best ends the primary walk. dataCount becomes
            // index, so this entry and every later one are dropped. Example: entry 2 at 300
            // against a best of 500 gives requestIndex 3 and dataCount 2.
            if (adjustedPrice < maxPrice) {
                AdLogger.logVerbose(logTag, "已有更高价格：" + platformName + "-" + adId);
                dataCount = requestIndex - 1;

                // The first entry of a batch, or any entry with nothing in flight, posts onLoad
                // here. Otherwise the requests in flight will call onLoad from their callbacks.
                if (index == startPos || activeRequests <= 0) {
                    AppConfig.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getInnerListener().onLoad();
                        }
                    });
                }
                return;
            }

            // Only ks reads the token, and it is used as that loader's app id.
            String token = adData.optString("token");

            switch (platformName) {
                case "ks":
                    // A missing id or an uninitialized SDK skips the entry without starting a
                    // request.
                    if (TextUtils.isEmpty(adId) || !AppConfig.ksInitialized) {
                        count++;
                        AdLogger.logVerbose(logTag + "----" + platformName, "未初始化，跳过");
                        break;
                    }
                    loadKsAd(adId.trim(), token, originalPrice, false, primaryCallback);
                    break;
                case "gdt":
                    // With loadStrategy 0 and AppConfig.hasSimState 0, gdt entries are skipped.
                    if (loadStrategy == 0 && AppConfig.hasSimState == 0) {
                        count++;
                        AdLogger.logVerbose(logTag + "----" + platformName, "无手机卡，跳过");
                        break;
                    }
                    if (TextUtils.isEmpty(adId) || !AppConfig.gdtInitialized) {
                        count++;
                        AdLogger.logVerbose(logTag + "----" + platformName, "未初始化，跳过");
                        break;
                    }
                    loadGdtAd(adId.trim(), originalPrice, false, primaryCallback);
                    break;
                case "qm":
                    if (TextUtils.isEmpty(adId) || !AppConfig.qmInitialized) {
                        count++;
                        AdLogger.logVerbose(logTag + "----" + platformName, "未初始化，跳过");
                        break;
                    }
                    loadQmAd(adId.trim(), originalPrice, false, primaryCallback);
                    break;
                default:
                    // Unknown platforms are skipped like uninitialized ones.
                    count++;
                    AdLogger.logVerbose(logTag + "----" + platformName, "未匹配的广告源类型");
                    break;
            }

            // A full batch stops here; primaryCallback.onError then requests the remaining entries
            // one at a time.
            if (activeRequests >= concurrency) {
                return;
            }
        }

        // Pending requests finish the walk through primaryCallback.
        if (activeRequests > 0) {
            return;
        }
        // Nothing is pending and every entry has been read: no price means CJ-10004, and a price
        // means onLoad. If entries remain, nothing is posted.
        if (maxPrice < 0 && requestIndex >= dataCount) {
            errorCode = "CJ-10004";
            errorMsg = "广告填充失败，请稍后尝试~";
            AppConfig.mainHandler.post(primaryFailTask);
        } else if (requestIndex >= dataCount) {
            AppConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getInnerListener().onLoad();
                }
            });
        }
    }

    /**
     * Requests every fallback entry from startPos to the end in one pass, with no concurrency
     * limit and no price cutoff.
     */
    private void loadFallbackAds(JSONArray adArray, int startPos) {
        if (context == null) {
            errorCode = "CJ-10006";
            errorMsg = "Context为null";
            AppConfig.mainHandler.post(fallbackFailTask);
            return;
        }

        for (int index = startPos; index < bidCount; index++) {
            JSONObject adData = adArray.optJSONObject(index);
            // fallbackIndex is set before the skip checks, so after the pass it equals bidCount.
            fallbackIndex = index + 1;
            String platformName = adData.optString("plat");
            int originalPrice = adData.optInt("sort");
            String adId = adData.optString("id");

            if (platformName.indexOf("-") > 0) {
                platformName = platformName.substring(0, platformName.indexOf("-"));
            }

            String token = adData.optString("token");

            switch (platformName) {
                case "ks":
                    // The skip rules match the primary walk, but skipped or unknown entries simply
                    // move on to the next one.
                    if (TextUtils.isEmpty(adId) || !AppConfig.ksInitialized) {
                        AdLogger.logVerbose(logTag + "----" + platformName, "未初始化，跳过");
                        continue;
                    }
                    loadKsAd(adId.trim(), token, originalPrice, true, fallbackCallback);
                    break;
                case "gdt":
                    if (loadStrategy == 0 && AppConfig.hasSimState == 0) {
                        AdLogger.logVerbose(logTag + "----" + platformName, "无手机卡，跳过");
                        continue;
                    }
                    if (TextUtils.isEmpty(adId) || !AppConfig.gdtInitialized) {
                        AdLogger.logVerbose(logTag + "----" + platformName, "未初始化，跳过");
                        continue;
                    }
                    loadGdtAd(adId.trim(), originalPrice, true, fallbackCallback);
                    break;
                case "qm":
                    if (TextUtils.isEmpty(adId) || !AppConfig.qmInitialized) {
                        AdLogger.logVerbose(logTag + "----" + platformName, "未初始化，跳过");
                        continue;
                    }
                    loadQmAd(adId.trim(), originalPrice, true, fallbackCallback);
                    break;
                default:
                    AdLogger.logVerbose(logTag + "----" + platformName,
                            "不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
        }

        // Pending fallback requests finish the walk through fallbackCallback.
        if (fallbackRequests > 0) {
            return;
        }
        // With nothing started and no price from either list, the fallback side fails with
        // CJ-10004; when a price exists, nothing is posted here.
        if (maxPrice < 0) {
            errorCode = "CJ-10004";
            errorMsg = "广告填充失败，请稍后尝试~";
            AppConfig.mainHandler.post(fallbackFailTask);
        }
    }

    /**
     * Counts the request, then creates the gdt loader on the main thread and stores it under the
     * trimmed slot id.
     */
    private void loadGdtAd(final String adId, final int price, final boolean isFallback, final AdLoadCallback callback) {
        markRequestStarted(isFallback);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A loader already under the same key is replaced, so only the newest one is
                // notified or bound later.
                gdtAdMap.put(adId, new GdtAdLoader().setBidding(isFallback));
                gdtAdMap.get(adId).setDiscountRate(getDiscountRate())
                        .setFloorPrice(price)
                        .loadRenderNative(getContext(), adId, getAdId(), getRequestIdValue(), getInnerListener(), callback);
            }
        });
    }

    /**
     * Same steps for ks; the entry's token is passed as the app id.
     */
    private void loadKsAd(final String adId, final String token, final int price, final boolean isFallback, final AdLoadCallback callback) {
        markRequestStarted(isFallback);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ksAdMap.put(adId, new KsAdLoader().setBidding(isFallback));
                // The original configured price goes in as the ecpm, and the discount rate is
                // applied inside the loader.
                ksAdMap.get(adId).setAppId(token).setDiscountRate(getDiscountRate()).setEcpm(price)
                        .loadRenderNativeAd(getContext(), getRequestIdValue(), adId, getAdId(), getInnerListener(), callback);
            }
        });
    }

    /**
     * Same steps for qm, whose loader takes the discount rate and the price.
     */
    private void loadQmAd(final String adId, final int price, final boolean isFallback, final AdLoadCallback callback) {
        markRequestStarted(isFallback);
        AppConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each qm result reaches fallbackCallback or primaryCallback according to
                // isFallback.
                qmAdMap.put(adId, new HailiangAdManager().setBidding(isFallback));
                qmAdMap.get(adId).setBidDiscount(getDiscountRate()).setPrice(price)
                        .loadRenderNativeAd(getContext(), getAdId(), adId,
                                getRequestIdValue(), getInnerListener(), callback);
            }
        });
    }

    /**
     * Releases the non-winning gdt and ks loaders named in both configuration arrays.
     */
    private void cleanUpAds() {
        JSONArray adArray = null;
        adArray = dataArray;
        destroyUnusedAds(adArray);
        adArray = bidArray;
        destroyUnusedAds(adArray);
    }

    /**
     * A null array is ignored. Each entry's platform prefix decides which map to clean.
     */
    private void destroyUnusedAds(JSONArray adArray) {
        if (adArray == null) {
            return;
        }
        for (int index = 0; index < adArray.length(); index++) {
            JSONObject adData = adArray.optJSONObject(index);
            String platformName = adData.optString("plat");
            String adId = adData.optString("id");
            if (platformName.indexOf("-") > 0) {
                platformName = platformName.substring(0, platformName.indexOf("-"));
            }
            // The entry whose id equals winnerKey is kept, so the winning ad can still be used
            // after cleanup.
            if (!adId.equals(winnerKey)) {
                // gdt loaders are destroyed and ks loaders released, and then removed from their
                // maps; qm entries are left in place.
                switch (platformName) {
                    case "gdt":
                        if (gdtAdMap.get(adId) != null) {
                            gdtAdMap.get(adId).destroyNativeAdData();
                            gdtAdMap.remove(adId);
                        }
                        break;
                    case "ks":
                        if (ksAdMap.get(adId) != null) {
                            ksAdMap.get(adId).release();
                            ksAdMap.remove(adId);
                        }
                        break;
                }
            }
        }
    }
}
