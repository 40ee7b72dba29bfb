/*
 * Wraps the JY ad SDK for splash, interstitial, reward video, banner and native express ads. Each
 * load method writes the request into shared fields, counts it, starts a 2 s timeout, creates a
 * JyAdNative and hands the SDK a per-type load listener. That listener reads the request back
 * through the package-private accessors, stores the loaded ad here and settles the request. The
 * show, bidding-report and destroy methods then work on the stored ad objects. An adapter holds
 * one request at a time: a new load overwrites the callback, the IDs and adType, and cancels any
 * pending timeout.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import cj.mobile.CJMobileAd;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdType;
import cj.mobile.core.AppConfig;
import cj.mobile.core.DeviceIdHelper;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;

import cn.jy.ad.sdk.controller.CustomController;
import cn.jy.ad.sdk.jyapi.AdSdk;
import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JyBanner;
import cn.jy.ad.sdk.jyapi.JyInterstitial;
import cn.jy.ad.sdk.jyapi.JyNativeExpress;
import cn.jy.ad.sdk.jyapi.JyRewardVideo;
import cn.jy.ad.sdk.jyapi.JySplash;
import cn.jy.ad.sdk.model.AdCode;
import cn.jy.ad.sdk.model.JyConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JY 广告 SDK 适配器，封装 5 种广告类型的加载、展示、竞价上报等逻辑。
 */
public class JyAdAdapter {
    /**
     * Read by loadInterstitial and loadRewardVideo when they build the AdCode; set through
     * setMute2.
     */
    boolean mute = false;
    /**
     * Set by each load and read back by the listeners through getContext for their reports.
     */
    private Context context;
    int lossReason = 1; //竞价失败原因，默认 1，超时或加载出错时为 2
    /**
     * Replaced on every load that passes the context check; a fresh one is created per request.
     */
    private JyAdNative adNative;

    //平台渠道名称，"jy"
    private final String platformName = "jy";

    /**
     * Each ad field below is filled by the matching load listener through its setter and stays
     * until replaced. Show, report and destroy calls skip a field that is still null.
     */
    private JyBanner bannerAd;
    private JyRewardVideo rewardVideoAd;
    private JyInterstitial interstitialAd;
    private JySplash splashAd;
    private JyNativeExpress nativeExpressAd;

    /**
     * Replaced on every load. The timeout handler reads this field when it fires, so it always
     * reports to the callback of the latest load.
     */
    AdLoadCallback callback;                    //广告回调监听器

    private String slotId;                      //当前广告位 ID
    private String adId;
    private String codeId;                      //平台代码位 ID
    private int bidDiscount;                    //竞价折扣 0-10000
    private boolean cacheEnabled;
    /**
     * Set to an AdType constant by each load. reportBiddingSuccess and reportBiddingFail use it to
     * choose which stored ad receives the report.
     */
    private int adType;                         //广告类型
    private String mediaId;                     //媒体 ID，用于展示、点击上报
    private String mediaKey;                    //媒体 Key
    /**
     * Before a bidding load this holds the floor price. SplashLoadListener2 replaces it with the
     * eCPM and then with the discounted value, which the show and click reports read.
     */
    private int price;                          //广告价格
    private boolean bidding;                    //是否竞价 true-竞价；false-非竞价
    /**
     * Log tag used by the timeout handler and, through getAdTypeName, by the listeners.
     */
    private String adTypeName;                  //广告类型描述

    //请求超时检测
    private Boolean responded;
    /**
     * Runs on the main looper, so the timeout is reported on the UI thread. Each load removes any
     * pending message and posts one message 2 s ahead. After a successful load it still fires, but it
     * returns because responded is already true. All loads share this one flag.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // obj carries the codeId captured when the timeout was posted. slotId and callback are
            // read from the fields as they stand when it fires.
            String codeId = (String) msg.obj;

            // A load listener that answered first has already set responded, so returning here
            // keeps each request to one outcome.
            if (getResponded()) {
                return;
            }
            // Setting the flag first makes a late SDK answer for this request return early in its
            // listener.
            setResponded(true);
            // Marks the loss as a timeout, so a following reportBiddingFail sends 2.
            lossReason = 2;
            AdLogger.logVerbose(adTypeName, "jy-" + codeId + "----timeOut");
            AdHttpClient.recordErrorStat(platformName, codeId, slotId, "timeOut");
            callback.onError(platformName, codeId);
        }
    };

    /**
     * Boxed flag shared by the timeout handler and the load listeners. It stays null until the
     * first load that passes the context check sets it to false.
     */
    Boolean getResponded() {
        return responded;
    }

