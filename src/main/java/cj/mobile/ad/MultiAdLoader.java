/*
 * Loads one splash, interstitial or native-express ad through the com.beizi.fusion SDK, reports
 * the outcome to an AdLoadCallback and forwards show, click and close events to the caller's CJ
 * listener. Callers set the price with withEcpm, withBidding and withDiscountRate, call one load
 * method, wait for onSuccess or onError, then call the matching show method. Each load resets the
 * shared adHandled flag and posts a 2000 ms timeout. Whichever of timeout, SDK failure or SDK load
 * fires first sets the flag and is the only one to reach the load callback. After a successful
 * load, ecpm holds the checked, discounted price that later show and click reports send.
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
import cj.mobile.core.SignUtil;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJSplashListener;

import com.beizi.fusion.BeiZis;
import com.beizi.fusion.InterstitialAd;
import com.beizi.fusion.InterstitialAdListener;
import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.beizi.fusion.SplashAd;

/**
 * Holds the state of the most recent load; every load call overwrites the shared fields, so one
 * instance serves one ad at a time.
 */
public class MultiAdLoader {
    /**
     * Set by the matching load method before the SDK load starts, so the callbacks and show
     * methods can reach it; a show call before any load finds null and does nothing.
     */
    public SplashAd splashAd;
    public InterstitialAd interstitialAd;
    public NativeAd nativeAd;

