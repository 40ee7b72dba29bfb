/*
 * Wraps the HX ad SDK so one adapter instance loads and shows a splash, interstitial, native
 * express or reward video ad and reports the outcome to an AdLoadCallback. Each load stores its
 * arguments in shared fields, clears responded, arms a 2 s main-thread timeout and starts the SDK
 * request. On the splash, interstitial and native paths the first of success, failure or timeout
 * sets responded and reports, and any later one returns early. On success the floor price is
 * discounted before it is passed on; when bidding, the ad's eCPM replaces it first.
 * NativeLoadListener and NativeInteractionListener reach this state through the static accessors.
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
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.version.HxVersion;

import com.torrotra.sdk.HXSDK;
import com.torrotra.sdk.ad.interstitial.HXInterstitialAd;
import com.torrotra.sdk.ad.interstitial.inner.HXInterstitialListener;
import com.torrotra.sdk.ad.nativead.HXNativeAd;
import com.torrotra.sdk.ad.rewardvideo.HXRewardVideoAd;
import com.torrotra.sdk.ad.splash.HXSplashAd;
import com.torrotra.sdk.ad.splash.inner.HXSplashListener;
import com.torrotra.sdk.config.HXInitConfig;
import com.torrotra.sdk.config.HXPrivacyConfig;
import com.torrotra.sdk.config.HXRequestConfig;
import com.torrotra.sdk.model.HXErrorInfo;

import java.util.HashMap;
import java.util.Map;

public class HxAdapter {
    public String appId;
    public String mediaId;
    public String mediaKey;
    public String slotId;
    public Context context;
    public String adType;
    public View adView;
    public boolean preload;
    /**
     * Discount in units of 1/10000: the success paths multiply the price by (10000 - discountRate)
     * / 10000.0, so 500 keeps 95% of it.
     */
    public int discountRate;
    public int floorPrice;// 底价
    /**
     * When true, the splash and interstitial success paths replace floorPrice with the ad's eCPM,
     * or report an error if the eCPM is below it.
     */
    public boolean bidding;
    public HXSplashAd splashAd;
    public HXInterstitialAd interstitialAd;
    public HXRewardVideoAd rewardVideoAd;
    /**
     * Platform tag passed with every log, stat report and callback from this class.
     */
    public final String platformName = "hx";
    /**
     * Set by each load method; sendWinNotice and sendLossNotice use it to pick the SDK object that
     * gets the notice.
     */
    public int adKind;
    public boolean active = true;
    /**
     * Set to 0 on a splash load failure, 1 when a splash bid passes the floor, and 2 on timeout;
     * sent as-is in sendLossNotice.
     */
    public int lossReason; // 竞败原因

    /**
     * Single-result flag shared by the timeout handler, the SDK listeners here and the native
     * listener classes; each reporting path checks it, then sets it before calling the callback.
     */
    public boolean responded;
    public String spaceId;
    public AdLoadCallback callback;
    /**
     * Runs on the main looper, so the timeout check and the SDK callbacks, if those also arrive on
     * the main thread, do not race on responded. The message carries the spaceId of the load that
     * armed it.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String spaceId = (String) msg.obj;
            // Timeout messages are only removed when the next load starts. This check keeps a timeout
            // that fires after success or failure from reporting a second result.
            if (responded) {
                return;
            }
            responded = true;
            lossReason = 2;
            AdLogger.logVerbose(adType, platformName + "-" + spaceId + "----timeOut");
            AdHttpClient.recordErrorStat(platformName, spaceId, slotId, "timeOut");
            // Uses the callback stored by the most recent load, because each load overwrites the
            // callback field before arming the timer.
            callback.onError(platformName, spaceId);
        }
    };

    /**
     * The static accessors below let the listener classes in this package read and write the
     * adapter's fields.
     */
    public static boolean isResponded(HxAdapter adapter) {
        return adapter.responded;
    }

    public static HXInterstitialAd getInterstitialAd(HxAdapter adapter) {
        return adapter.interstitialAd;
    }

    public static View getAdView(HxAdapter adapter) {
        return adapter.adView;
    }

    public static boolean isPreload(HxAdapter adapter) {
        return adapter.preload;
    }

    public static String getMediaKey(HxAdapter adapter) {
        return adapter.mediaKey;
    }

    public static HXRewardVideoAd getRewardVideoAd(HxAdapter adapter) {
        return adapter.rewardVideoAd;
    }

    public static String getAdType(HxAdapter adapter) {
        return adapter.adType;
    }

    public static String getSlotId(HxAdapter adapter) {
        return adapter.slotId;
    }

    public static AdLoadCallback getCallback(HxAdapter adapter) {
        return adapter.callback;
    }

    public static HXSplashAd getSplashAd(HxAdapter adapter) {
        return adapter.splashAd;
    }

    public static boolean isBidding(HxAdapter adapter) {
        return adapter.bidding;
    }

    public static int getFloorPrice(HxAdapter adapter) {
        return adapter.floorPrice;
    }

    public static int getDiscountRate(HxAdapter adapter) {
        return adapter.discountRate;
    }

    public static String getMediaId(HxAdapter adapter) {
        return adapter.mediaId;
    }

    /**
     * Setters return the value they were given rather than the adapter, unlike the with* builders.
     */
    public static boolean setResponded(HxAdapter adapter, boolean responded) {
        adapter.responded = responded;
        return responded;
    }

    public static int setFloorPrice(HxAdapter adapter, int floorPrice) {
        adapter.floorPrice = floorPrice;
        return floorPrice;
    }

    public static int setLossReason(HxAdapter adapter, int lossReason) {
        adapter.lossReason = lossReason;
        return lossReason;
    }

    public static View setAdView(HxAdapter adapter, View adView) {
        adapter.adView = adView;
        return adView;
    }

    /**
     * Each destroy method is a no-op when that kind of ad was never loaded.
     */
    public void destroyRewardVideo() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
    }

    public void destroySplash() {
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    public View getAdView() {
        return adView;
    }

    public void destroyNative() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Assigned by loadNativeExpress; the other load methods leave it unchanged.
     */
    public HXNativeAd nativeAd;

    /**
     * Sets the starting floor before a load. The success paths overwrite this field with the
     * discounted price, so after floor 1000 and rate 500 it holds 950, and a later load starts
     * from 950 unless it is set again.
     */
    public HxAdapter withFloorPrice(int price) {
        this.floorPrice = price;
        return this;
    }

    /**
     * Builds the SDK init config with a privacy config whose answers are read from AppConfig each
     * time the SDK asks, then initialises the SDK and logs the elapsed milliseconds.
     */
    public void initSdk(Context context, String appId) {
        long startTime = System.currentTimeMillis();
        HXInitConfig.Builder initConfig = new HXInitConfig.Builder();
        initConfig.setAppId(appId);
        // MAC address, location and wifi state all follow the inverse of AppConfig.privacyCompliance,
        // so that one flag switches all three together.
        initConfig.setPrivacyConfig(new HXPrivacyConfig() {
            @Override
            public boolean canUseMacAddress() {
                return !AppConfig.privacyCompliance;
            }

            @Override
            public int getPersonalizedState() {
                // Personalized state is 1 when personalAdsOff is set, otherwise 0.
                return AppConfig.personalAdsOff ? 1 : 0;
            }

            @Override
            public boolean canUseAppList() {
                // App list access follows its own AppConfig flag, separate from privacyCompliance.
                return AppConfig.canUseAppList;
            }

            @Override
            public boolean canUseLocation() {
                return !AppConfig.privacyCompliance;
            }

            @Override
            public boolean canUseWifiState() {
                return !AppConfig.privacyCompliance;
            }
        });
        // Timing covers building the config and this init call only.
        HXSDK.init(context, initConfig.build());
        long endTime = System.currentTimeMillis();
        AdLogger.logVerbose("init-" + platformName, "success-version-" + new HxVersion().getSdkVersion() + ":" + (endTime - startTime));
    }

    public HxAdapter withPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    public HxAdapter withDiscountRate(int discountRate) {
        this.discountRate = discountRate;
        return this;
    }

    public void destroyInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    public HxAdapter withMedia(String mediaId, String mediaKey) {
        this.mediaId = mediaId;
        this.mediaKey = mediaKey;
        return this;
    }

    public HxAdapter withBidding(boolean bidding) {
        this.bidding = bidding;
        return this;
    }

    /**
     * Stores the request fields, records a request stat, then either fails at once for a null
     * context or arms the timeout and starts the SDK load; the result arrives later through the
     * listener below.
     */
    public void loadSplash(final Context context, final String appId, final String slotId, final String spaceId, int width, int height, final CJSplashListener splashListener, final AdLoadCallback callback) {
        this.spaceId = spaceId;
        this.callback = callback;
        this.appId = appId;
        this.slotId = slotId;
        this.context = context;
        adKind = AdType.SPLASH;
        adType = "splash";
        AdLogger.logVerbose(adType+"-load", platformName+"-"+spaceId);
        AdHttpClient.recordRequestStat(platformName, spaceId, slotId);
        // With a null context the method returns before responded is reset or a timeout is armed,
        // so the error goes out immediately and there is no timer that could fire later.
        if (context == null) {
            AdHttpClient.recordErrorStat(platformName, spaceId, slotId, "context=null");
            AdLogger.logVerbose(adType, platformName+"-"+spaceId+"-context=null");
            if (callback != null) {
                callback.onError(platformName, spaceId);
            }
            return;
        }
        // Reset before the timer is armed, so a result from the new request or its timeout can
        // still report.
        responded = false;
        Message message = new Message();
        message.obj = spaceId;
        // Drops any timeout still pending from an earlier load on this adapter, so it cannot fire
        // and end the new request early.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(message, 2 * 1000);
        HXRequestConfig.Builder request = new HXRequestConfig.Builder();
        request.setSpaceId(spaceId);
        // The SDK request timeout matches the 2 s handler timeout armed above.
        request.setTimeout(2 * 1000);
        request.setWidth(width);
        request.setHeight(height);
        splashAd = new HXSplashAd(context, request.build(), new HXSplashListener() {
            @Override
            public void onAdClosed() {
                if (splashListener != null) {
                    splashListener.onClose();
                }
            }

            @Override
            public void onAdExposeFailed(HXErrorInfo errorInfo) {
                // An exposure failure is only logged; it does not touch responded or the callback.
                AdLogger.logVerbose("splash", platformName+"-"+spaceId+"-"+errorInfo.getCode() + "-" + errorInfo.getMessage());
            }

            @Override
            public void onAdLoadFailed(HXErrorInfo errorInfo) {
                if (responded) {
                    return;
                }
                responded = true;
                // Load failure marks the loss reason 0 before the error is reported.
                lossReason = 0;
                AdHttpClient.recordErrorStat(platformName, spaceId, slotId, errorInfo.getCode());
                if (callback != null) {
                    callback.onError(platformName, spaceId);
                }
                AdLogger.logVerbose("splash", platformName+"-"+spaceId+"-"+ errorInfo.getCode() + "-" + errorInfo.getMessage());
            }

            @Override
            public void onAdClicked() {
                // A click is passed to AdHttpClient.reportBidLoss with the floorPrice held now,
                // which after success is the discounted price.
                AdHttpClient.reportBidLoss(context, appId, platformName, spaceId, floorPrice, discountRate, mediaId, slotId);
                if (splashListener != null) {
                    splashListener.onClick();
                }
            }

            @Override
            public void onAdExposed() {
                // Exposure reports the same stored floorPrice through reportWinPrice before the
                // listener's onShow.
                AdHttpClient.reportWinPrice(context, appId, platformName, spaceId, floorPrice, discountRate, mediaId, slotId, "");
                if (splashListener != null) {
                    splashListener.onShow();
                }
            }

            @Override
            public void onAdLoadSucceed() {
                if (responded) {
                    return;
                }
                responded = true;
                // splashAd is assigned only after the HXSplashAd constructor returns, so a success
                // callback arriving before then sees null here and is reported as an error.
                if (splashAd == null) {
                    AdHttpClient.recordErrorStat(platformName, spaceId, slotId, "ad=null");
                    AdLogger.logVerbose(adType, platformName+"-"+spaceId+"-ad=null");
                    if (callback != null) {
                        callback.onError(platformName, spaceId);
                    }
                    return;
                }
                // Example: floor 1000 with eCPM 900 gives an error; with eCPM 1200 the floor
                // becomes 1200 and loss reason 1, then the discount below applies.
                if (bidding) {
                    if (splashAd.getEcpm() < floorPrice) {
                        AdHttpClient.recordErrorStat(platformName, spaceId, slotId, "bidding-eCpm<后台设定");
                        AdLogger.logVerbose(adType, platformName+"-"+spaceId+"-"+splashAd.getEcpm()+"-bidding-eCpm<后台设定");
                        if (callback != null) {
                            callback.onError(platformName, spaceId);
                        }
                        return;
                    } else {
                        lossReason = 1;
                        floorPrice = splashAd.getEcpm();
                    }
                }
                // Example: 1200 at discountRate 500 gives (int)(1200 * 0.95) = 1140, which is
                // recorded and passed to onSuccess; the cast truncates any fraction.
                floorPrice = (int) (floorPrice * ((10000 - discountRate) / 10000.0));
                AdHttpClient.recordLoadStat(platformName, floorPrice, discountRate, spaceId, slotId);
                if (callback != null) {
                    callback.onSuccess(platformName, spaceId, floorPrice);
                }
            }

            @Override
            public void onAdSkipped() {
                if (splashListener != null) {
                    splashListener.onClose();
                }
            }
        });
        // Loading starts only after splashAd is assigned, so callbacks from the load itself find
        // the field set.
        splashAd.loadAd();
    }

    /**
     * No-op if no splash has been created; calling it before onSuccess depends on the SDK's own
     * handling.
     */
    public void showSplash(ViewGroup container) {
        if (splashAd != null) {
            splashAd.showAd(container);
        }
    }

    /**
     * Same flow as loadSplash without a size; results arrive through the HXInterstitialListener
     * below.
     */
    public void loadInterstitial(final Context context, final String appId, final String spaceId, final String slotId, final CJInterstitialListener interstitialListener, final AdLoadCallback callback) {
        this.appId = appId;
        this.spaceId = spaceId;
        this.slotId = slotId;
        this.context = context;
        this.callback = callback;
        adKind = AdType.INTERSTITIAL;
        adType = "interstitial";
        AdLogger.logVerbose(adType+"-load"+(bidding?"-bidding":""), platformName+"-"+spaceId);
        AdHttpClient.recordRequestStat(platformName, spaceId, slotId);
        if (context == null) {
            AdHttpClient.recordErrorStat(platformName, spaceId, slotId, "context=null");
            AdLogger.logVerbose(adType, platformName+"-"+spaceId+"-context=null");
            if (callback != null) {
                callback.onError(platformName, spaceId);
            }
            return;
        }
        responded = false;
        Message message = new Message();
        message.obj = spaceId;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(message, 2 * 1000);
        HXRequestConfig.Builder request = new HXRequestConfig.Builder();
        request.setSpaceId(spaceId);
        request.setTimeout(2 * 1000);
        interstitialAd = new HXInterstitialAd(context, request.build(), new HXInterstitialListener() {
            @Override
            public void onAdClicked() {
                // Click and exposure report through reportBidLoss and reportWinPrice with the
                // stored floorPrice, as in the splash path.
                AdHttpClient.reportBidLoss(context, appId, platformName, spaceId, floorPrice, discountRate, mediaId, slotId);
                if (interstitialListener != null) {
                    interstitialListener.onClick();
                }
            }

            @Override
            public void onAdClosed() {
                if (interstitialListener != null) {
                    interstitialListener.onClose();
                }
            }

            @Override
            public void onAdExposeFailed(HXErrorInfo errorInfo) {
            }

            @Override
            public void onAdExposed() {
                AdHttpClient.reportWinPrice(context, appId, platformName, spaceId, floorPrice, discountRate, mediaId, slotId, "");
                if (interstitialListener != null) {
                    interstitialListener.onShow();
                }
            }

            @Override
            public void onAdLoadFailed(HXErrorInfo errorInfo) {
                if (responded) {
                    return;
                }
                responded = true;
                // Unlike the splash path, this failure path leaves lossReason unchanged.
                AdHttpClient.recordErrorStat(platformName, spaceId, slotId, errorInfo.getCode());
                AdLogger.logVerbose(adType, platformName+"-"+spaceId+"-"+errorInfo.getCode() + "--" + errorInfo.getMessage());
                if (callback != null) {
                    callback.onError(platformName, spaceId);
                }
            }

            @Override
            public void onAdLoadSucceed() {
                if (responded) {
                    return;
                }
                responded = true;
                // interstitialAd is assigned only after the constructor returns, so an earlier
                // callback sees null and reports an error.
                if (interstitialAd == null) {
                    AdHttpClient.recordErrorStat(platformName, spaceId, slotId, "ad=null");
                    AdLogger.logVerbose(adType, platformName+"-"+spaceId+"-ad=null");
                    if (callback != null) {
                        callback.onError(platformName, spaceId);
                    }
                    return;
                }
                if (bidding) {
                    // The eCPM is read once and used for both the floor check and the new floor;
                    // this path does not set lossReason.
                    int price = interstitialAd.getEcpm();
                    if (price < floorPrice) {
                        AdHttpClient.recordErrorStat(platformName, spaceId, slotId, "bidding-eCpm<后台设定");
                        AdLogger.logVerbose(adType, platformName+"-"+spaceId+"-bidding-eCpm<后台设定");
                        if (callback != null) {
                            callback.onError(platformName, spaceId);
                        }
                        return;
                    } else {
                        floorPrice = price;
                    }
                }
                // Same discount as the splash path: with floor 2000 and rate 1000 the result is
                // 1800.
                floorPrice = (int) (floorPrice * ((10000 - discountRate) / 10000.0));
                AdHttpClient.recordLoadStat(platformName, floorPrice, discountRate, spaceId, slotId);
                if (callback != null) {
                    callback.onSuccess(platformName, spaceId, floorPrice);
                }
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * No-op if no interstitial has been created.
     */
    public void showInterstitial(Context context) {
        if (interstitialAd != null) {
            interstitialAd.showAd(context);
        }
    }

    /**
     * Same setup as the other loads, but success is reported only after the first returned item
     * renders, through NativeLoadListener and then NativeInteractionListener.
     */
    public void loadNativeExpress(final Context context, final String appId, final String spaceId, final String slotId, int width, int height, final CJNativeExpressListener listener, final AdLoadCallback callback) {
        this.appId = appId;
        this.spaceId = spaceId;
        this.slotId = slotId;
        this.context = context;
        this.callback = callback;
        adKind = AdType.NATIVE_EXPRESS;
        adType = "nativeExpress";
        AdLogger.logVerbose(adType+"-load"+(bidding?"-bidding":""), platformName+"-"+spaceId);
        AdHttpClient.recordRequestStat(platformName, spaceId, slotId);
        if (context == null) {
            AdHttpClient.recordErrorStat(platformName, spaceId, slotId, "context=null");
            AdLogger.logVerbose(adType, platformName+"-"+spaceId+"-context=null");
            if (callback != null) {
                callback.onError(platformName, spaceId);
            }
            return;
        }
        responded = false;
        Message message = new Message();
        message.obj = spaceId;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(message, 2 * 1000);
        HXRequestConfig.Builder request = new HXRequestConfig.Builder();
        request.setSpaceId(spaceId);
        request.setTimeout(2 * 1000);
        request.setWidth(width);
        request.setHeight(height);
        // The load arguments go into NativeLoadListener so they reach the render callbacks.
        nativeAd = new HXNativeAd(context, request.build(), new NativeLoadListener(this, callback, spaceId, context, appId, slotId, listener));
        nativeAd.loadAd();
    }

    /**
     * Same setup as the other loads; the results are handled by HxRewardListener, which gets this
     * adapter and the load arguments.
     */
    public void loadRewardVideo(final Context context, final String appId, final String spaceId, final String slotId, final CJRewardListener rewardListener, final AdLoadCallback callback) {
        this.appId = appId;
        this.spaceId = spaceId;
        this.slotId = slotId;
        this.context = context;
        this.callback = callback;
        adKind = AdType.REWARD;
        adType = "reward";
        AdLogger.logVerbose(adType+"-load"+(bidding?"-bidding":""), platformName+"-"+spaceId);
        AdHttpClient.recordRequestStat(platformName, spaceId, slotId);
        if (context == null) {
            AdHttpClient.recordErrorStat(platformName, spaceId, slotId, "context=null");
            AdLogger.logVerbose(adType, platformName+"-"+spaceId+"-context=null");
            if (callback != null) {
                callback.onError(platformName, spaceId);
            }
            return;
        }
        responded = false;
        Message message = new Message();
        message.obj = spaceId;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(message, 2 * 1000);
        HXRequestConfig.Builder request = new HXRequestConfig.Builder();
        request.setSpaceId(spaceId);
        request.setTimeout(2 * 1000);
        rewardVideoAd = new HXRewardVideoAd(context, request.build(), new HxRewardListener(this, appId, slotId, context, rewardListener, spaceId, callback));
        rewardVideoAd.loadAd();
    }

    /**
     * No-op if no reward video has been created.
     */
    public void showRewardVideo(Activity activity) {
        if (rewardVideoAd != null) {
            rewardVideoAd.showAd(activity);
        }
    }

    /**
     * Sends the winning price and the stored lossReason to the splash or interstitial ad chosen by
     * adKind; for native or reward video kinds nothing is sent. Example: after a timeout, winPrice
     * 800 goes out with lossReason 2.
     */
    public void sendLossNotice(int winPrice, String admaster) {
        Map<String, Object> info = new HashMap<>();
        info.put("winPrice", winPrice);
        info.put("lossReason", lossReason);
        if (adKind == AdType.SPLASH) {
            if (splashAd != null) {
                splashAd.sendLossNotice(info);
            }
        } else if (adKind == AdType.INTERSTITIAL) {
            if (interstitialAd != null) {
                interstitialAd.sendLossNotice(info);
            }
        }
    }

    /**
     * Like sendLossNotice but carries only the price; it likewise does nothing for native or
     * reward video kinds.
     */
    public void sendWinNotice(int winPrice) {
        Map<String, Object> info = new HashMap<>();
        info.put("winPrice", winPrice);
        if (adKind == AdType.SPLASH) {
            if (splashAd != null) {
                splashAd.sendWinNotice(info);
            }
        } else if (adKind == AdType.INTERSTITIAL) {
            if (interstitialAd != null) {
                interstitialAd.sendWinNotice(info);
            }
        }
    }
}
