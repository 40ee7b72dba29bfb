/*
 * Adapts one ad SDK to this library's loading protocol for five formats: splash, interstitial,
 * rewarded video, native express and banner. Each load method follows the same steps. It copies
 * its request parameters into shared fields, records a request statistic and fails at once on a
 * null context. It then arms a main-looper timeout and creates and starts the SDK object. The
 * shared timedOut flag settles each load once, so for the listeners written here the
 * AdLoadCallback gets one success or error. Bidding settings from the fluent setters must be in
 * place before a load, and show and add calls act only on an object a load created.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdType;
import cj.mobile.core.AppConfig;
import cj.mobile.version.TopOnVersion;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves one ad request at a time, because every load method overwrites the same
 * fields and cancels any pending timeout on the shared handler.
 */
public class AdLoader {
    public Context context;
    public String appId;
    public String appKey;
    public String placementId;
    public int adType;
    public String adTypeName;

    public String ownerId;
    public String ownerName;
    public int floorPrice;
    public int discountRate;
    public boolean bidding;
    /**
     * The callback of the most recent load; the timeout handler reads it, so a later load
     * redirects a pending timeout to the new callback.
     */
    public AdLoadCallback listener;

    /**
     * Tag prefixed to every log line and passed as the platform argument to every statistic and
     * report call.
     */
    public final String platform = "tk";

    /**
     * Works as a "settled" flag rather than a pure timeout marker: set to false when a load starts
     * and to true by whichever comes first of the timeout, a load success or a load failure. It
     * stays null until the first load reaches that point, but no timeout message is sent before
     * then.
     */
    public Boolean timedOut;

    public boolean muted;
    /**
     * Bound to the main looper, so the timeout fires on the UI thread no matter which thread
     * called the load method.
     */
    public Handler timeoutHandler;
    public ATSplashAd splashAd;
    public ATInterstitial interstitialAd;
    public ATRewardVideoAd rewardVideoAd;
    public ATNative nativeAd;
    public NativeAd nativeAdData;
    public ATNativeAdView nativeAdView;
    public ATBannerView bannerView;