    /**
     * Native-express view, stored only when a native load passes the bid check; the native
     * listener's show and click callbacks pass this field.
     */
    public View view;
    public AdLoadCallback listener;
    public Context context;
    /**
     * The floor or fixed price set by withEcpm before a load, replaced by the SDK's bid when
     * bidding, then reduced by discountRate. Because the load overwrites it, a second load on the
     * same instance starts from the discounted value unless withEcpm is called again.
     */
    public int ecpm;
    /**
     * When true, a load is accepted only if the SDK's getECPM() is at least ecpm, and that bid
     * then becomes the price; when false, the configured ecpm is used as is.
     */
    public boolean bidding;
    /**
     * Boxed flag that is null until a load method sets it to false; the timeout message and SDK
     * callbacks are only created after that assignment, so their unboxing reads see a value.
     */
    public Boolean adHandled;
    public int adTypeCode;
    public String adType;
    public String codeId;
    public String requestId;
    public String appId;
    /**
     * Price cut applied after the bid check: 1500 turns an ecpm of 400 into (int)(400 × 0.85) =
     * 340, and 0 leaves the price unchanged.
     */
    public int discountRate;
    public final String emptyText = "";
    // reports a timeout if the ad has not answered within the delay
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String slotId = (String) msg.obj;
            // If the SDK already answered, this late timeout is dropped, so the listener hears
            // about each load once.
            if (adHandled) return;
            adHandled = true;
            AdLogger.logVerbose(adType, "" + slotId + "----timeOut");
            AdHttpClient.recordErrorStat(emptyText, slotId, requestId, "timeOut");
            if (listener != null) listener.onError(emptyText, slotId);
        }
    };

    /**
     * Returns the view stored by the last native load that passed the bid check, or null if there
     * has been none; splash and interstitial loads never set it.
     */
    public View getView() {
        return view;
    }

    /**
     * After a successful load this is the discounted price that was also passed to onSuccess;
     * before any load it is whatever withEcpm set.
     */
    public int getEcpm() {
        return ecpm;
    }

    public void logSdkVersion() {
        AdLogger.logInfo("code-as", "version-" + BeiZis.getSdkVersion());
    }

    /**
     * Builder-style setters return this so they chain, e.g. new
     * MultiAdLoader().withEcpm(300).withBidding(true).withDiscountRate(1000). They must run before
     * a load method, which reads the values at load time and when the SDK answers.
     */
    public MultiAdLoader withEcpm(int ecpm) {
        this.ecpm = ecpm;
        return this;
    }

    public MultiAdLoader withBidding(boolean bidding) {
        this.bidding = bidding;
        return this;
    }

    public MultiAdLoader withDiscountRate(int discountRate) {
        this.discountRate = discountRate;
        return this;
    }

    /**
     * Initializes the SDK on a new thread so the caller does not block. AppConfig.beiziInitState
     * becomes 1 only after BeiZis.init returns, and personalization is enabled exactly when
     * AppConfig.personalAdsOff is false. The elapsed init time in milliseconds is logged with the
     * SDK version.
     */
    public void initSdk(final Context context, final String appId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long s = System.currentTimeMillis();
                AppConfig.beiziAppId = appId;
                BeiZis.init(context,AppConfig.beiziAppId);
                AppConfig.beiziInitState = 1;
                BeiZis.setSupportPersonalized(!AppConfig.personalAdsOff);
                long e = System.currentTimeMillis();
                AdLogger.logVerbose("init-as", "version-" + BeiZis.getSdkVersion() + ":" + (e - s));
            }
        }).start();
    }

    /**
     * Stores the request identifiers, records a request stat, then creates and loads a SplashAd
     * sized from pixel dimensions converted to dp; the result arrives later through the
     * AdLoadCallback, not as a return value.
     */
    public void loadSplashAd(Context context, final String appId, final String requestId, final String codeId, final int width, final int height, final CJSplashListener ajSplashListener, final AdLoadCallback listener) {
        com.beizi.fusion.d.b.a();
        com.beizi.fusion.d.b.a = AppConfig.beiziAppId;
        this.codeId = codeId;
        this.listener = listener;
        this.appId = appId;
        this.requestId = requestId;
        this.context = context;
        this.adTypeCode = AdType.SPLASH;
        this.adType = "splash";
        if (bidding) {
            AdLogger.logVerbose(adType + "-load" + "-bidding", "" + codeId);
        } else {
            AdLogger.logVerbose(adType + "-load", "" + codeId);
        }
        // The request stat is recorded before the context check, so a null context yields a
        // request stat, then an error stat and an immediate onError, with no timeout posted.
        AdHttpClient.recordRequestStat(AppConfig.asKey, codeId, requestId);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(AppConfig.asKey, codeId, requestId, "context=null");
            AdLogger.logVerbose(adType, "" + codeId + "-" + "context=null");
            if (listener != null) listener.onError(AppConfig.asKey, codeId);
            return;
        }
        // Reset before the timeout is posted and the SDK object is created, so none of the new
        // callbacks sees the previous load's flag.
        this.adHandled = false;
        Message msg = new Message();
        msg.obj = codeId;
        // Clears any pending timeout from an earlier load on this instance, then arms a new one
        // that fires after 2000 ms with this codeId as msg.obj.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(msg, 2000);
        splashAd = new SplashAd(context, null, codeId, new com.beizi.fusion.AdListener() {
            @Override
            public void onAdShown() {
                // Show reports use the ecpm field, which by now holds the discounted price set in
                // onAdLoaded.
                AdHttpClient.reportWinPrice(context, appId, AppConfig.asKey, codeId, ecpm, discountRate, "", requestId, "");
                if (ajSplashListener != null) {
                    ajSplashListener.onShow();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Ignored if the timeout or the load callback already answered.
                if (adHandled) return;
                adHandled = true;
                AdLogger.logVerbose(adType, "" + codeId + "-" + errorCode);
                AdHttpClient.recordErrorStat(AppConfig.asKey, codeId, requestId, errorCode);
                if (listener != null) listener.onError(AppConfig.asKey, codeId);
            }

            @Override
            public void onAdClicked() {
                AdHttpClient.reportBidLoss(context, appId, AppConfig.asKey, codeId, ecpm, discountRate, "", requestId);
                if (ajSplashListener != null) {
                    ajSplashListener.onClick();
                }
            }

            @Override
            public void onAdClosed() {
                if (ajSplashListener != null) {
                    ajSplashListener.onClose();
                }
            }

            @Override
            public void onAdLoaded() {
                if (adHandled) return;
                adHandled = true;
                // This local String shadows the ecpm field, which is why the field is written
                // through MultiAdLoader.this.ecpm below; the local is only used in the rejection
                // log.
                String ecpm;
                if (splashAd == null) {
                    AdHttpClient.recordErrorStat(AppConfig.asKey, codeId, requestId, "AD=null");
                    AdLogger.logVerbose(adType, "" + codeId + "-" + "AD=null");
                    if (listener != null) listener.onError(AppConfig.asKey, codeId);
                    return;
                }
                if (bidding) {
                    // Bid check: with ecpm 300, a bid of 250 is rejected with onError, while a bid
                    // of 400 passes and replaces the price before the discount.
                    if (splashAd.getECPM() < MultiAdLoader.this.ecpm) {
                        ecpm = splashAd.getECPM() + "";
                        AdHttpClient.recordErrorStat(AppConfig.asKey, codeId, requestId, "");
                        AdLogger.logVerbose(adType, "" + codeId + "-" + ecpm + "");
                        if (listener != null) listener.onError(AppConfig.asKey, codeId);
                        return;
                    }
                    MultiAdLoader.this.ecpm = splashAd.getECPM();
                }
                // Applies the discount with integer truncation: a price of 333 with discountRate
                // 1500 gives (int)(333 × 0.85) = (int) 283.05 = 283.
                MultiAdLoader.this.ecpm = (int) (MultiAdLoader.this.ecpm * ((10000 - discountRate) / 10000.0));
                AdHttpClient.recordLoadStat(AppConfig.asKey, MultiAdLoader.this.ecpm, discountRate, codeId, requestId);
                if (listener != null) listener.onSuccess(AppConfig.asKey, codeId, MultiAdLoader.this.ecpm);
            }

            @Override
            public void onAdTick(long l) {

            }
        }, 2000);
        splashAd.loadAd(SignUtil.pxToDip(context, width), SignUtil.pxToDip(context, height));
    }

    /**
     * Shows into the given container; does nothing if no splash load has created the ad object.
     */
    public void showSplashAd(final ViewGroup container) {
        if (splashAd != null) splashAd.show(container);
    }

    /**
     * Same flow as loadSplashAd, for an InterstitialAd that takes no size. The shared fields,
     * timeout and adHandled flag are reused, so a splash load and an interstitial load in progress
     * on one instance would interfere.
     */
    public void loadInterstitialAd(final Context context, final String appId, String codeId, final String requestId, final CJInterstitialListener ajInterstitialListener, final AdLoadCallback listener) {
        com.beizi.fusion.d.b.a();
        com.beizi.fusion.d.b.a = AppConfig.beiziAppId;
        this.codeId = codeId;
        this.listener = listener;
        this.appId = appId;
        this.requestId = requestId;
        this.context = context;
        this.adTypeCode = AdType.INTERSTITIAL;
        this.adType = "interstitial";
        if (bidding) {
            AdLogger.logVerbose(adType + "-load" + "-bidding", "" + codeId);
        } else {
            AdLogger.logVerbose(adType + "-load", "" + codeId);
        }
        AdHttpClient.recordRequestStat(AppConfig.asKey, codeId, requestId);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(AppConfig.asKey, codeId, requestId, "context=null");
            AdLogger.logVerbose(adType, "" + codeId + "-" + "context=null");
            if (listener != null) listener.onError(AppConfig.asKey, codeId);
            return;
        }
        this.adHandled = false;
        Message msg = new Message();
        msg.obj = codeId;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(msg, 2000);
        interstitialAd = new InterstitialAd(context, codeId, new InterstitialAdListener() {
            @Override
            public void onAdShown() {
                AdHttpClient.reportWinPrice(context, appId, AppConfig.asKey, codeId, ecpm, discountRate, "", requestId, "");
                if (ajInterstitialListener != null) {
                    ajInterstitialListener.onShow();
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                if (adHandled) return;
                adHandled = true;
                AdLogger.logVerbose(adType, "" + codeId + "-" + errorCode);
                AdHttpClient.recordErrorStat(AppConfig.asKey, codeId, requestId, errorCode);
                if (listener != null) listener.onError(AppConfig.asKey, codeId);
            }

            @Override
            public void onAdClick() {
                AdHttpClient.reportBidLoss(context, appId, AppConfig.asKey, codeId, ecpm, discountRate, "", requestId);
                if (ajInterstitialListener != null) {
                    ajInterstitialListener.onClick();
                }

            }

            @Override
            public void onAdClosed() {
                if (ajInterstitialListener != null) {
                    ajInterstitialListener.onClose();
                }
            }

            @Override
            public void onAdLoaded() {
                if (adHandled) return;
                adHandled = true;
                String ecpm;
                if (interstitialAd == null) {
                    AdHttpClient.recordErrorStat(AppConfig.asKey, codeId, requestId, "AD=null");
                    AdLogger.logVerbose(adType, "" + codeId + "-" + "AD=null");
                    if (listener != null) listener.onError(AppConfig.asKey, codeId);
                    return;
                }
                if (bidding) {
                    if (interstitialAd.getECPM() < MultiAdLoader.this.ecpm) {
                        ecpm = interstitialAd.getECPM() + "";
                        AdHttpClient.recordErrorStat(AppConfig.asKey, codeId, requestId, "");
                        AdLogger.logVerbose(adType, "" + codeId + "-" + ecpm + "");
                        if (listener != null) listener.onError(AppConfig.asKey, codeId);
                        return;
                    }
                    MultiAdLoader.this.ecpm = interstitialAd.getECPM();
                }
                MultiAdLoader.this.ecpm = (int) (MultiAdLoader.this.ecpm * ((10000 - discountRate) / 10000.0));
                AdHttpClient.recordLoadStat(AppConfig.asKey, MultiAdLoader.this.ecpm, discountRate, codeId, requestId);
                if (listener != null) listener.onSuccess(AppConfig.asKey, codeId, MultiAdLoader.this.ecpm);
            }
        }, 2000);
        interstitialAd.loadAd();
    }

    /**
     * Shows the loaded interstitial over the given activity; does nothing before a load.
     */
    public void showInterstitialAd(final Activity activity) {
        if (interstitialAd != null) interstitialAd.showAd(activity);
    }

    /**
     * Same flow as loadSplashAd, for a NativeAd. On success the rendered view is kept in the view
     * field, where getView and the show and click callbacks read it.
     */
    public void loadNativeExpressAd(final Context context, final String appId, final String requestId, String codeId, final int width, final int height, final CJNativeExpressListener ajNativeExpressListener, final AdLoadCallback listener) {
        com.beizi.fusion.d.b.a();
        com.beizi.fusion.d.b.a = AppConfig.beiziAppId;
        this.codeId = codeId;
        this.listener = listener;
        this.appId = appId;
        this.requestId = requestId;
        this.context = context;
        this.adTypeCode = AdType.NATIVE_EXPRESS;
        this.adType = "nativeExpress";
        if (bidding) {
            AdLogger.logVerbose(adType + "-load" + "-bidding", "" + codeId);
        } else {
            AdLogger.logVerbose(adType + "-load", "" + codeId);
        }
        AdHttpClient.recordRequestStat(AppConfig.asKey, codeId, requestId);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(AppConfig.asKey, codeId, requestId, "context=null");
            AdLogger.logVerbose(adType, "" + codeId + "-" + "context=null");
            if (listener != null) listener.onError(AppConfig.asKey, codeId);
            return;
        }
        this.adHandled = false;
        Message msg = new Message();
        msg.obj = codeId;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(msg, 2000);
        nativeAd = new NativeAd(context, codeId, new NativeAdListener() {
            @Override
            public void onAdShown() {
                AdHttpClient.reportWinPrice(context, appId, AppConfig.asKey, codeId, ecpm, discountRate, "", requestId, "");
                if (ajNativeExpressListener != null) {
                    ajNativeExpressListener.onShow(view);
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                if (adHandled) return;
                adHandled = true;
                AdLogger.logVerbose(adType, "" + codeId + "-" + errorCode);
                AdHttpClient.recordErrorStat(AppConfig.asKey, codeId, requestId, errorCode);
                if (listener != null) listener.onError(AppConfig.asKey, codeId);
            }

            @Override
            public void onAdClick() {
                AdHttpClient.reportBidLoss(context, appId, AppConfig.asKey, codeId, ecpm, discountRate, "", requestId);
                if (ajNativeExpressListener != null) {
                    ajNativeExpressListener.onClick(view);
                }

            }

            // The SDK has two close callbacks: this one forwards the view it is given, while the
            // one without arguments forwards the stored view field.
            @Override
            public void onAdClosed(View view) {
                if (ajNativeExpressListener != null) {
                    ajNativeExpressListener.onClose(view);
                }
            }

            @Override
            public void onAdClosed() {
                if (ajNativeExpressListener != null) {
                    ajNativeExpressListener.onClose(view);
                }
            }

            // The view parameter shadows the field until the assignment below copies it, which
            // happens only after the bid check.
            @Override
            public void onAdLoaded(View view) {
                if (adHandled) return;
                adHandled = true;
                String ecpm;
                if (nativeAd == null) {
                    AdHttpClient.recordErrorStat(AppConfig.asKey, codeId, requestId, "AD=null");
                    AdLogger.logVerbose(adType, "" + codeId + "-" + "AD=null");
                    if (listener != null) listener.onError(AppConfig.asKey, codeId);
                    return;
                }
                if (bidding) {
                    if (nativeAd.getECPM() < MultiAdLoader.this.ecpm) {
                        ecpm = nativeAd.getECPM() + "";
                        AdHttpClient.recordErrorStat(AppConfig.asKey, codeId, requestId, "");
                        AdLogger.logVerbose(adType, "" + codeId + "-" + ecpm + "");
                        if (listener != null) listener.onError(AppConfig.asKey, codeId);
                        return;
                    }
                    MultiAdLoader.this.ecpm = nativeAd.getECPM();
                }
                // Stored only for an accepted ad, so a rejected bid leaves the previous view in
                // place.
                MultiAdLoader.this.view = view;
                MultiAdLoader.this.ecpm = (int) (MultiAdLoader.this.ecpm * ((10000 - discountRate) / 10000.0));
                AdHttpClient.recordLoadStat(AppConfig.asKey, MultiAdLoader.this.ecpm, discountRate, codeId, requestId);
                if (listener != null) listener.onSuccess(AppConfig.asKey, codeId, MultiAdLoader.this.ecpm);
            }
        }, 2000, 1);
        nativeAd.loadAd(SignUtil.pxToDip(context, width), 0.0F);
    }

    public void release(){

    }
}