    /**
     * Returns the value it stored, so a caller can set and test in one expression.
     */
    Boolean setResponded(Boolean responded) {
        this.responded = responded;
        return responded;
    }

    // ==================== getter / setter ====================

    boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * Set this before a load: the load's log tag and the splash listener's floor check depend on
     * it, and both report methods return at once when it is false.
     */
    public JyAdAdapter setBidding(boolean bidding) {
        this.bidding = bidding;
        return this;
    }

    /**
     * 设置竞价价格
     */
    public JyAdAdapter setPriceValue(int price) {
        // Public, chainable form of setPrice. In bidding mode this value is the floor that the
        // eCPM must reach.
        this.price = price;
        return this;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Used by the load listeners to replace the floor with the eCPM and then with the discounted
     * price.
     */
    void setPrice(int price) {
        this.price = price;
    }

    /**
     * Treated as a share out of 10000 that is taken off the price after a load; for example, 2500
     * keeps 75%.
     */
    public JyAdAdapter setBidDiscount(int bidDiscount) {
        this.bidDiscount = bidDiscount;
        return this;
    }

    public JyAdAdapter setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    /**
     * mediaId goes into the show and click reports; mediaKey is read back through getMediaKey.
     */
    public JyAdAdapter setMediaCredentials(String mediaId, String mediaKey) {
        this.mediaId = mediaId;
        this.mediaKey = mediaKey;
        return this;
    }

    public boolean isBidding() {
        return bidding;
    }

    /**
     * Chainable setter for the mute field used when building the interstitial and reward AdCodes.
     */
    public JyAdAdapter setMute2(boolean mute) {
        this.mute = mute;
        return this;
    }

    // ==================== 初始化 ====================

    /**
     * 初始化 JY 广告 SDK
     */
    public void initSdk(final Context context, final String appId) {
        // Init runs on a new thread so the caller does not wait. The start result lands in
        // AppConfig.jyInitState later, so a reader cannot assume it is set when initSdk returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // t1 and t2 bracket the config build, the init call and the start call for the log
                // below.
                long t1 = System.currentTimeMillis();

                // The config limits personal ads per AppConfig.personalAdsOff. The controller
                // answers the SDK's device and privacy queries from AppConfig and DeviceIdHelper.
                JyConfig jyConfig = new JyConfig.Builder().appId(appId).limitPersonalAds(AppConfig.personalAdsOff)
                        .customController(new CustomController() {
                            @Override
                            public boolean isCanUseLocation() {
                                // Location is allowed only while AppConfig.privacyCompliance is
                                // false.
                                return !AppConfig.privacyCompliance;
                            }

                            @Override
                            public String getImei() {
                                return DeviceIdHelper.getImei(context);
                            }

                            @Override
                            public String getOaid() {
                                return DeviceIdHelper.getOaid(context);
                            }

                            @Override
                            public boolean isCanReadInstalledPackages() {
                                // Permission to read installed packages follows
                                // AppConfig.canUseAppList, separate from the privacyCompliance
                                // test in getInstalledPackages.
                                return AppConfig.canUseAppList;
                            }

                            @Override
                            public List<String> getInstalledPackages() {
                                // Package names are supplied only when AppConfig.privacyCompliance is
                                // set, otherwise null is returned. A null getAppList() yields an
                                // empty result.
                                if (AppConfig.privacyCompliance) {
                                    List<String> packages = new ArrayList<>();
                                    if (CJMobileAd.getAppList() != null) {
                                        for (int i = 0; i < CJMobileAd.getAppList().size(); i++) {
                                            packages.add(CJMobileAd.getAppList().get(i).packageName);
                                        }
                                    }
                                    return packages;
                                }
                                return null;
                            }

                        }).build();
                AdSdk.init(context, jyConfig);
                // jyInitState records the start outcome: 1 on success, 2 on failure.
                AdSdk.start(new AdSdk.Callback() {
                    @Override
                    public void onSuccess() {
                        AppConfig.jyInitState = 1;
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        AppConfig.jyInitState = 2;
                    }
                });

                long t2 = System.currentTimeMillis();
                // Logs the SDK version together with t2 - t1 in milliseconds.
                AdLogger.logVerbose("init-qy", "version-" + AdSdk.getAdManager().getSdkVersion() + ":" + (t2 - t1));
            }
        }).start();
    }

    // ==================== 广告加载 ====================

    /**
     * 请求开屏广告
     */
    public void loadSplash(final Context context, String adId, final String slotId, final String codeId, int width, int height,
                           final CJSplashListener splashListener, final AdLoadCallback callback) {
        // Request state is written before the context check, so the error path and later listeners
        // see this request's IDs and callback.
        this.callback = callback;
        this.adId = adId;
        this.slotId = slotId;
        this.codeId = codeId;
        this.context = context;
        adType = AdType.SPLASH;
        adTypeName = "splash";
        AdLogger.logVerbose(bidding ? "splash-load-bidding" : "splash-load", "jy-" + codeId);
        // The request is counted before the context check, so a null context yields both a request
        // record and an error record.
        AdHttpClient.recordRequestStat(platformName, codeId, slotId);

        // With no context, no timeout is posted and responded keeps its previous value; the
        // callback, if present, gets the error at once.
        if (context == null) {
            AdHttpClient.recordErrorStat(platformName, codeId, slotId, "context=null");
            AdLogger.logVerbose("splash", "jy-" + codeId + "-context=null");
            if (callback != null) {
                callback.onError(platformName, codeId);
            }
            return;
        }

        // responded is reset only after old messages are removed. Otherwise a stale timeout from
        // an earlier load could fire after the reset and end this request early.
        timeoutHandler.removeCallbacksAndMessages(null);
        responded = false;
        Message message = new Message();
        // The codeId travels in the message for the timeout's log and error stat.
        message.obj = codeId;
        timeoutHandler.sendMessageDelayed(message, 2 * 1000);

        adNative = AdSdk.getAdManager().createAdNative(context);

        // width and height are passed to the SDK as the accepted image size for the splash.
        AdCode adCode = new AdCode.Builder()
                .setCodeId(codeId)
                .setImgAcceptedSize(width, height)
                .build();

        // The listener gets this adapter and the request's IDs. It stores the ad via setSplashAd
        // and settles responded.
        adNative.loadSplashAd(adCode, new SplashLoadListener2(this, codeId, slotId, callback, splashListener, context, adId));
    }

    /**
     * 请求插屏广告
     */
    public void loadInterstitial(final Context context, String adId, String codeId, final String slotId,
                                 final CJInterstitialListener interstitialListener, final AdLoadCallback callback) {
        // Follows the same steps as loadSplash; only the AdType, the log names, the AdCode options
        // and the listener differ.
        this.callback = callback;
        this.adId = adId;
        this.slotId = slotId;
        this.context = context;
        adType = AdType.INTERSTITIAL;
        this.codeId = codeId;
        adTypeName = "interstitial";
        AdLogger.logVerbose(bidding ? "interstitial-load-bidding" : "interstitial-load", "jy-" + codeId);
        AdHttpClient.recordRequestStat(platformName, codeId, slotId);

        if (this.context == null) {
            AdHttpClient.recordErrorStat(platformName, codeId, slotId, "context=null");
            AdLogger.logVerbose("interstitial", "jy-" + codeId + "-context=null");
            if (callback != null) {
                callback.onError(platformName, codeId);
            }
            return;
        }

        timeoutHandler.removeCallbacksAndMessages(null);
        responded = false;
        Message message = new Message();
        message.obj = codeId;
        timeoutHandler.sendMessageDelayed(message, 2 * 1000);

        adNative = AdSdk.getAdManager().createAdNative(this.context);

        // The AdCode carries the mute field as set through setMute2.
        AdCode adCode = new AdCode.Builder()
                .setCodeId(codeId)
                .setMute(mute)
                .build();

        // This load listener later serves as the loader for InterstitialInteractionListener, which
        // reads its fields.
        adNative.loadInterstitialAd(adCode, new JyInterstitialLoadListener(this, codeId, slotId, callback, interstitialListener, adId));
    }

    /**
     * 请求激励视频
     */
    public void loadRewardVideo(final Context context, String adId, final String codeId, final String slotId,
                                final CJRewardListener rewardListener, final AdLoadCallback callback) {
        // Follows the same steps as loadSplash, with reward-specific names and listener.
        this.callback = callback;
        this.adId = adId;
        this.slotId = slotId;
        this.codeId = codeId;
        this.context = context;
        adType = AdType.REWARD;
        adTypeName = "reward";
        AdLogger.logVerbose(bidding ? "reward-load-bidding" : "reward-load", "jy-" + codeId);
        AdHttpClient.recordRequestStat(platformName, codeId, slotId);

        if (context == null) {
            AdHttpClient.recordErrorStat(platformName, codeId, slotId, "context=null");
            AdLogger.logVerbose("reward", "jy-" + codeId + "-context=null");
            if (callback != null) {
                callback.onError(platformName, codeId);
            }
            return;
        }

        timeoutHandler.removeCallbacksAndMessages(null);
        responded = false;
        Message message = new Message();
        message.obj = codeId;
        timeoutHandler.sendMessageDelayed(message, 2 * 1000);

        adNative = AdSdk.getAdManager().createAdNative(this.context);

        AdCode adCode = new AdCode.Builder()
                .setCodeId(codeId)
                .setMute(!mute)
                .build();

        adNative.loadRewardVideoAd(adCode, new JyRewardVideoLoadListener(this, codeId, slotId, callback, context, adId, rewardListener));
    }

    /**
     * 请求 Banner 广告
     */
    public void loadBanner(final Context context, String adId, final String slotId, final String codeId, int width, int height,
                           final CJBannerListener bannerListener, final AdLoadCallback callback) {
        // Follows the same steps as loadSplash; the AdCode carries only the code ID.
        this.callback = callback;
        this.adId = adId;
        this.slotId = slotId;
        this.codeId = codeId;
        this.context = context;
        adType = AdType.BANNER;
        adTypeName = "banner";
        AdLogger.logVerbose(bidding ? "banner-load-bidding" : "banner-load", "jy-" + codeId);
        AdHttpClient.recordRequestStat(platformName, codeId, slotId);

        if (context == null) {
            AdHttpClient.recordErrorStat(platformName, codeId, slotId, "context=null");
            AdLogger.logVerbose("banner", "jy-" + codeId + "-context=null");
            if (callback != null) {
                callback.onError(platformName, codeId);
            }
            return;
        }

        timeoutHandler.removeCallbacksAndMessages(null);
        responded = false;
        Message message = new Message();
        message.obj = codeId;
        timeoutHandler.sendMessageDelayed(message, 2 * 1000);

        adNative = AdSdk.getAdManager().createAdNative(this.context);

        AdCode adCode = new AdCode.Builder()
                .setCodeId(codeId)
                .build();

        adNative.loadBannerAd(adCode, new JyBannerLoadListener(this, codeId, slotId, callback, bannerListener, context, adId));
    }

    /**
     * 请求信息流广告
     */
    public void loadNativeExpress(final Context context, String adId, final String slotId, final String codeId, int width, int height,
                                  final CJNativeExpressListener nativeExpressListener, final AdLoadCallback callback) {
        // Follows the same steps as loadSplash; the AdCode is always muted here.
        this.callback = callback;
        this.adId = adId;
        this.slotId = slotId;
        this.codeId = codeId;
        this.context = context;
        adType = AdType.NATIVE_EXPRESS;
        adTypeName = "nativeExpress";
        AdLogger.logVerbose(bidding ? "nativeExpress-load-bidding" : "nativeExpress-load", "jy-" + codeId);
        AdHttpClient.recordRequestStat(platformName, codeId, slotId);

        if (context == null) {
            AdHttpClient.recordErrorStat(platformName, codeId, slotId, "context=null");
            AdLogger.logVerbose("nativeExpress", "jy-" + codeId + "-context=null");
            if (callback != null) {
                callback.onError(platformName, codeId);
            }
            return;
        }

        timeoutHandler.removeCallbacksAndMessages(null);
        responded = false;
        Message message = new Message();
        message.obj = codeId;
        timeoutHandler.sendMessageDelayed(message, 2 * 1000);

        adNative = AdSdk.getAdManager().createAdNative(context);

        AdCode adCode = new AdCode.Builder()
                .setCodeId(codeId)
                .setMute(true)
                .build();

        adNative.loadNativeExpressAd(adCode, new JyNativeExpressLoadListener(this, codeId, slotId, callback, context, adId, nativeExpressListener));
    }

    // ==================== 广告展示 ====================

    /**
     * 展示开屏广告
     */
    public void showSplash(ViewGroup container) {
        // Does nothing until a splash load has stored an ad via setSplashAd.
        if (splashAd != null) {
            splashAd.showAd(container);
        }
    }

    /**
     * 展示插屏广告
     */
    public void showInterstitial(Activity activity) {
        // Does nothing until the interstitial load listener has stored an ad.
        if (interstitialAd != null) {
            interstitialAd.showAd(activity);
        }
    }

    /**
     * 展示激励视频
     */
    public void showRewardVideo(Activity activity) {
        if (rewardVideoAd != null) {
            rewardVideoAd.showAd(activity);
        }
    }

    /**
     * 展示 Banner 广告
     */
    public void showBanner(ViewGroup viewGroup) {
        // removeAllViews runs first, so the container ends up holding only the banner view.
        if (bannerAd != null) {
            viewGroup.removeAllViews();
            viewGroup.addView(bannerAd.getAdView());
        }
    }

    /**
     * 获取信息流广告 View
     */
    public View getNativeExpressView() {
        // Returns null when no native express ad is stored, so callers must check before adding it
        // to a layout.
        if (nativeExpressAd != null) {
            return nativeExpressAd.getAdView();
        }
        return null;
    }

    // ==================== 竞价上报 ====================

    /**
     * 竞价成功上报
     */
    public void reportBiddingSuccess(int highestLossPrice) {
        // Adapters that are not bidding report nothing.
        if (!bidding) {
            return;
        }
        Map<String, Object> winnerInfo = new HashMap<>();
        // The SDK receives the highest losing price under the key lossPrice.
        winnerInfo.put("lossPrice", highestLossPrice);
        // adType from the latest load picks the ad; if that ad was never stored, nothing is sent.
        if (adType == AdType.SPLASH) {
            if (splashAd != null) {
                splashAd.reportBiddingSuccess(winnerInfo);
            }
        } else if (adType == AdType.INTERSTITIAL) {
            if (interstitialAd != null) {
                interstitialAd.reportBiddingSuccess(winnerInfo);
            }
        } else if (adType == AdType.REWARD) {
            if (rewardVideoAd != null) {
                rewardVideoAd.reportBiddingSuccess(winnerInfo);
            }
        } else if (adType == AdType.NATIVE_EXPRESS) {
            if (nativeExpressAd != null) {
                nativeExpressAd.reportBiddingSuccess(winnerInfo);
            }
        } else if (adType == AdType.BANNER) {
            if (bannerAd != null) {
                bannerAd.reportBiddingSuccess(winnerInfo);
            }
        }
    }

    /**
     * 竞价失败上报
     */
    public void reportBiddingFail(int highestWinPrice, String winPlatform) {
        // Adapters that are not bidding report nothing.
        if (!bidding) {
            return;
        }
        Map<String, Object> winnerInfo = new HashMap<>();
        winnerInfo.put("winPrice", highestWinPrice);
        // lossReason is 1 unless a timeout or a load error has set it to 2.
        winnerInfo.put("lossReason", lossReason);

        // The winning platform name is mapped to the numeric adnId sent to the SDK. For example,
        // "csj" sends 3, and any name not listed sends 0.
        int jyAdnId = 0;
        if (winPlatform.equals("ks")) {
            jyAdnId = 4;
        } else if (winPlatform.equals("csj")) {
            jyAdnId = 3;
        } else if (winPlatform.equals("gdt")) {
            jyAdnId = 2;
        } else if (winPlatform.equals("bd")) {
            jyAdnId = 5;
        } else if (winPlatform.equals("sig")) {
            jyAdnId = 11;
        }
        winnerInfo.put("adnId", jyAdnId);

        // Dispatch on adType works as in reportBiddingSuccess.
        if (adType == AdType.SPLASH) {
            if (splashAd != null) {
                splashAd.reportBiddingFail(winnerInfo);
            }
        } else if (adType == AdType.INTERSTITIAL) {
            if (interstitialAd != null) {
                interstitialAd.reportBiddingFail(winnerInfo);
            }
        } else if (adType == AdType.REWARD) {
            if (rewardVideoAd != null) {
                rewardVideoAd.reportBiddingFail(winnerInfo);
            }
        } else if (adType == AdType.NATIVE_EXPRESS) {
            if (nativeExpressAd != null) {
                nativeExpressAd.reportBiddingFail(winnerInfo);
            }
        } else if (adType == AdType.BANNER) {
            if (bannerAd != null) {
                bannerAd.reportBiddingFail(winnerInfo);
            }
        }
    }

    // ==================== 资源释放 ====================

    /**
     * 释放开屏资源
     */
    public void destroySplash() {
        // Does nothing when no splash ad is stored.
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    /**
     * 释放插屏资源
     */
    public void destroyInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * 释放 Banner 资源
     */
    public void destroyBanner() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    /**
     * 释放信息流资源
     */
    public void destroyNativeExpress() {
        if (nativeExpressAd != null) {
            nativeExpressAd.destroy();
        }
    }

    // ==================== accessor（供监听器使用） ====================

    Context getContext() {
        // The accessors below let the load and interaction listeners in this package read request
        // state and store the loaded ad.
        return context;
    }

    int getBidDiscount() {
        return bidDiscount;
    }

    String getMediaId() {
        return mediaId;
    }

    JyInterstitial getInterstitialAd() {
        // Read by InterstitialInteractionListener to fetch the request_id for its show report.
        return interstitialAd;
    }

    void setInterstitialAd(JyInterstitial ad) {
        this.interstitialAd = ad;
    }

    JySplash getSplashAd() {
        return splashAd;
    }

    void setSplashAd(JySplash ad) {
        // Called by SplashLoadListener2 as soon as an ad arrives, before the bidding check.
        this.splashAd = ad;
    }

    void setBannerAd(JyBanner ad) {
        this.bannerAd = ad;
    }

    JyBanner getBannerAd() {
        return bannerAd;
    }

    JyNativeExpress getNativeExpressAd() {
        return nativeExpressAd;
    }

    void setNativeExpressAd(JyNativeExpress ad) {
        this.nativeExpressAd = ad;
    }

    JyRewardVideo getRewardVideoAd() {
        return rewardVideoAd;
    }

    void setRewardVideoAd(JyRewardVideo ad) {
        this.rewardVideoAd = ad;
    }

    String getAdTypeName() {
        return adTypeName;
    }

    String getSlotId() {
        return slotId;
    }

    AdLoadCallback getCallback() {
        return callback;
    }

    boolean getBidding() {
        return bidding;
    }

    String getMediaKey() {
        return mediaKey;
    }

    void setLossReason(int reason) {
        // SplashLoadListener2.onError calls this with 2, matching what the timeout handler sets
        // directly.
        this.lossReason = reason;
    }
}
