/*
 * Wraps one ad network's SDK for five ad formats: splash, reward video, interstitial, native
 * express and banner. Each load method stores the request's ids and context in shared fields,
 * builds a WMAdSlot and connects the SDK's listener callbacks to an AdLoadCallback and a
 * format-specific CJ listener. The shared responded flag lets the inline listeners and
 * timeoutHandler report only the first outcome of a load, whether success, no fill or timeout.
 * With bidding on, a successful ad's eCPM replaces floorPrice when it reaches the floor, and every
 * success then applies the discount before reporting the price. Show, destroy and
 * sendWinNotification act on the ad object from the latest load.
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
import cj.mobile.version.WmVersion;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.wm.appsdkdex.WMAdSdk;
import cj.mobile.wm.appsdkdex.WMCustomPrivateController;
import cj.mobile.wm.appsdkdex.ads.WMAdBanner;
import cj.mobile.wm.appsdkdex.ads.WMAdInterstitial;
import cj.mobile.wm.appsdkdex.ads.WMAdNativeExpress;
import cj.mobile.wm.appsdkdex.ads.WMAdRewardVideo;
import cj.mobile.wm.appsdkdex.ads.WMAdSplashad;
import cj.mobile.wm.common.Ilistener.XAdBannerListener;
import cj.mobile.wm.common.Ilistener.XAdInterstitialListener;
import cj.mobile.wm.common.Ilistener.XAdNativeExpressListener;
import cj.mobile.wm.common.Ilistener.XAdSplashListener;
import cj.mobile.wm.common.bean.WMAdSlot;

public class WmAdAgent {

    /**
     * Tag placed at the front of every log line and passed to every stat, report and callback call
     * made by this agent.
     */
    public String platform = "wm";
    public String appId;
    public String slotId;
    public String sourceId;
    public boolean soundOn = true;
    public String scene;
    /**
     * Starts as the configured floor, but each successful load overwrites it with the discounted
     * price. Exposure and click reports read that value. A later load on the same instance
     * therefore compares against the previous result unless setFloorPrice is called again.
     */
    public int floorPrice;
    /**
     * Boxed flag. Load methods reset it to false, and the first outcome sets it to true. It is
     * unboxed in every `if (responded)`, so it has to be set before any reader runs. startSplash
     * sets it before loadSplashAd reads it.
     */
    public Boolean responded;
    public boolean loadMode;
    public String extra;
    /**
     * Set only by timeoutHandler when the deadline passes before any outcome.
     */
    public boolean expired;
    public String mediaId;
    /**
     * Measured in ten-thousandths. For example, 1500 removes 15% from the reported price.
     */
    public int discount;
    public boolean bidding;
    /**
     * Records the format of the latest load, so sendWinNotification knows which ad object to
     * notify.
     */
    public int adType;
    public Context context;
    public AdLoadCallback callback;
    public WMAdSplashad splashAd;
    public WMAdInterstitial interstitialAd;
    public WMAdRewardVideo rewardVideoAd;
    public WMAdNativeExpress nativeExpressAd;
    public WMAdBanner bannerAd;
    /**
     * Filled by the native render callback and handed to the listener on show, click and close.
     */
    public View nativeView;
    public View bannerView;

    public int getFloorPrice() {
        return floorPrice;
    }

    /**
     * Runs on the main looper. Load methods post a message with the default `what` of 0, slotId as
     * obj and a 2000 ms delay. When that message fires before any outcome, the load is marked
     * expired and responded and is reported as an error.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message with `what` 111 is dropped without touching any state.
            if (msg.what == 111) {
                return;
            }
            // Uses the slot id carried by the message, not the field, so the log and stat name the
            // slot that was posted.
            String slotId = (String) msg.obj;
            // A result that arrived within the 2 seconds has already claimed the flag, so a late
            // timeout reports nothing.
            if (responded) {
                return;
            }
            expired = true;
            responded = true;
            AdLogger.logVerbose(scene, platform + "-" + slotId + "----timeOut");
            AdHttpClient.recordErrorStat(platform, slotId, sourceId, "timeOut");
            if (callback != null) {
                callback.onError(platform, slotId);
            }
        }
    };

    /**
     * Setters return this so they can be chained before a load call. The listener callbacks read
     * these fields when they fire, not when the load starts.
     */
    public WmAdAgent setLoadMode(boolean loadMode) {
        this.loadMode = loadMode;
        return this;
    }

    public WmAdAgent setBidding(boolean bidding) {
        this.bidding = bidding;
        return this;
    }

    public WmAdAgent setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
        return this;
    }

    public WmAdAgent setDiscount(int discount) {
        this.discount = discount;
        return this;
    }

    public WmAdAgent setExtras(String mediaId, String extra) {
        this.mediaId = mediaId;
        this.extra = extra;
        return this;
    }

    public WmAdAgent setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    /**
     * 初始化 WM 广告 SDK
     */
    public void initSdk(final Context context, String appId, String sourceId) {
        // Captured so the init log can show how many milliseconds init took.
        final long startTime = System.currentTimeMillis();
        // sourceId is passed as the SDK token and appId as its key. Init runs asynchronously, and
        // its result reaches the load paths only through AppConfig.wmInitState.
        new WMAdSdk.Builder()
                .setToken(sourceId)
                .setkey(appId)
                .enablePersonalized(!AppConfig.personalAdsOff)
                .enableSensor(true)
                .setPrivateController(new WMCustomPrivateController() {

                    @Override
                    public boolean isCanUseLocation() {
                        // Location and Wi-Fi state are allowed only while AppConfig.privacyCompliance
                        // is false.
                        return !AppConfig.privacyCompliance;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return !AppConfig.privacyCompliance;
                    }

                    @Override
                    public boolean isCanUseAppList() {
                        // App list access follows AppConfig.canUseAppList directly.
                        return AppConfig.canUseAppList;
                    }
                })
                .build(context)
                .init(new WMAdSdk.IInitCallback() {
                    @Override
                    public void onSuccess() {
                        long endTime = System.currentTimeMillis();
                        // wmInitState records the init outcome: 1 on success, 2 on failure.
                        // loadSplashAd checks for 2 and fails fast instead of requesting.
                        AppConfig.wmInitState = 1;
                        // Logs the SDK version together with the elapsed init time.
                        AdLogger.logVerbose("init-wm", "success" + "-version-" + new WmVersion().getSdkVersion() + ":" + (endTime - startTime));
                    }

                    @Override
                    public void onFail(String s) {
                        AppConfig.wmInitState = 2;
                        long endTime = System.currentTimeMillis();
                        AdLogger.logVerbose("init-wm", "error" + "-version-" + new WmVersion().getSdkVersion() + ":" + (endTime - startTime));
                    }
                });
    }

    /**
     * Records the request stat and stores the request fields, then hands the work to
     * SplashWaitTask on a new background thread with the same arguments. No timeout message is
     * posted on this path.
     */
    public void startSplash(Context context, String appId, String slotId, String sourceId, int width, int height, CJSplashListener listener, AdLoadCallback callback) {
        AdHttpClient.recordRequestStat(platform, slotId, sourceId);
        this.callback = callback;
        this.appId = appId;
        this.sourceId = sourceId;
        this.slotId = slotId;
        this.context = context;
        adType = AdType.SPLASH;
        scene = "splash";
        // Reset before the thread starts, so the checks in loadSplashAd see a fresh load.
        responded = false;
        new Thread(new SplashWaitTask(this, slotId, context, appId, sourceId, width, height, listener, callback)).start();
    }

    public void loadSplashAd(final Context context, String appId, final String slotId, final String sourceId, int width, int height, final CJSplashListener listener, final AdLoadCallback callback) {
        // The log tag becomes "splash-load", or "splash-load-bidding" when bidding is on.
        String lastOne = scene + "-load";
        AdLogger.logVerbose(bidding ? lastOne + "-bidding" : lastOne, platform + "-" + slotId);
        // Only the failure value stops the request. While init is still pending (neither 1 nor 2),
        // the request goes ahead.
        if (AppConfig.wmInitState == 2) {
            // Each early-error branch checks the flag first, so an outcome already reported is not
            // reported twice.
            if (responded) {
                return;
            }
            responded = true;
            AdHttpClient.recordErrorStat(platform, slotId, sourceId, "初始化失败");
            AdLogger.logVerbose(scene, platform + "-" + slotId + "-初始化失败");
            if (callback != null) {
                callback.onError(platform, slotId);
            }
            return;
        }
        if (context == null) {
            if (responded) {
                return;
            }
            responded = true;
            AdHttpClient.recordErrorStat(platform, slotId, sourceId, "context=null");
            AdLogger.logVerbose(scene, platform + "-" + slotId + "-context=null");
            if (callback != null) {
                callback.onError(platform, slotId);
            }
            return;
        }
        // Splash slots carry the requested size. The other formats set only the options they need.
        WMAdSlot mWMAdSlot = new WMAdSlot.Builder()
                .setSlotId(slotId)
                .setAdSize(width, height)
                .builder();
        // splashAd is assigned only after the constructor returns. A callback fired during
        // construction would therefore see null, and that case is reported as "ad=null".
        splashAd = new WMAdSplashad(mWMAdSlot, new XAdSplashListener() {
            @Override
            public void onAdRequest() {
                if (responded) {
                    return;
                }
                responded = true;
                if (splashAd == null) {
                    AdHttpClient.recordErrorStat(platform, slotId, sourceId, "ad=null");
                    AdLogger.logVerbose(scene, platform + "-" + slotId + "-ad=null");
                    if (callback != null) {
                        callback.onError(platform, slotId);
                    }
                    return;
                }
                // For example, floor 300 with eCPM 250 ends in an error. With eCPM 400, floorPrice
                // becomes 400, and a discount of 500 then gives 400 × 0.95 = 380.
                if (bidding) {
                    if (splashAd.getECPM() < floorPrice) {
                        AdHttpClient.recordErrorStat(platform, slotId, sourceId, "bidding-eCpm<后台设定");
                        AdLogger.logVerbose(scene, platform + "-" + slotId + "-" + splashAd.getECPM() + "-bidding-eCpm<后台设定");
                        if (callback != null) {
                            callback.onError(platform, slotId);
                        }
                        return;
                    }
                    floorPrice = splashAd.getECPM();
                }
                // The result is cut to an int. For example, a floor of 333 with a discount of 1000
                // gives 299.7, reported as 299.
                floorPrice = (int) (floorPrice * ((10000 - discount) / 10000.0));
                // The load stat records the price after the discount, the same value passed to
                // onSuccess.
                AdHttpClient.recordLoadStat(platform, floorPrice, discount, slotId, sourceId);
                if (callback != null) {
                    callback.onSuccess(platform, slotId, floorPrice);
                }
            }

            @Override
            public void onExposure() {
                // Stays "unknown" if getRequestId throws, so the win report is still sent.
                String networkRequestId = "unknown";
                try {
                    networkRequestId = splashAd.getRequestId();
                } catch (Exception e) {

                }
                // floorPrice holds the discounted price set in onAdRequest, so the report matches
                // what onSuccess announced.
                AdHttpClient.reportWinPrice(context, appId, platform, slotId, floorPrice, discount, mediaId, sourceId, networkRequestId);
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onClick() {
                // Every click sends reportBidLoss with the same price, discount and media fields
                // as the exposure report.
                AdHttpClient.reportBidLoss(context, appId, platform, slotId, floorPrice, discount, mediaId, sourceId);
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdDismissed() {
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onNoAd(String msg) {
                // The SDK's message becomes the stat reason and the log suffix.
                if (responded) {
                    return;
                }
                responded = true;
                AdHttpClient.recordErrorStat(platform, slotId, sourceId, msg);
                AdLogger.logVerbose(scene, platform + "-" + slotId + "-" + msg);
                if (callback != null) {
                    callback.onError(platform, slotId);
                }
            }

            // Zoom-out events are received but neither reported nor passed on.
            @Override
            public void onAdZoomOut() {

            }

            @Override
            public void onAdZoomOutClick() {

            }

            @Override
            public void onAdZoomOutDismissed() {

            }
        });
    }

    /**
     * Does nothing until a splash load has created the ad object. The container is passed to the
     * SDK as is.
     */
    public void showSplashAd(ViewGroup container) {
        if (splashAd != null) {
            splashAd.show(container);
        }
    }

    public void destroySplashAd() {
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    /**
     * Unlike the splash path, the null-context check runs before responded is reset and does not
     * consult the flag, so it always reports.
     */
    public void loadRewardVideoAd(final Context context, String appId, final String slotId, final String sourceId, final CJRewardListener listener, final AdLoadCallback callback) {
        AdHttpClient.recordRequestStat(platform, slotId, sourceId);
        this.callback = callback;
        this.appId = appId;
        this.sourceId = sourceId;
        this.slotId = slotId;
        this.context = context;
        adType = AdType.REWARD;
        scene = "reward";
        String lastOne = scene + "-load";
        AdLogger.logVerbose(bidding ? lastOne + "-bidding" : lastOne, platform + "-" + slotId);
        if (context == null) {
            AdHttpClient.recordErrorStat(platform, slotId, sourceId, "context=null");
            AdLogger.logVerbose(scene, platform + "-" + slotId + "-context=null");
            if (callback != null) {
                callback.onError(platform, slotId);
            }
            return;
        }
        responded = false;
        Message msg = new Message();
        msg.obj = slotId;
        // Every format posts its deadline with `what` 0, so this cancels any pending deadline left
        // by an earlier load on this agent. Only the newest deadline stays live.
        timeoutHandler.removeMessages(0);
        timeoutHandler.sendMessageDelayed(msg, 2000L);
        WMAdSlot adSlot = new WMAdSlot.Builder()
                .setSlotId(slotId)
                .setOrientation(2)
                .builder();
        // Load outcomes for this format are handled by XRewardVideoAdListener, which receives this
        // agent rather than being written inline. The ad is then loaded explicitly.
        rewardVideoAd = new WMAdRewardVideo(adSlot, new XRewardVideoAdListener(this, slotId, sourceId, callback, listener, appId, context));
        rewardVideoAd.load();
    }


    /**
     * Passes the activity to the SDK only if a reward load has created the ad.
     */
    public void showRewardVideoAd(Activity activity) {
        if (rewardVideoAd != null) {
            rewardVideoAd.show(activity);
        }
    }

    public void destroyRewardVideoAd() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
    }

    /**
     * Follows the reward path, but stores the request fields before recording the request stat.
     */
    public void loadInterstitialAd(final Context context, String appId, final String slotId, final String sourceId, final CJInterstitialListener listener, final AdLoadCallback callback) {
        this.callback = callback;
        this.appId = appId;
        this.sourceId = sourceId;
        this.slotId = slotId;
        this.context = context;
        adType = AdType.INTERSTITIAL;
        scene = "interstitial";
        AdHttpClient.recordRequestStat(platform, slotId, sourceId);
        String lastOne = scene + "-load";
        AdLogger.logVerbose(bidding ? lastOne + "-bidding" : lastOne, platform + "-" + slotId);
        if (context == null) {
            AdHttpClient.recordErrorStat(platform, slotId, sourceId, "context=null");
            AdLogger.logVerbose(scene, platform + "-" + slotId + "-context=null");
            if (callback != null) {
                callback.onError(platform, slotId);
            }
            return;
        }
        responded = false;
        Message msg = new Message();
        msg.obj = slotId;
        timeoutHandler.removeMessages(0);
        timeoutHandler.sendMessageDelayed(msg, 2000L);
        WMAdSlot mWMAdSlot = new WMAdSlot.Builder()
                .setSlotId(slotId)
                .setMuted(!soundOn)
                .builder();
        // As with splash, success is decided in onAdRequest. The same null, bidding and discount
        // steps set the reported price.
        interstitialAd = new WMAdInterstitial(mWMAdSlot, new XAdInterstitialListener() {
            @Override
            public void onAdRequest() {
                if (responded) {
                    return;
                }
                responded = true;
                if (interstitialAd == null) {
                    AdHttpClient.recordErrorStat(platform, slotId, sourceId, "ad=null");
                    AdLogger.logVerbose(scene, platform + "-" + slotId + "-ad=null");
                    if (callback != null) {
                        callback.onError(platform, slotId);
                    }
                    return;
                }
                if (bidding) {
                    if (interstitialAd.getECPM() < floorPrice) {
                        AdHttpClient.recordErrorStat(platform, slotId, sourceId, "bidding-eCpm<后台设定");
                        AdLogger.logVerbose(scene, platform + "-" + slotId + "-" + interstitialAd.getECPM() + "-bidding-eCpm<后台设定");
                        if (callback != null) {
                            callback.onError(platform, slotId);
                        }
                        return;
                    }
                    floorPrice = interstitialAd.getECPM();
                }
                floorPrice = (int) (floorPrice * ((10000 - discount) / 10000.0));
                AdHttpClient.recordLoadStat(platform, floorPrice, discount, slotId, sourceId);
                if (callback != null) {
                    callback.onSuccess(platform, slotId, floorPrice);
                }
            }

            @Override
            public void onExposure() {
                String networkRequestId = "unknown";
                try {
                    networkRequestId = interstitialAd.getRequestId();
                } catch (Exception e) {

                }
                AdHttpClient.reportWinPrice(context, appId, platform, slotId, floorPrice, discount, mediaId, sourceId, networkRequestId);
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onClick() {
                AdHttpClient.reportBidLoss(context, appId, platform, slotId, floorPrice, discount, mediaId, sourceId);
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onNoAd(String msg) {
                if (responded) {
                    return;
                }
                responded = true;
                AdHttpClient.recordErrorStat(platform, slotId, sourceId, msg);
                if (callback != null) {
                    callback.onError(platform, slotId);
                }
                // Logs after the callback, using a literal tag rather than the scene field.
                AdLogger.logVerbose("interstitial", platform + "-" + slotId + "-" + msg);
            }
        });
        // Interstitial loading starts only on this explicit call, after the listener is attached.
        interstitialAd.load();
    }

    public void showInterstitialAd(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

    public void destroyInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Callbacks on this path call listener and callback without null checks, so callers must pass
     * both.
     */
    public void loadNativeExpressAd(final Context context, String appId, final String slotId, final String sourceId, int width, int height, final CJNativeExpressListener listener, final AdLoadCallback callback) {
        AdHttpClient.recordRequestStat(platform, slotId, sourceId);
        this.callback = callback;
        this.appId = appId;
        this.slotId = slotId;
        this.sourceId = sourceId;
        this.context = context;
        adType = AdType.NATIVE_EXPRESS;
        scene = "nativeExpress";
        String lastOne = scene + "-load";
        AdLogger.logVerbose(bidding ? lastOne + "-bidding" : lastOne, platform + "-" + slotId);
        if (context == null) {
            AdHttpClient.recordErrorStat(platform, slotId, sourceId, "context=null");
            AdLogger.logVerbose(scene, platform + "-" + slotId + "-context=null");
            if (callback != null) {
                callback.onError(platform, slotId);
            }
            return;
        }
        responded = false;
        Message msg = new Message();
        msg.obj = slotId;
        timeoutHandler.removeMessages(0);
        timeoutHandler.sendMessageDelayed(msg, 2000L);
        WMAdSlot mWMAdSlot = new WMAdSlot.Builder()
                .setSlotId(slotId)
                .setMuted(!soundOn)
                .setAdSize(width, height)
                .builder();
        // The outcome here comes from onRenderSuccess, not from onAdRequest, so a load counts as
        // successful only once a view is rendered.
        nativeExpressAd = new WMAdNativeExpress(mWMAdSlot, new XAdNativeExpressListener() {
            @Override
            public void onExposure() {
                String networkRequestId = "unknown";
                try {
                    networkRequestId = nativeExpressAd.getRequestId();
                } catch (Exception e) {

                }
                AdHttpClient.reportWinPrice(context, appId, platform, slotId, floorPrice, discount, mediaId, sourceId, networkRequestId);
                listener.onShow(nativeView);
            }

            @Override
            public void onAdRequest() {
            }

            @Override
            public void onClick() {
                AdHttpClient.reportBidLoss(context, appId, platform, slotId, floorPrice, discount, mediaId, sourceId);
                listener.onClick(nativeView);
            }

            @Override
            public void onADIsVideo(boolean bl) {

            }

            @Override
            public void onRenderSuccess(View view, int width, int height) {
                if (responded) {
                    return;
                }
                responded = true;
                // A null rendered view is treated as no fill, with an error and no price.
                if (view == null) {
                    AdLogger.logVerbose(scene, platform + "---list.size()=0");
                    callback.onError(platform, slotId);
                    return;
                }
                if (bidding) {
                    // eCPM is read from the ad object rather than from the render callback's
                    // arguments.
                    if (nativeExpressAd.getECPM() < floorPrice) {
                        AdHttpClient.recordErrorStat(platform, slotId, sourceId, "bidding-eCpm<后台设定");
                        AdLogger.logVerbose(scene, platform + "-" + slotId + "-bidding-eCpm<后台设定");
                        if (callback != null) {
                            callback.onError(platform, slotId);
                        }
                        return;
                    }
                    floorPrice = nativeExpressAd.getECPM();
                }
                floorPrice = (int) (floorPrice * ((10000 - discount) / 10000.0));
                AdHttpClient.recordLoadStat(platform, floorPrice, discount, slotId, sourceId);
                // Stored before onSuccess, so a caller can fetch the view with getNativeView
                // inside the success callback.
                nativeView = view;
                callback.onSuccess(platform, slotId, floorPrice);
            }

            @Override
            public void onNoAd(String msg) {
                if (responded) {
                    return;
                }
                responded = true;
                AdHttpClient.recordErrorStat(platform, slotId, sourceId, msg);
                AdLogger.logVerbose(scene, platform + "---" + msg);
                callback.onError(platform, slotId);
            }

            @Override
            public void onAdClose() {
                listener.onClose(nativeView);
            }
        });
    }

    /**
     * Returns null until a native render succeeds, and keeps the last rendered view after that.
     */
    public View getNativeView() {
        return nativeView;
    }

    public void destroyNativeExpressAd() {
        if (nativeExpressAd != null) {
            nativeExpressAd.destroy();
        }
    }

    /**
     * The parameter order is sourceId then slotId, the reverse of the other load methods, so
     * callers must pass them in this order.
     */
    public void loadBannerAd(final Context context, String appId, final String sourceId, final String slotId, final CJBannerListener listener, final AdLoadCallback callback) {
        AdHttpClient.recordRequestStat(platform, slotId, sourceId);
        this.callback = callback;
        this.appId = appId;
        this.slotId = slotId;
        this.sourceId = sourceId;
        this.context = context;
        adType = AdType.BANNER;
        scene = "banner";
        String lastOne = scene + "-load";
        AdLogger.logVerbose(bidding ? lastOne + "-bidding" : lastOne, platform + "-" + slotId);
        if (context == null) {
            AdHttpClient.recordErrorStat(platform, slotId, sourceId, "context=null");
            AdLogger.logVerbose(scene, platform + "-" + slotId + "-context=null");
            if (callback != null) {
                callback.onError(platform, slotId);
            }
            return;
        }
        responded = false;
        Message msg = new Message();
        msg.obj = slotId;
        timeoutHandler.removeMessages(0);
        timeoutHandler.sendMessageDelayed(msg, 2000L);
        WMAdSlot mWMAdSlot = new WMAdSlot.Builder()
                .setSlotId(slotId)
                .builder();
        // As with native, success comes from onRenderSuccess. The bidding price is read once into
        // a local before the comparison.
        bannerAd = new WMAdBanner(mWMAdSlot, new XAdBannerListener() {
            @Override
            public void onAdRequest() {
            }

            @Override
            public void onExposure() {
                String networkRequestId = "unknown";
                try {
                    networkRequestId = bannerAd.getRequestId();
                } catch (Exception e) {

                }
                AdHttpClient.reportWinPrice(context, appId, platform, slotId, floorPrice, discount, mediaId, sourceId, networkRequestId);
                listener.onShow();
            }

            @Override
            public void onClick() {
                AdHttpClient.reportBidLoss(context, appId, platform, slotId, floorPrice, discount, mediaId, sourceId);
                listener.onClick();
            }

            @Override
            public void onRenderSuccess(View view, int width, int height) {
                if (responded) {
                    return;
                }
                responded = true;
                if (bannerAd == null) {
                    AdHttpClient.recordErrorStat(platform, slotId, sourceId, "ad=null");
                    AdLogger.logVerbose(scene, platform + "-" + slotId + "-ad=null");
                    if (callback != null) {
                        callback.onError(platform, slotId);
                    }
                    return;
                }
                if (bidding) {
                    int price = bannerAd.getECPM();
                    if (price < floorPrice) {
                        AdHttpClient.recordErrorStat(platform, slotId, sourceId, "bidding-eCpm<后台设定");
                        AdLogger.logVerbose(scene, platform + "-" + slotId + "-bidding-eCpm<后台设定");
                        if (callback != null) {
                            callback.onError(platform, slotId);
                        }
                        return;
                    }
                    floorPrice = price;
                }
                floorPrice = (int) (floorPrice * ((10000 - discount) / 10000.0));
                AdHttpClient.recordLoadStat(platform, floorPrice, discount, slotId, sourceId);
                // Kept before onSuccess, so addBannerView works from inside the success callback.
                bannerView = view;
                if (callback != null) {
                    callback.onSuccess(platform, slotId, floorPrice);
                }
            }

            @Override
            public void onNoAd(String msg) {
                if (responded) {
                    return;
                }
                responded = true;
                AdHttpClient.recordErrorStat(platform, slotId, sourceId, msg);
                AdLogger.logVerbose(scene, platform + "-" + slotId + "-" + msg);
                if (callback != null) {
                    callback.onError(platform, slotId);
                }
            }

            @Override
            public void onAdClose() {
                listener.onClose();
            }
        });
    }

    /**
     * A View can have only one parent. Detaching the banner first avoids the IllegalStateException
     * that addView throws, and lets the banner move between containers. Nothing happens before a
     * render succeeds.
     */
    public void addBannerView(ViewGroup container) {
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            container.addView(bannerView);
        }
    }

    public void destroyBannerAd() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    /**
     * Does nothing unless bidding is on. Otherwise it notifies only the ad object matching the
     * latest adType, passing null as the info argument.
     */
    public void sendWinNotification() {
        if (bidding) {
            if (adType == AdType.REWARD) {
                if (rewardVideoAd != null) {
                    rewardVideoAd.sendWinNotificationWithInfo(null);
                }
            } else if (adType == AdType.SPLASH) {
                if (splashAd != null) {
                    splashAd.sendWinNotificationWithInfo(null);
                }
            } else if (adType == AdType.INTERSTITIAL) {
                if (interstitialAd != null) {
                    interstitialAd.sendWinNotificationWithInfo(null);
                }
            } else if (adType == AdType.NATIVE_EXPRESS) {
                if (nativeExpressAd != null) {
                    nativeExpressAd.sendWinNotificationWithInfo(null);
                }
            } else if (adType == AdType.BANNER) {
                if (bannerAd != null) {
                    bannerAd.sendWinNotificationWithInfo(null);
                }
            }
        }
    }

    /** Package accessors used by the listener and report classes. */
    static int getDiscount(WmAdAgent self) { return self.discount; }
    static String getExtra(WmAdAgent self) { return self.extra; }
    static String getMediaId(WmAdAgent self) { return self.mediaId; }
    static String getPlatform(WmAdAgent self) { return self.platform; }
    /**
     * Returns the boxed flag, which is null before any load has reset it.
     */
    static Boolean getResponded(WmAdAgent self) { return self.responded; }
    static WMAdRewardVideo getRewardVideoAd(WmAdAgent self) { return self.rewardVideoAd; }
    static String getScene(WmAdAgent self) { return self.scene; }
    static Handler getTimeoutHandler(WmAdAgent self) { return self.timeoutHandler; }
    static boolean isBidding(WmAdAgent self) { return self.bidding; }
    static boolean isLoadMode(WmAdAgent self) { return self.loadMode; }
    /**
     * Writes the same flag that the inline listeners and timeoutHandler check. Setting it to true
     * suppresses any later timeout or no-fill report for the current load.
     */
    static void setResponded(WmAdAgent self, Boolean value) { self.responded = value; }
}