    public AdLoader() {
        timeoutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each load method puts its placement id in the message, so the timeout reports
                // the placement that was pending.
                String placementId = (String) msg.obj;
                // If the load already succeeded or failed, the message arrives after timedOut
                // became true and is ignored. This is why a successful load never removes the
                // message.
                if (!timedOut) {
                    timedOut = true;
                    AdLogger.logVerbose(adTypeName, platform + "-" + placementId + "----timeOut");
                    AdHttpClient.recordErrorStat(platform, placementId, appKey, "timeOut");
                    if (listener != null) {
                        listener.onError(platform, placementId);
                    }
                }
            }
        };
    }

    /**
     * Static accessors and setters take the loader explicitly; DelayedReporter, for example, reads
     * the owner id and name through them when it builds its reward report.
     */
    public static Boolean getTimedOut(AdLoader loader) {
        return loader.timedOut;
    }

    public static String getAdTypeName(AdLoader loader) {
        return loader.adTypeName;
    }

    public static ATRewardVideoAd getRewardVideoAd(AdLoader loader) {
        return loader.rewardVideoAd;
    }

    public static boolean isMuted(AdLoader loader) {
        return loader.muted;
    }

    public static String getOwnerName(AdLoader loader) {
        return loader.ownerName;
    }

    public static NativeAd getNativeAdData(AdLoader loader) {
        return loader.nativeAdData;
    }

    public static ATNative getNativeAd(AdLoader loader) {
        return loader.nativeAd;
    }

    public static ATNativeAdView getNativeAdView(AdLoader loader) {
        return loader.nativeAdView;
    }

    public static ATBannerView getBannerView(AdLoader loader) {
        return loader.bannerView;
    }

    public static String getAppKey(AdLoader loader) {
        return loader.appKey;
    }

    public static AdLoadCallback getListener(AdLoader loader) {
        return loader.listener;
    }

    public static ATSplashAd getSplashAd(AdLoader loader) {
        return loader.splashAd;
    }

    public static boolean isBidding(AdLoader loader) {
        return loader.bidding;
    }

    public static int getFloorPrice(AdLoader loader) {
        return loader.floorPrice;
    }

    public static int getDiscountRate(AdLoader loader) {
        return loader.discountRate;
    }

    public static String getOwnerId(AdLoader loader) {
        return loader.ownerId;
    }

    public static ATInterstitial getInterstitialAd(AdLoader loader) {
        return loader.interstitialAd;
    }

    /**
     * Returns the value it stored, so a caller can assign and test in one expression.
     */
    public static Boolean setTimedOut(AdLoader loader, Boolean timedOut) {
        loader.timedOut = timedOut;
        return timedOut;
    }

    public static NativeAd setNativeAdData(AdLoader loader, NativeAd nativeAdData) {
        loader.nativeAdData = nativeAdData;
        return nativeAdData;
    }

    public static ATNativeAdView setNativeAdView(AdLoader loader, ATNativeAdView nativeAdView) {
        loader.nativeAdView = nativeAdView;
        return nativeAdView;
    }

    /**
     * Changes the value that the bidding check compares against and that later win reports send.
     */
    public static int setFloorPrice(AdLoader loader, int floorPrice) {
        loader.floorPrice = floorPrice;
        return floorPrice;
    }

    public AdLoader setMuted(boolean muted) {
        this.muted = muted;
        return this;
    }

    public void destroyNativeAd() {
        if (nativeAdView != null)
            nativeAdView.destory();
    }

    /**
     * Returns null until a native view has been stored through setNativeAdView.
     */
    public View getAdView() {
        return nativeAdView;
    }

    public int getFloorPriceValue() {
        return floorPrice;
    }

    public boolean isBiddingEnabled() {
        return bidding;
    }

    // 竞价底价
    public AdLoader setFloorPrice(int floorPrice) {
        // In bidding mode a loaded ad whose eCPM is scaled the same way and still falls below this
        // value is rejected. After a successful load the field is replaced by the discounted
        // winning price.
        this.floorPrice = floorPrice;
        return this;
    }

    // 竞价折扣，以万分之一为单位
    public AdLoader setDiscountRate(int discountRate) {
        // Example: 1500 means 15%, so a price of 861 becomes (int)(861 × 0.85) = 731 before
        // onSuccess.
        this.discountRate = discountRate;
        return this;
    }

    /**
     * The owner id goes into every win and reward report and into the reward signature that
     * DelayedReporter computes.
     */
    public AdLoader setOwner(String ownerId, String owner) {
        this.ownerId = ownerId;
        this.ownerName = owner;
        return this;
    }

    // 开启竞价
    public AdLoader setBidding(boolean bidding) {
        this.bidding = bidding;
        return this;
    }

    /**
     * 初始化Adapter
     */
    public void init(final Context context, final String appId, final String appKey) {
        // SDK initialisation runs on a fresh background thread, so this returns at once. Loads
        // issued before tkInitState becomes 1 are not blocked by this code.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long l = System.currentTimeMillis();

                // When privacy compliance is on, the SDK is told not to upload these two device
                // fields. This must happen before init to apply to it.
                if (AppConfig.privacyCompliance) {
                    ATSDK.deniedUploadDeviceInfo("mac", "wifi_name");
                }
                ATSDK.init(context, appId, appKey);
                ATSDK.start();
                // Value 2 is what this code passes to the SDK to switch off personalised ads when
                // the app configuration asks for it.
                if (AppConfig.personalAdsOff)
                    ATSDK.setPersonalizedAdStatus(2);
                // Set on every init after start, whether or not personalAdsOff is set.
                AppConfig.tkInitState = 1;

                // Logs the SDK version and the elapsed initialisation time in milliseconds.
                long r = System.currentTimeMillis();
                TopOnVersion topon = new TopOnVersion();
                AdLogger.logVerbose("init-tk", "version-" + topon.getSdkVersion() + ":" + (r - l));
            }
        }).start();


    }


    /**
     * splash 广告
     */
    public void loadSplash(final Context context,
                           final String appId,
                           final String appKey,
                           final String placementId,
                           final CJSplashListener adLoadListener,
                           final AdLoadCallback callback) {
        // These fields are shared by every format, so calling another load before this one settles
        // replaces them.
        this.listener = callback;
        this.appId = appId;
        this.appKey = appKey;
        this.placementId = placementId;
        this.context = context;
        this.adType = AdType.SPLASH;
        this.adTypeName = "splash";

        // Recorded before the context check, so attempts that fail on a null context are still
        // counted as requests.
        AdHttpClient.recordRequestStat(platform, placementId, appKey);

        // The log tag gains a "-bidding" suffix when bidding is on, for example
        // "splash-load-bidding".
        String loadLogName = adTypeName + "-load";
        if (bidding)
            loadLogName += "-bidding";
        AdLogger.logVerbose(loadLogName, platform + "-" + placementId);

        // A null context ends the load at once with an error and no timeout armed. timedOut is
        // left unchanged.
        if (context == null) {
            AdHttpClient.recordErrorStat(platform, placementId, appKey, "context=null");
            AdLogger.logVerbose(adTypeName, platform + "-" + placementId + "-context=null");
            if (callback != null) {
                callback.onError(platform, placementId);
            }
            return;
        }

        // timedOut must be reset before the message is queued, or a stale true from an earlier
        // load would make this load's callbacks return early.
        timedOut = false;
        Message message = new Message();
        message.obj = placementId;
        // Clears any timeout still queued from an earlier load on this loader, so only the 2000 ms
        // timeout armed here can fire.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(message, 2000);

        splashAd = new ATSplashAd(context, placementId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean b) {
                // A load that arrives after the timeout or after an error is dropped. Setting the
                // flag first keeps a late timeout message from also firing onError.
                if (timedOut) {
                    return;
                }
                timedOut = true;

                if (splashAd == null) {
                    AdHttpClient.recordErrorStat(platform, placementId, appKey, "splashAd=null");
                    AdLogger.logVerbose(adTypeName, platform + "-" + placementId + "-splashAd=null");
                    if (callback != null) {
                        callback.onError(platform, placementId);
                    }
                    return;
                }

                // In bidding mode the top ad's eCPM is scaled by 100 and truncated. A USD price is
                // then multiplied by 7, CNY is kept, and any other currency fails the load.
                // Example: 1.234 USD gives (int) 123.4 = 123, then 861.
                if (bidding) {
                    ATAdStatusInfo adStatusInfo = splashAd.checkAdStatus();
                    if (adStatusInfo != null) {
                        ATAdInfo atAdInfo = adStatusInfo.getATTopAdInfo();
                        if (atAdInfo != null) {
                            int eCpm = (int) (atAdInfo.getEcpm() * 100);
                            if (atAdInfo.getCurrency().equals("USD")) {
                                eCpm = eCpm * 7;
                            } else if (!atAdInfo.getCurrency().equals("CNY")) {
                                AdHttpClient.recordErrorStat(platform, placementId, appKey, "货币单位不支持-" + atAdInfo.getCurrency());
                                AdLogger.logVerbose(adTypeName, platform + "-" + placementId + "-货币单位不支持-" + atAdInfo.getCurrency());
                                if (callback != null) {
                                    callback.onError(platform, placementId);
                                }
                                return;
                            }
                            // The load fails if the scaled price is below the configured floor.
                            // Otherwise the floor is replaced by the winning price, so the
                            // statistic and the callback carry it.
                            if (eCpm < floorPrice) {
                                AdHttpClient.recordErrorStat(platform, placementId, appKey, "bidding-eCpm<后台设定");
                                AdLogger.logVerbose(adTypeName, platform + "-" + placementId + "-bidding-eCpm<后台设定");
                                if (callback != null) {
                                    callback.onError(platform, placementId);
                                }
                                return;
                            }
                            floorPrice = eCpm;
                        } else {
                            // In bidding mode missing status or top-ad info is treated as a failed
                            // load rather than falling back to the configured floor.
                            AdHttpClient.recordErrorStat(platform, placementId, appKey, "adinfo=null");
                            AdLogger.logVerbose(adTypeName, platform + "-" + placementId + "-adinfo=null");
                            if (callback != null) {
                                callback.onError(platform, placementId);
                            }
                            return;
                        }
                    } else {
                        AdHttpClient.recordErrorStat(platform, placementId, appKey, "adStatusInfo=null");
                        AdLogger.logVerbose(adTypeName, platform + "-" + placementId + "-adStatusInfo=null");
                        if (callback != null) {
                            callback.onError(platform, placementId);
                        }
                        return;
                    }
                }

                // The statistic gets the undiscounted price. The discount is applied only
                // afterward, and the discounted price is what onSuccess receives and what show
                // reports later send.
                AdHttpClient.recordLoadStat(platform, floorPrice, discountRate, placementId, appKey);
                // Integer division is avoided by dividing by 10000.0. Example: floor 861 with
                // discountRate 1500 gives (int)(861 × 0.85) = 731. A discountRate of 0 leaves the
                // floor unchanged.
                floorPrice = (int) (floorPrice * ((10000 - discountRate) / 10000.0));
                if (callback != null) {
                    callback.onSuccess(platform, placementId, floorPrice);
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                // Ignored once the load is settled, so an SDK error after the timeout causes no
                // second onError.
                if (timedOut) {
                    return;
                }
                AdLogger.logVerbose(adTypeName, platform + "-" + placementId + "-" + adError.getCode() + "-" + adError.getDesc());
                timedOut = true;
                AdHttpClient.recordErrorStat(platform, placementId, appKey, adError.getCode());
                if (callback != null) {
                    callback.onError(platform, placementId);
                }
            }

            // The win report sends floorPrice as it stands at show time, which is the discounted
            // price when the load succeeded.
            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                if (adLoadListener != null) {
                    adLoadListener.onShow();
                }

                AdHttpClient.reportWinPrice(context, appId, platform, placementId, floorPrice, discountRate, ownerId, appKey, "");
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                if (adLoadListener != null) {
                    adLoadListener.onClick();
                }
                AdHttpClient.reportBidLoss(context, appId, platform, placementId, floorPrice, discountRate, ownerId, appKey);
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                if (adLoadListener != null) {
                    adLoadListener.onClose();
                }
            }

            // The SDK's own timeout follows the same once-only rule as the handler timeout and is
            // logged with a different error label.
            @Override
            public void onAdLoadTimeout() {
                if (timedOut) {
                    return;
                }
                AdLogger.logVerbose(adTypeName, platform + "-" + placementId + "-TimeOut");
                timedOut = true;
                AdHttpClient.recordErrorStat(platform, placementId, appKey, "TimeOut");
                if (callback != null) {
                    callback.onError(platform, placementId);
                }
            }
        }, 2000);

        splashAd.loadAd();
    }

    /**
     * 展示闪屏
     */
    public void showSplash(Activity activity, ViewGroup container) {
        // Does nothing unless loadSplash created the splash object. It does not check whether the
        // load succeeded.
        if (splashAd != null) {
            splashAd.show(activity, container);
        }

    }

    public void reset() {

    }

    /**
     * 插屏广告
     */
    public void loadInterstitial(final Context context,
                                 final String appId,
                                 final String appKey,
                                 final String placementId,
                                 final CJInterstitialListener adLoadListener,
                                 final AdLoadCallback callback) {
        // Follows the same sequence as loadSplash: store fields, record the request, check the
        // context, arm a 2000 ms timeout, then load.
        this.listener = callback;
        this.appId = appId;
        this.appKey = appKey;
        this.placementId = placementId;
        this.context = context;
        this.adType = AdType.INTERSTITIAL;
        this.adTypeName = "interstitial";

        AdHttpClient.recordRequestStat(platform, placementId, appKey);
        String loadLogName = adTypeName + "-load";
        if (bidding)
            loadLogName += "-bidding";
        AdLogger.logVerbose(loadLogName, platform + "-" + placementId);

        if (context == null) {
            AdHttpClient.recordErrorStat(platform, placementId, appKey, "context=null");
            AdLogger.logVerbose(adTypeName, platform + "-" + placementId + "-context=null");
            if (callback != null) {
                callback.onError(platform, placementId);
            }
            return;
        }

        timedOut = false;
        Message message = new Message();
        message.obj = placementId;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(message, 2000);

        interstitialAd = new ATInterstitial(context, placementId);
        interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                if (timedOut) {
                    return;
                }
                timedOut = true;
                // Unlike splash, if the status or top-ad info is null, the price check is skipped
                // and the load succeeds with the configured floor as its price.
                if (bidding) {
                    if (interstitialAd.checkAdStatus() != null) {
                        if (interstitialAd.checkAdStatus().getATTopAdInfo() != null) {
                            ATAdInfo atAdInfo = interstitialAd.checkAdStatus().getATTopAdInfo();
                            int eCpm = (int) (atAdInfo.getEcpm() * 100);
                            if (atAdInfo.getCurrency().equals("USD")) {
                                eCpm = eCpm * 7;
                            } else if (!atAdInfo.getCurrency().equals("CNY")) {
                                AdHttpClient.recordErrorStat(platform, placementId, appKey, "货币单位不支持-" + atAdInfo.getCurrency());
                                AdLogger.logVerbose(adTypeName, platform + "-" + placementId + "-货币单位不支持-" + atAdInfo.getCurrency());
                                if (callback != null) {
                                    callback.onError(platform, placementId);
                                }
                                return;
                            }
                            if (eCpm < floorPrice) {
                                AdHttpClient.recordErrorStat(platform, placementId, appKey, "bidding-eCpm<后台设定");
                                AdLogger.logVerbose(adTypeName, platform + "-" + placementId + "-bidding-eCpm<后台设定");
                                if (callback != null) {
                                    callback.onError(platform, placementId);
                                }
                                return;
                            }
                            floorPrice = eCpm;
                        }
                    }
                }
                AdHttpClient.recordLoadStat(platform, floorPrice, discountRate, placementId, appKey);
                // Applies the same ten-thousandths discount as the splash path before reporting
                // success.
                floorPrice = (int) (floorPrice * ((10000 - discountRate) / 10000.0));

                if (callback != null) {
                    callback.onSuccess(platform, placementId, floorPrice);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // Load failures after the load is settled are dropped, which keeps one outcome per
                // load.
                if (timedOut) {
                    return;
                }
                AdLogger.logVerbose(adTypeName, platform + "-" + placementId + "-" + adError.getCode() + "-" + adError.getDesc());
                timedOut = true;
                AdHttpClient.recordErrorStat(platform, placementId, appKey, adError.getCode());
                if (callback != null) {
                    callback.onError(platform, placementId);
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                if (adLoadListener != null) {
                    adLoadListener.onClick();
                }
                AdHttpClient.reportBidLoss(context, appId, platform, placementId, floorPrice, discountRate, ownerId, appKey);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                if (adLoadListener != null) {
                    adLoadListener.onShow();
                }
                // The win report sends the current, already discounted floorPrice.
                AdHttpClient.reportWinPrice(context, appId, platform, placementId, floorPrice, discountRate, ownerId, appKey, "");
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                if (adLoadListener != null) {
                    adLoadListener.onClose();
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

            }
        });
        // The listener is attached before load is called, so no load callback can be missed.
        interstitialAd.load();
    }

    /**
     * 展示插屏
     */
    public void showInterstitial(Activity activity) {
        // Requires a prior loadInterstitial. Otherwise the call is silently skipped.
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

    /**
     * 激励视频
     */
    public void loadRewardVideo(final Context context,
                                final String appId,
                                final String appKey,
                                final String placementId,
                                final CJRewardListener adLoadListener,
                                final AdLoadCallback callback) {
        this.listener = callback;
        this.appId = appId;
        this.appKey = appKey;
        this.placementId = placementId;
        this.context = context;
        this.adType = AdType.REWARD;
        this.adTypeName = "reward";

        AdHttpClient.recordRequestStat(platform, placementId, appKey);

        String loadLogName = adTypeName + "-load";
        if (bidding)
            loadLogName += "-bidding";
        AdLogger.logVerbose(loadLogName, platform + "-" + placementId);

        if (context == null) {
            AdHttpClient.recordErrorStat(platform, placementId, appKey, "context=null");
            AdLogger.logVerbose(adTypeName, platform + "-" + placementId + "-context=null");
            if (callback != null) {
                callback.onError(platform, placementId);
            }
            return;
        }

        timedOut = false;
        Message message = new Message();
        message.obj = placementId;
        timeoutHandler.removeCallbacksAndMessages(null);
        // Rewarded video gets a longer timeout, 2000 + 1500 = 3500 ms, than the 2000 ms used by
        // the other formats.
        timeoutHandler.sendMessageDelayed(message, 2000 + 1500);

        rewardVideoAd = new ATRewardVideoAd(context, placementId);
        // Load and reward events are handled by a separate listener that receives this loader and
        // the request values. DelayedReporter later reads the owner id and name from that loader.
        rewardVideoAd.setAdListener(new RewardVideoAdapterListener(this, placementId, appKey, callback, context, appId, adLoadListener));
        rewardVideoAd.load();
    }

    /**
     * 展示激励视频
     */
    public void showRewardVideo(Activity activity) {
        // Requires a prior loadRewardVideo. Otherwise nothing is shown.
        if (rewardVideoAd != null) {
            rewardVideoAd.show(activity);
        }

    }

    /**
     * 信息流广告
     */
    public void loadNativeExpress(final Context context,
                                  final String appId,
                                  final String appKey,
                                  final String placementId,
                                  final int width,
                                  final int height,
                                  final CJNativeExpressListener adLoadListener,
                                  final AdLoadCallback callback) {
        this.listener = callback;
        this.appId = appId;
        this.appKey = appKey;
        this.placementId = placementId;
        this.context = context;
        this.adType = AdType.NATIVE_EXPRESS;
        this.adTypeName = "nativeExpress";

        AdHttpClient.recordRequestStat(platform, placementId, appKey);

        String loadLogName = adTypeName + "-load";
        if (bidding)
            loadLogName += "-bidding";
        AdLogger.logVerbose(loadLogName, platform + "-" + placementId);

        if (context == null) {
            AdHttpClient.recordErrorStat(platform, placementId, appKey, "context=null");
            AdLogger.logVerbose(adTypeName, platform + "-" + placementId + "-context=null");
            if (callback != null) {
                callback.onError(platform, placementId);
            }
            return;
        }

        timedOut = false;
        Message message = new Message();
        message.obj = placementId;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(message, 2000);

        // The native listener receives this loader so that it can reach the native fields through
        // the static accessors.
        nativeAd = new ATNative(context, placementId, new NativeAdLoadListener(this, placementId, appKey, callback, adLoadListener, context, appId));
        // The requested size goes to the SDK as local extras under these two keys before the
        // request is made.
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", width);
        localExtra.put("key_height", height);
        nativeAd.setLocalExtra(localExtra);
        nativeAd.makeAdRequest();
    }

    /**
     * banner
     */
    public void loadBanner(final Context context,
                           final String appId,
                           final String appKey,
                           final String placementId,
                           final int width,
                           final int height,
                           final CJBannerListener adLoadListener,
                           final AdLoadCallback callback) {

        // Here the request statistic is recorded before the fields are assigned, but it uses only
        // the method parameters, so the result is the same as in the other formats.
        AdHttpClient.recordRequestStat(platform, placementId, appKey);

        this.listener = callback;
        this.appId = appId;
        this.appKey = appKey;
        this.placementId = placementId;
        this.context = context;
        this.adType = AdType.BANNER;
        this.adTypeName = "banner";

        String loadLogName = adTypeName + "-load";
        if (bidding)
            loadLogName += "-bidding";
        AdLogger.logVerbose(loadLogName, platform + "-" + placementId);

        if (context == null) {
            AdHttpClient.recordErrorStat(platform, placementId, appKey, "context=null");
            AdLogger.logVerbose(adTypeName, platform + "-" + placementId + "-context=null");
            if (callback != null) {
                callback.onError(platform, placementId);
            }
            return;
        }

        timedOut = false;
        Message message = new Message();
        message.obj = placementId;
        timeoutHandler.removeCallbacksAndMessages(null);
        // Arms the 2000 ms banner timeout after clearing any earlier one.
        timeoutHandler.sendMessageDelayed(message, 2000);

        bannerView = new ATBannerView(context);
        bannerView.setPlacementId(placementId);

        // 未指定高度时按宽度 / 6.4 计算
        int adWidth = width;
        // A height of 0 means "derive from width". Example: width 640 gives (int)(640 / 6.4) =
        // 100. A nonzero height is used as given.
        int adHeight = height != 0 ? height : (int) (width / 6.4f);
        // The layout parameters are set on the view before loading, so the banner is sized when it
        // is added with addBannerTo.
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(adWidth, adHeight));

        bannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onBannerLoaded() {
                if (timedOut) {
                    return;
                }
                timedOut = true;
                if (bidding) {
                    // As with interstitials, missing status or top-ad info skips the price check
                    // and the load succeeds at the configured floor.
                    if (bannerView.checkAdStatus() != null) {
                        if (bannerView.checkAdStatus().getATTopAdInfo() != null) {
                            ATAdInfo atAdInfo = bannerView.checkAdStatus().getATTopAdInfo();
                            int eCpm = (int) (atAdInfo.getEcpm() * 100);
                            if (atAdInfo.getCurrency().equals("USD")) {
                                eCpm = eCpm * 7;
                            } else if (!atAdInfo.getCurrency().equals("CNY")) {
                                AdHttpClient.recordErrorStat(platform, placementId, appKey, "货币单位不支持-" + atAdInfo.getCurrency());
                                AdLogger.logVerbose(adTypeName, platform + "-" + placementId + "-货币单位不支持-" + atAdInfo.getCurrency());
                                if (callback != null) {
                                    callback.onError(platform, placementId);
                                }
                                return;
                            }
                            if (eCpm < floorPrice) {
                                AdHttpClient.recordErrorStat(platform, placementId, appKey, "bidding-eCpm<后台设定");
                                AdLogger.logVerbose(adTypeName, platform + "-" + placementId + "-bidding-eCpm<后台设定");
                                if (callback != null) {
                                    callback.onError(platform, placementId);
                                }
                                return;
                            }
                            floorPrice = eCpm;
                        }
                    }
                }
                AdHttpClient.recordLoadStat(platform, floorPrice, discountRate, placementId, appKey);
                // The discounted price replaces floorPrice, so the win report sent from
                // onBannerShow uses it.
                floorPrice = (int) (floorPrice * ((10000 - discountRate) / 10000.0));

                if (callback != null) {
                    callback.onSuccess(platform, placementId, floorPrice);
                }
            }

            @Override
            public void onBannerFailed(AdError adError) {
                // Failures that arrive after the load has settled are ignored. Only the error code
                // is logged here, not the description.
                if (timedOut) {
                    return;
                }
                AdLogger.logVerbose(adTypeName, platform + "-" + placementId + "-" + adError.getCode());
                timedOut = true;
                AdHttpClient.recordErrorStat(platform, placementId, appKey, adError.getCode());
                if (callback != null) {
                    callback.onError(platform, placementId);
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                if (adLoadListener != null) {
                    adLoadListener.onClick();
                }
                AdHttpClient.reportBidLoss(context, appId, platform, placementId, floorPrice, discountRate, ownerId, appKey);
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                if (adLoadListener != null) {
                    adLoadListener.onShow();
                }
                // Sends the current, discounted floorPrice as the win price when the banner is
                // shown.
                AdHttpClient.reportWinPrice(context, appId, platform, placementId, floorPrice, discountRate, ownerId, appKey, "");
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                if (adLoadListener != null) {
                    adLoadListener.onClose();
                }
            }

            // Auto-refresh events are not forwarded, so refreshed banners trigger no callback or
            // statistic here.
            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {

            }

            @Override
            public void onDeeplinkCallback(boolean b, ATAdInfo atAdInfo, boolean b1) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }
        });

        bannerView.loadAd();
    }

    public void destroyBanner() {
        // Does nothing if no banner has been loaded.
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * The banner is detached from any current parent first, because Android throws if a view that
     * already has a parent is added to another ViewGroup. This lets the same banner move between
     * containers.
     */
    public void addBannerTo(ViewGroup adLayout) {

        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            adLayout.addView(bannerView);
        }
    }

    public void pause() {

    }

    public void resume() {

    }
}
