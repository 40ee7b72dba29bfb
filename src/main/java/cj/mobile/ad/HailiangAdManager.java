/*
 * Wraps the ad SDK reached through AiClkAdManager behind the app's loader. It initializes the SDK
 * off the main thread, loads one ad of a chosen type, applies a bidding rule and a discount to its
 * price, then shows or binds that ad and forwards its events to the app's listeners. Each load
 * method stores its ids, listener and callback in shared fields, arms a 2000 ms timeout on a
 * main-looper Handler, and sends the request. The first of load success, load failure or timeout
 * sets loadDone and reports to loadCallback, and any later arrival is ignored. Every ad type keeps
 * its ad in the one adObject field, so a show or bind call must follow its own load and come
 * before the next load on the same instance. Win and loss notices turn the app's discounted prices
 * back into the SDK's scale, and exposure and click events post reports through AdHttpClient using
 * the fields captured at load time.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cj.mobile.CJMobileAd;
import cj.mobile.R;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRenderListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;
import com.hailiang.advlib.core.IMultiAdRequest;
import com.hailiang.advlib.core.QMConfig;
import com.hailiang.advlib.core.QMCustomControl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance handles one load at a time. Values from the setters (bidding, price, bidDiscount,
 * extra) persist across loads, while every load method overwrites the per-load fields such as ids,
 * listeners, adType and adObject.
 */
public class HailiangAdManager {

    /**
     * Stored by setEnabled and read in this class only through the static isEnabled accessor; no
     * load or show path here branches on it.
     */
    public boolean enabled;
    /**
     * Discount in ten-thousandths of the price: 500 keeps 9500/10000 of it. It is applied once in
     * onADLoaded and divided back out in notifyWin and notifyLoss.
     */
    public int bidDiscount;
    /**
     * Starts as the floor set by setPrice. A successful load overwrites it with the discounted
     * result, which getPrice, the exposure reports and onSuccess then use. Example: floor 1000,
     * bidding on, eCPM 1200, bidDiscount 500 gives 1140.
     */
    public int price;
    /**
     * When true, a positive eCPM from the loaded ad replaces the floor, an eCPM below the floor
     * rejects the ad, and notifyWin and notifyLoss forward notices to the SDK. When false, those
     * notices do nothing.
     */
    public boolean bidding;
    /**
     * Kept in a field so the what=111 retry in timeoutHandler can replace it. createAdRequest may
     * return null, and each load method handles that case.
     */
    public IMultiAdRequest adRequest;
    /**
     * The most recently loaded ad, shared by every ad type. Each onADLoaded sets it, possibly to
     * null, and every show, bind, notice and destroy call reads it.
     */
    public IMultiAdObject adObject;
    public Context context;
    /**
     * resultCode is "101" while a load is pending, "100" after a bid below the floor and "104"
     * after a timeout. notifyLoss passes whichever value it holds to the SDK.
     */
    public String appId, slotId, placementId, resultCode, extraKey, extraValue, adTypeName;
    public CJSplashListener splashListener;
    /**
     * Each load sets it to false after its context check. Whichever of load, failure or timeout
     * comes first then sets it to true. It is boxed, so it stays null until some load passes its
     * context check.
     */
    public Boolean loadDone;
    /**
     * adType decides whether destroy also calls closeInteractionAd. expressWidth and expressHeight
     * are set by the native-express and banner loads.
     */
    public int adType, expressWidth, expressHeight;
    public CJInterstitialListener interstitialListener;
    /**
     * Request parameters used by the 300 ms retry in timeoutHandler. Only the splash and
     * interstitial loads assign this field, and only they schedule that retry.
     */
    public AdRequestParam requestParam;
    /**
     * Bound to the main looper, so timeout and retry handling run on the UI thread whatever thread
     * started the load.
     */
    public Handler timeoutHandler;
    public CJRewardListener rewardListener;
    /**
     * Tags this network in every log, stat and callback. It is also the short code that notifyLoss
     * maps when the winner was this network itself.
     */
    public final String platformCode = "qm";
    public CJNativeExpressListener nativeExpressListener;
    public CJBannerListener bannerListener;
    public cj.mobile.core.AdLoadCallback loadCallback;
    public CJRenderListener renderListener;

    /**
     * Builds the one handler that serves both the 2000 ms load timeout and the 300 ms request
     * retry. The two are told apart by msg.what: 111 means retry, and the timeout message keeps
     * the default of 0.
     */
    public HailiangAdManager() {
        timeoutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // This check runs before either branch. Once a load has settled, a pending retry
                // stops rescheduling itself and a late timeout reports nothing.
                if (loadDone) {
                    return;
                }
                // Retry branch, scheduled by the splash and interstitial loads when
                // createAdRequest returned null. It tries again every 300 ms until it gets a
                // request or the 2000 ms timeout marks the load done, which is at most about six
                // attempts.
                if (msg.what == 111) {
                    adRequest = AiClkAdManager.getInstance().createAdRequest();
                    if (adRequest == null) {
                        Message message = new Message();
                        message.what = 111;
                        // Posts a new Message instead of re-sending msg, because the Looper
                        // recycles msg once handleMessage returns.
                        timeoutHandler.sendMessageDelayed(message, 300);
                    } else {
                        // Sends the requestParam field, which holds the listener built by the load
                        // that scheduled this retry.
                        adRequest.invokeADV(requestParam);
                    }
                    return;
                }
                // Any other message is the 2000 ms timeout posted by a load; obj carries that
                // load's slot id. It is not removed when a result arrives, only when a later load
                // arms its own timeout, and the loadDone check above is what makes it a no-op
                // after a success or failure.
                String id = (String) msg.obj;
                // Setting loadDone before reporting makes any later onADLoaded or onAdFailed from
                // the SDK return early, so the loader sees only this timeout error.
                loadDone = true;
                resultCode = "104";
                cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + id + "----timeOut");
                cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, id, placementId, "timeOut");
                // Called without a null check, so any load that can reach its timeout needs a
                // non-null loadCallback.
                loadCallback.onError(platformCode, id);
            }
        };
    }

    /**
     * The setters return this, so they can be chained before a load call.
     */
    public HailiangAdManager setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public HailiangAdManager setBidding(boolean bidding) {
        this.bidding = bidding;
        return this;
    }

    public HailiangAdManager setPrice(int price) {
        this.price = price;
        return this;
    }

    /**
     * Set this before the load, because onADLoaded applies the discount to price once, when the ad
     * arrives.
     */
    public HailiangAdManager setBidDiscount(int bidDiscount) {
        this.bidDiscount = bidDiscount;
        return this;
    }

    /**
     * extraKey goes into every win-price and click report. extraValue is only handed out through
     * getExtraValue.
     */
    public HailiangAdManager setExtra(String extraKey, String extraValue) {
        this.extraKey = extraKey;
        this.extraValue = extraValue;
        return this;
    }


    /**
     * Before a successful load this is the floor from setPrice. Afterwards it is the discounted
     * price that onSuccess received.
     */
    public int getPrice() {
        return price;
    }

    /**
     * Starts SDK initialization on a new background thread and returns at once, so the SDK may not
     * be ready when this returns. AppConfig.qmInitState becomes 1 only after init has returned on
     * that thread.
     */
    public void initSdk(Context context) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                long oldTime = System.currentTimeMillis();

                setPersonalRecommend2(cj.mobile.core.AppConfig.personalAdsOff);

                // The custom control answers the SDK's device and privacy questions. It reads
                // AppConfig and DeviceIdHelper each time the SDK calls it, so later changes to
                // those globals are seen.
                AiClkAdManager.getInstance().init(
                        new QMConfig.Builder().customControl(new QMCustomControl() {
                            @Override
                            public String getOaid() {
                                // Both device identifiers come from DeviceIdHelper, using the
                                // context passed to initSdk.
                                return cj.mobile.core.DeviceIdHelper.getOaid(context);
                            }

                            @Override
                            public String getDevImei() {
                                return cj.mobile.core.DeviceIdHelper.getImei(context);
                            }

                            @Override
                            public List<PackageInfo> getAppList() {
                                // The app list is handed over only when canUseAppList is false;
                                // otherwise null is returned.
                                if (!cj.mobile.core.AppConfig.canUseAppList) {
                                    return CJMobileAd.getAppList();
                                }
                                return null;
                            }

                            @Override
                            public String getAndroidId() {
                                return cj.mobile.core.AppConfig.androidId;
                            }

                            @Override
                            public boolean isCanUseAppList() {
                                return cj.mobile.core.AppConfig.canUseAppList;
                            }

                            @Override
                            public boolean isCanUsePhoneState() {
                                // Phone-state access and Android ID access are both allowed
                                // exactly when privacyCompliance is false.
                                return !cj.mobile.core.AppConfig.privacyCompliance;
                            }

                            @Override
                            public boolean isCanUseAndroidId() {
                                return !cj.mobile.core.AppConfig.privacyCompliance;
                            }

                            @Override
                            public boolean isCanUseBootId() {
                                // Boot ID access is denied whatever the configuration.
                                return false;
                            }

                            @Override
                            public Map<String, Object> getCustomConfig() {
                                // Builds a new one-entry map on every call instead of sharing one.
                                Map<String, Object> param = new HashMap<>();
                                param.put("lt_bt", "1");
                                return param;
                            }
                        }).build(context));
                // The logged duration covers both setPersonalRecommend2 and init, in milliseconds,
                // next to the SDK version string.
                long nowTime = System.currentTimeMillis();
                cj.mobile.core.AppConfig.qmInitState = 1;
                cj.mobile.core.AdLogger.logVerbose("init-" + platformCode, "version-" + AiClkAdManager.getSdkVersion() + ":" + (nowTime - oldTime));
            }
        }).start();
    }

    /**
     * b为true时关闭个性化推荐
     */
    public void setPersonalRecommend2(boolean b) {
        AiClkAdManager.getInstance().setPersonalRecommend(!b);
    }

    /**
     * Splash load. A null context fails at once, with a stat, log and onError, before the timeout
     * is armed or loadDone is touched. Otherwise the request goes out and the result arrives later
     * through the listener.
     */
    public void loadSplashAd(Context context, String appId, String sid, String pid, CJSplashListener splashListener, cj.mobile.core.AdLoadCallback loadCallback) {
        this.splashListener = splashListener;
        this.loadCallback = loadCallback;
        this.appId = appId;
        this.slotId = sid;
        this.placementId = pid;
        this.context = context;
        adType = cj.mobile.core.AdType.SPLASH;
        adTypeName = "splash";

        // The log tag gets a "-bidding" suffix when bidding is on, so bidding and fixed-price
        // loads can be told apart in logs.
        cj.mobile.core.AdLogger.logVerbose(adTypeName + "-load" + (bidding ? "-" + "bidding" : ""), platformCode + "-" + sid);
        cj.mobile.core.AdHttpClient.recordRequestStat(platformCode, sid, pid);

        if (context == null) {
            cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "context=null");
            cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-context=null");
            if (loadCallback != null) {
                loadCallback.onError(platformCode, sid);
            }
            return;
        }

        // Cleared only after the context check, so an early context failure leaves loadDone as the
        // previous load left it.
        loadDone = false;

        Message message = new Message();
        message.obj = sid;
        // Removes a timeout still pending from an earlier load on this instance, since timeouts
        // use what 0. A pending what=111 retry is not removed.
        timeoutHandler.removeMessages(0);
        resultCode = "101";
        // The timeout carries sid in obj, so its log, stat and callback name this load's slot.
        timeoutHandler.sendMessageDelayed(message, 2000);

        adRequest = AiClkAdManager.getInstance().createAdRequest();

        // The listener captures sid and pid, so its stats name this load. It still reads loadDone,
        // price, bidDiscount and loadCallback from the shared fields.
        requestParam = new AdRequestParam.Builder()
                .adslotID(sid)
                .adType(6)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject iMultiAdObject) {
                        // Returns early once a timeout or an earlier SDK callback has already
                        // reported this load.
                        if (loadDone) {
                            return;
                        }
                        loadDone = true;
                        adObject = iMultiAdObject;
                        // A null ad counts as a failure. adObject stays null, so showSplashAd then
                        // does nothing.
                        if (adObject == null) {
                            cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "AD=null");
                            cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-AD=null");
                            if (loadCallback != null) {
                                loadCallback.onError(platformCode, sid);
                            }
                            return;
                        }
                        // Bidding uses only a positive eCPM; zero or less keeps the configured
                        // price. Example: floor 1000 with eCPM 800 rejects the ad and sets
                        // resultCode to "100", while eCPM 1200 replaces the floor.
                        if (bidding && adObject.getECPM() > 0) {
                            int eCpm = adObject.getECPM();
                            if (eCpm < price) {
                                resultCode = "100";
                                cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "bidding-eCpm<后台设定");
                                cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-bidding-eCpm<后台设定");
                                loadCallback.onError(platformCode, sid);
                                return;
                            }
                            price = eCpm;
                        }
                        // The discount applies on both the bidding and the fixed-price path.
                        // Example: price 1200 and bidDiscount 500 give (int)(1200 * 0.95) = 1140.
                        // The double literal keeps the factor fractional; integer division would
                        // make it 0.
                        price = (int) (price * (((10000 - bidDiscount) / 10000d)));
                        cj.mobile.core.AdHttpClient.recordLoadStat(platformCode, price, bidDiscount, sid, pid);
                        if (loadCallback != null) {
                            loadCallback.onSuccess(platformCode, sid, price);
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        if (loadDone) {
                            return;
                        }
                        loadDone = true;

                        cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, s);
                        cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-" + s);
                        if (loadCallback != null) {
                            loadCallback.onError(platformCode, sid);
                        }
                    }

                })
                .build();
        // A missing request does not fail the splash load here. It schedules a what=111 retry and
        // leaves the 2000 ms timeout to end the attempt if createAdRequest keeps returning null.
        if (adRequest != null) {
            adRequest.invokeADV(requestParam);
        } else {
            Message msg = new Message();
            msg.what = 111;
            timeoutHandler.sendMessageDelayed(msg, 300);
        }

    }

    /**
     * Shows the held ad in container and does nothing when no ad is held. Both skip and timer end
     * lead to onClose, so the listener cannot tell them apart.
     */
    public void showSplashAd(ViewGroup container) {
        if (adObject != null) {
            adObject.showSplashView(container, new IMultiAdObject.SplashEventListener() {
                @Override
                public void onObSkip() {
                    if (splashListener != null) {
                        splashListener.onClose();
                    }
                }

                @Override
                public void onObClicked() {
                    // Sends the click report through reportBidLoss, using the ids and price from
                    // the last load and the container's context rather than the stored one.
                    cj.mobile.core.AdHttpClient.reportBidLoss(container.getContext(), appId, platformCode, slotId, price, bidDiscount, extraKey, placementId);
                    if (splashListener != null) {
                        splashListener.onClick();
                    }
                }

                @Override
                public void onObTimeOver() {
                    if (splashListener != null) {
                        splashListener.onClose();
                    }
                }

                @Override
                public void onObShow() {
                    // The exposure report uses getPrice(), which holds the discounted price after
                    // a successful load, along with the SDK request id or "unknown".
                    cj.mobile.core.AdHttpClient.reportWinPrice(container.getContext(), appId, platformCode, slotId, getPrice(), bidDiscount, extraKey, placementId, safeRequestId(adObject));
                    if (splashListener != null) {
                        splashListener.onShow();
                    }
                }
            });
        }
    }


    /**
     * Interstitial load. It follows the splash flow: context check, timeout, shared-field listener
     * and retry on a null request. Its success and failure paths call loadCallback without null
     * checks, so a non-null callback is needed.
     */
    public void loadInterstitialAd(Context context, String appId, String sid, String pid, CJInterstitialListener interstitialListener, cj.mobile.core.AdLoadCallback loadCallback) {
        this.slotId = sid;
        this.interstitialListener = interstitialListener;
        this.loadCallback = loadCallback;
        this.appId = appId;
        this.placementId = pid;
        this.context = context;
        adType = cj.mobile.core.AdType.INTERSTITIAL;
        adTypeName = "interstitial";

        cj.mobile.core.AdLogger.logVerbose(adTypeName + "-load" + (bidding ? "-" + "bidding" : ""), platformCode + "-" + sid);
        cj.mobile.core.AdHttpClient.recordRequestStat(platformCode, sid, pid);

        if (context == null) {
            cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "context=null");
            cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-context=null");
            if (loadCallback != null) {
                loadCallback.onError(platformCode, sid);
            }
            return;
        }

        loadDone = false;

        Message message = new Message();
        message.obj = sid;
        timeoutHandler.removeMessages(0);
        timeoutHandler.sendMessageDelayed(message, 2000);
        resultCode = "101";
        adRequest = AiClkAdManager.getInstance().createAdRequest();

        // Assigned to the requestParam field, not a local, so the what=111 retry can resend it if
        // createAdRequest returned null.
        requestParam = new AdRequestParam.Builder()
                .adslotID(sid)
                .adType(2)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject iMultiAdObject) {
                        if (loadDone) {
                            return;
                        }
                        loadDone = true;
                        adObject = iMultiAdObject;
                        if (adObject == null) {
                            cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "AD=null");
                            cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-AD=null");
                            if (loadCallback != null) {
                                loadCallback.onError(platformCode, sid);
                            }
                            return;
                        }
                        if (bidding && adObject.getECPM() > 0) {
                            int eCpm = adObject.getECPM();
                            // Same floor rule as splash. An eCPM below price rejects the ad with
                            // resultCode "100", and that value later reaches the SDK through
                            // notifyLoss.
                            if (eCpm < price) {
                                resultCode = "100";
                                cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "bidding-eCpm<后台设定");
                                cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-bidding-eCpm<后台设定");
                                loadCallback.onError(platformCode, sid);
                                return;
                            }
                            price = eCpm;
                        }
                        // Example: a fixed price of 1000 with bidDiscount 2000 gives (int)(1000 *
                        // 0.8) = 800, and onSuccess receives that value.
                        price = (int) (price * ((10000 - bidDiscount) / 10000d));
                        cj.mobile.core.AdHttpClient.recordLoadStat(platformCode, price, bidDiscount, sid, pid);
                        loadCallback.onSuccess(platformCode, sid, price);
                    }

                    @Override
                    public void onAdFailed(String s) {
                        if (loadDone) {
                            return;
                        }
                        loadDone = true;
                        cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, s);
                        cj.mobile.core.AdLogger.logVerbose("interstitial", "qm-" + sid + "-" + s);
                        loadCallback.onError(platformCode, sid);
                    }

                }).build();

        // As with splash, a null request is retried every 300 ms until the timeout ends the load.
        if (adRequest != null) {
            adRequest.invokeADV(requestParam);
        } else {
            Message msg = new Message();
            msg.what = 111;
            timeoutHandler.sendMessageDelayed(msg, 300);
        }
    }

    /**
     * Shows the held ad over activity and does nothing when no ad is held. Exposure sends the
     * win-price report before onShow, a click sends a reportBidLoss report before onClick, and
     * close only notifies the listener.
     */
    public void showInteractionAd(Activity activity) {
        if (adObject != null) {

            adObject.showInteractionAd(activity, new AdRequestParam.ADInteractionListener() {
                @Override
                public void onADExposed() {
                    cj.mobile.core.AdHttpClient.reportWinPrice(activity, appId, platformCode, slotId, price, bidDiscount, extraKey, placementId, safeRequestId(adObject));
                    if (interstitialListener != null) {
                        interstitialListener.onShow();
                    }
                }

                @Override
                public void onAdClick() {
                    cj.mobile.core.AdHttpClient.reportBidLoss(activity, appId, platformCode, slotId, price, bidDiscount, extraKey, placementId);
                    if (interstitialListener != null) {
                        interstitialListener.onClick();
                    }
                }

                @Override
                public void onAdClose(Bundle bundle) {
                    if (interstitialListener != null) {
                        interstitialListener.onClose();
                    }
                }

                // A display failure is passed to no listener and leaves loadDone and resultCode
                // unchanged.
                @Override
                public void onAdFailed(String s) {

                }
            });

        }
    }

    /**
     * The parameters here are sid then appId, the reverse of the splash and interstitial loads, so
     * callers must match this order. The request and its params stay local, so no retry can resend
     * them.
     */
    public void loadRewardAd(Context context, String sid, String appId, String pid, CJRewardListener rewardListener, cj.mobile.core.AdLoadCallback loadCallback) {
        this.appId = appId;
        this.slotId = sid;
        this.placementId = pid;
        this.rewardListener = rewardListener;
        this.loadCallback = loadCallback;
        this.context = context;
        adType = cj.mobile.core.AdType.REWARD;
        adTypeName = "reward";

        cj.mobile.core.AdLogger.logVerbose("reward" + "-load" + (bidding ? "-" + "bidding" : ""), platformCode + "-" + sid);
        cj.mobile.core.AdHttpClient.recordRequestStat(platformCode, sid, pid);

        if (context == null) {
            cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "context=null");
            cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-context=null");
            if (loadCallback != null) {
                loadCallback.onError(platformCode, sid);
            }
            return;
        }

        // Set before the context check passes on, unlike the splash load, which sets it after
        // removing the old timeout. Either way it is "101" before the request goes out.
        resultCode = "101";
        loadDone = false;

        Message message = new Message();
        message.obj = sid;
        timeoutHandler.removeMessages(0);
        timeoutHandler.sendMessageDelayed(message, 2000);

        // Kept local instead of in adRequest, so the handler's retry branch never sees a reward
        // request.
        IMultiAdRequest mMultiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        AdRequestParam adRequestParam = new AdRequestParam.Builder()
                .adslotID(sid)
                .adType(4)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject iMultiAdObject) {
                        if (loadDone) {
                            return;
                        }
                        loadDone = true;
                        adObject = iMultiAdObject;
                        if (adObject == null) {
                            cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "AD=null");
                            cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-AD=null");
                            if (loadCallback != null) {
                                loadCallback.onError(platformCode, sid);
                            }
                            return;
                        }
                        if (bidding && adObject.getECPM() > 0) {
                            int eCpm = adObject.getECPM();
                            if (eCpm < price) {
                                resultCode = "100";
                                cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "bidding-eCpm<后台设定");
                                cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-bidding-eCpm<后台设定");
                                if (loadCallback != null) {
                                    loadCallback.onError(platformCode, sid);
                                }
                                return;
                            }
                            price = eCpm;
                        }
                        price = (int) (price * ((10000 - bidDiscount) / 10000d));
                        cj.mobile.core.AdHttpClient.recordLoadStat(platformCode, price, bidDiscount, sid, pid);
                        if (loadCallback != null) {
                            loadCallback.onSuccess(platformCode, sid, price);
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        if (loadDone) {
                            return;
                        }
                        loadDone = true;
                        cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, s);
                        cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-" + s);
                        if (loadCallback != null) {
                            loadCallback.onError(platformCode, sid);
                        }
                    }

                }).build();

        // Without a request the reward load fails at once instead of retrying.
        if (mMultiAdRequest != null) {
            mMultiAdRequest.invokeADV(adRequestParam);
        } else {
            // Marking the load done first turns the 2000 ms timeout already armed into a no-op, so
            // the loader gets exactly one error.
            loadDone = true;
            cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "IMultiAdRequest=null");
            cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-IMultiAdRequest=null");
            loadCallback.onError(platformCode, sid);
        }

    }

    /**
     * Does nothing when no ad is held. Otherwise playback events go to a QmRewardVideoListener
     * built from this manager and the activity.
     */
    public void showRewardVideo(Activity context) {
        if (adObject != null) {
            adObject.showRewardVideo(context, new QmRewardVideoListener(this, context));

        }
    }

    /**
     * Null before any successful load, and also after a load whose SDK result was null.
     */
    public IMultiAdObject getAdObject() {
        return adObject;
    }

    /**
     * Sent only when bidding is on and an ad is held. The discounted winning price is divided by
     * the kept fraction to get back to the SDK's scale. Example: winPrice 1140 with bidDiscount
     * 500 gives 1140 / 0.95 = 1200.
     */
    public void notifyWin(int winPrice) {
        if (bidding) {
            if (adObject != null) {
                // When bidDiscount is 10000 the divisor is zero. The double division then gives
                // infinity, which the int cast turns into Integer.MAX_VALUE.
                adObject.winNotice((int) (winPrice / ((10000d - bidDiscount) / 10000d)));
            }
        }
    }

    /**
     * Tells the SDK this ad lost. It removes the discount as notifyWin does and passes resultCode,
     * which is "100" when this ad's own bid was below the floor and "101" for an ordinary load
     * that was simply outbid.
     */
    public void notifyLoss(int lossPrice, String adn) {
        if (bidding) {
            if (adObject != null) {
                // Short codes not listed below stay "other". A null adn makes the String switch
                // throw NullPointerException.
                String lossAdn = "other";
                // Maps the loader's short network codes to the names the SDK's loss notice
                // expects. "qm", this class's own code, is mapped as well.
                switch (adn) {
                    case "csj":
                        lossAdn = "toutiao";
                        break;
                    case "gdt":
                        lossAdn = "gdt";
                        break;
                    case "ks":
                        lossAdn = "kuaishou";
                        break;
                    case "bd":
                        lossAdn = "baidu";
                        break;
                    case "sig":
                        lossAdn = "sigmob";
                        break;
                    case "qm":
                        lossAdn = "hailiang";
                        break;

                }
                adObject.lossNotice((int) (lossPrice / ((10000d - bidDiscount) / 10000d)), resultCode, lossAdn);
            }
        }
    }

    /**
     * Releases the held ad. An interstitial also gets closeInteractionAd, called after destroy.
     * With no ad held nothing happens.
     */
    public void destroy() {
        if (adObject != null) {
            adObject.destroy();
            if (adType == cj.mobile.core.AdType.INTERSTITIAL) {
                AiClkAdManager.getInstance().closeInteractionAd(adObject);
            }
        }
    }

    /**
     * The parameters here are appId, pid, sid, unlike the splash load's appId, sid, pid. The
     * request params are a local that hides the requestParam field, so a null request fails at
     * once instead of retrying.
     */
    public void loadNativeExpressAd(Context context, String appId, String pid, String sid, int w, int h, CJNativeExpressListener nativeExpressListener, cj.mobile.core.AdLoadCallback loadCallback) {
        this.slotId = sid;
        this.nativeExpressListener = nativeExpressListener;
        this.loadCallback = loadCallback;
        this.appId = appId;
        this.placementId = pid;
        this.context = context;
        adType = cj.mobile.core.AdType.NATIVE_EXPRESS;
        adTypeName = "nativeExpress";

        // Width and height are stored but not passed to the SDK request below.
        expressWidth = w;
        expressHeight = h;

        cj.mobile.core.AdLogger.logVerbose(adTypeName + "-load" + (bidding ? "-" + "bidding" : ""), platformCode + "-" + sid);
        cj.mobile.core.AdHttpClient.recordRequestStat(platformCode, sid, pid);

        if (context == null) {
            cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "context=null");
            cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-context=null");
            if (loadCallback != null) {
                loadCallback.onError(platformCode, sid);
            }
            return;
        }

        loadDone = false;

        Message message = new Message();
        message.obj = sid;
        timeoutHandler.removeMessages(0);
        timeoutHandler.sendMessageDelayed(message, 2000);
        resultCode = "101";
        adRequest = AiClkAdManager.getInstance().createAdRequest();
        // The same request setup as the banner and render-native loads; these three differ only in
        // the listener and adType they store.
        AdRequestParam requestParam = new AdRequestParam.Builder()
                .adslotID(sid)
                .adType(3)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject iMultiAdObject) {
                        if (loadDone) {
                            return;
                        }
                        loadDone = true;
                        adObject = iMultiAdObject;
                        if (adObject == null) {
                            cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "AD=null");
                            cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-AD=null");
                            if (loadCallback != null) {
                                loadCallback.onError(platformCode, sid);
                            }
                            return;
                        }
                        if (bidding && adObject.getECPM() > 0) {
                            int eCpm = adObject.getECPM();
                            if (eCpm < price) {
                                resultCode = "100";
                                cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "bidding-eCpm<后台设定");
                                cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-bidding-eCpm<后台设定");
                                if (loadCallback != null) {
                                    loadCallback.onError(platformCode, sid);
                                }
                                return;
                            }
                            price = eCpm;
                        }
                        price = (int) (price * ((10000 - bidDiscount) / 10000d));
                        cj.mobile.core.AdHttpClient.recordLoadStat(platformCode, price, bidDiscount, sid, pid);
                        if (loadCallback != null) {
                            loadCallback.onSuccess(platformCode, sid, price);
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        if (loadDone) {
                            return;
                        }
                        loadDone = true;
                        cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, s);
                        cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-" + s);
                        if (loadCallback != null) {
                            loadCallback.onError(platformCode, sid);
                        }
                    }

                }).build();

        if (adRequest != null) {
            adRequest.invokeADV(requestParam);
        } else {
            // Setting loadDone before failing makes the armed timeout a no-op, so onError fires
            // only once.
            loadDone = true;
            cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "IMultiAdRequest=null");
            cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-IMultiAdRequest=null");
            loadCallback.onError(platformCode, sid);
        }
    }

    /**
     * Must follow a successful native-express load. It inflates the layout with the context stored
     * at load time and binds the held ad. It returns the inner rl_native group, not the inflated
     * root, and returns null when no ad is held.
     */
    public View createNativeExpressView() {
        if (adObject == null) {
            return null;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.ly_hailiang_native_express, null);
        ViewGroup adView = view.findViewById(R.id.rl_native);
        // State event 2 is reported to nativeExpressListener as a close of this view. The listener
        // is called without a null check, so it must be set.
        adObject.setADStateListener(new IMultiAdObject.ADStateListener() {
            @Override
            public void onAdEvent(int adType, Bundle bundle) {
                if (adType == 2) {
                    nativeExpressListener.onClose(adView);
                }
            }
        });
        // Exposure sends the win-price report with the request id before onShow. A click sends
        // reportBidLoss before onClick. Display failures are dropped.
        adObject.bindView(adView, new IMultiAdObject.ADEventListener() {
            @Override
            public void onADExposed() {
                cj.mobile.core.AdHttpClient.reportWinPrice(context, appId, platformCode, slotId, price, bidDiscount, extraKey, placementId, safeRequestId(adObject));
                nativeExpressListener.onShow(adView);
            }

            @Override
            public void onAdFailed(String s) {

            }

            @Override
            public void onAdClick() {
                cj.mobile.core.AdHttpClient.reportBidLoss(context, appId, platformCode, slotId, price, bidDiscount, extraKey, placementId);
                nativeExpressListener.onClick(adView);
            }
        });
        return adView;
    }

    /**
     * The parameter order matches loadNativeExpressAd: appId, pid, sid, then the size. The request
     * is identical to the native-express load, so the two differ only in the stored listener,
     * adType and log tag.
     */
    public void loadBannerAd(Context context, String appId, String pid, String sid, int w, int h, CJBannerListener bannerListener, cj.mobile.core.AdLoadCallback loadCallback) {
        this.slotId = sid;
        this.bannerListener = bannerListener;
        this.loadCallback = loadCallback;
        this.appId = appId;
        this.placementId = pid;
        this.context = context;
        adType = cj.mobile.core.AdType.BANNER;
        adTypeName = "banner";

        expressWidth = w;
        expressHeight = h;

        cj.mobile.core.AdLogger.logVerbose(adTypeName + "-load" + (bidding ? "-" + "bidding" : ""), platformCode + "-" + sid);
        cj.mobile.core.AdHttpClient.recordRequestStat(platformCode, sid, pid);

        if (context == null) {
            cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "context=null");
            cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-context=null");
            if (loadCallback != null) {
                loadCallback.onError(platformCode, sid);
            }
            return;
        }
        // Like the other loads, it is cleared only after a non-null context, and the timeout armed
        // next always follows it.
        loadDone = false;

        Message message = new Message();
        message.obj = sid;
        timeoutHandler.removeMessages(0);
        timeoutHandler.sendMessageDelayed(message, 2000);
        resultCode = "101";
        adRequest = AiClkAdManager.getInstance().createAdRequest();
        AdRequestParam requestParam = new AdRequestParam.Builder()
                .adslotID(sid)
                .adType(3)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject iMultiAdObject) {
                        if (loadDone) {
                            return;
                        }
                        loadDone = true;
                        adObject = iMultiAdObject;
                        if (adObject == null) {
                            cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "AD=null");
                            cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-AD=null");
                            if (loadCallback != null) {
                                loadCallback.onError(platformCode, sid);
                            }
                            return;
                        }
                        if (bidding && adObject.getECPM() > 0) {
                            int eCpm = adObject.getECPM();
                            if (eCpm < price) {
                                resultCode = "100";
                                cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "bidding-eCpm<后台设定");
                                cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-bidding-eCpm<后台设定");
                                if (loadCallback != null) {
                                    loadCallback.onError(platformCode, sid);
                                }
                                return;
                            }
                            price = eCpm;
                        }
                        // Example: floor 500 with bidding on and eCPM 0 skips the bid check and
                        // keeps 500. With bidDiscount 1000 that becomes (int)(500 * 0.9) = 450.
                        price = (int) (price * ((10000 - bidDiscount) / 10000d));
                        cj.mobile.core.AdHttpClient.recordLoadStat(platformCode, price, bidDiscount, sid, pid);
                        if (loadCallback != null) {
                            loadCallback.onSuccess(platformCode, sid, price);
                        }

                    }

                    @Override
                    public void onAdFailed(String s) {
                        if (loadDone) {
                            return;
                        }
                        loadDone = true;

                        cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, s);
                        cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-" + s);
                        if (loadCallback != null) {
                            loadCallback.onError(platformCode, sid);
                        }
                    }

                }).build();

        if (adRequest != null) {
            adRequest.invokeADV(requestParam);
        } else {
            // A missing request ends the banner load at once, with loadDone set first so the
            // timeout reports nothing.
            loadDone = true;
            cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "IMultiAdRequest=null");
            cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-IMultiAdRequest=null");
            loadCallback.onError(platformCode, sid);
        }

    }

    /**
     * Binds the held ad into container for the banner flow and does nothing when no ad is held.
     * Its events go to bannerListener without null checks, so that listener must be set.
     */
    public void bindNativeAdView(ViewGroup container) {
        if (adObject == null) {
            return;
        }

        adObject.setADStateListener(new IMultiAdObject.ADStateListener() {
            @Override
            public void onAdEvent(int adType, Bundle bundle) {
                // On state event 2 the container is emptied before onClose, so the ad view is
                // already gone when the listener runs.
                if (adType == 2) {
                    if (container != null) {
                        container.removeAllViews();
                    }
                    bannerListener.onClose();
                }
            }
        });
        adObject.bindView(container, new IMultiAdObject.ADEventListener() {
            @Override
            public void onADExposed() {
                // Uses the context stored at load time for the report, not the container's
                // context.
                cj.mobile.core.AdHttpClient.reportWinPrice(context, appId, platformCode, slotId, price, bidDiscount, extraKey, placementId, safeRequestId(adObject));
                bannerListener.onShow();
            }

            @Override
            public void onAdFailed(String s) {

            }

            @Override
            public void onAdClick() {
                cj.mobile.core.AdHttpClient.reportBidLoss(context, appId, platformCode, slotId, price, bidDiscount, extraKey, placementId);
                bannerListener.onClick();
            }
        });
    }

    /**
     * Render-native load, sending the same request as the banner and native-express loads. It
     * takes no size arguments and leaves expressWidth and expressHeight as an earlier load set
     * them.
     */
    public void loadRenderNativeAd(Context context, String appId, String sid, String pid, CJRenderListener renderListener, cj.mobile.core.AdLoadCallback loadCallback) {
        this.slotId = sid;
        this.renderListener = renderListener;
        this.loadCallback = loadCallback;
        this.appId = appId;
        this.placementId = pid;
        this.context = context;
        adType = cj.mobile.core.AdType.RENDER_NATIVE;
        adTypeName = "renderNative";

        expressWidth = expressWidth;
        expressHeight = expressHeight;

        cj.mobile.core.AdLogger.logVerbose(adTypeName + "-load" + (bidding ? "-" + "bidding" : ""), platformCode + "-" + sid);
        cj.mobile.core.AdHttpClient.recordRequestStat(platformCode, sid, pid);

        if (context == null) {
            cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "context=null");
            cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-context=null");
            if (loadCallback != null) {
                loadCallback.onError(platformCode, sid);
            }
            return;
        }

        // From here the flow matches the banner load: clear loadDone, replace any pending timeout,
        // set resultCode to "101" and send the request.
        loadDone = false;

        Message message = new Message();
        message.obj = sid;
        timeoutHandler.removeMessages(0);
        timeoutHandler.sendMessageDelayed(message, 2000);
        resultCode = "101";
        adRequest = AiClkAdManager.getInstance().createAdRequest();
        AdRequestParam requestParam = new AdRequestParam.Builder()
                .adslotID(sid)
                .adType(3)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject iMultiAdObject) {
                        if (loadDone) {
                            return;
                        }
                        loadDone = true;
                        adObject = iMultiAdObject;
                        if (adObject == null) {
                            cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "AD=null");
                            cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-AD=null");
                            if (loadCallback != null) {
                                loadCallback.onError(platformCode, sid);
                            }
                            return;
                        }
                        if (bidding && adObject.getECPM() > 0) {
                            int eCpm = adObject.getECPM();
                            if (eCpm < price) {
                                resultCode = "100";
                                cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "bidding-eCpm<后台设定");
                                cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-bidding-eCpm<后台设定");
                                if (loadCallback != null) {
                                    loadCallback.onError(platformCode, sid);
                                }
                                return;
                            }
                            price = eCpm;
                        }
                        // The same discount rule as the other loads, so render-native prices can
                        // be compared directly with the others by the loader.
                        price = (int) (price * ((10000 - bidDiscount) / 10000d));
                        cj.mobile.core.AdHttpClient.recordLoadStat(platformCode, price, bidDiscount, sid, pid);
                        if (loadCallback != null) {
                            loadCallback.onSuccess(platformCode, sid, price);
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        if (loadDone) {
                            return;
                        }
                        loadDone = true;

                        cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, s);
                        cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-" + s);
                        if (loadCallback != null) {
                            loadCallback.onError(platformCode, sid);
                        }
                    }

                }).build();

        if (adRequest != null) {
            adRequest.invokeADV(requestParam);
        } else {
            // A null request fails at once. loadDone is set first so the pending timeout does not
            // report a second error.
            loadDone = true;
            cj.mobile.core.AdHttpClient.recordErrorStat(platformCode, sid, pid, "IMultiAdRequest=null");
            cj.mobile.core.AdLogger.logVerbose(adTypeName, "qm-" + sid + "-IMultiAdRequest=null");
            loadCallback.onError(platformCode, sid);
        }
    }

    /**
     * Any exception from getRequestId, including the NullPointerException from a null adObject,
     * yields "unknown", so a missing id cannot abort an exposure callback.
     */
    public String safeRequestId(IMultiAdObject adObject) {
        try {
            return adObject.getRequestId();
        } catch (Exception e) {
        }
        return "unknown";
    }

    /** Package accessors used by the listener and report classes. */
    static String getAppId(HailiangAdManager self) { return self.appId; }
    static int getBidDiscount(HailiangAdManager self) { return self.bidDiscount; }
    static String getExtraKey(HailiangAdManager self) { return self.extraKey; }
    static String getExtraValue(HailiangAdManager self) { return self.extraValue; }
    static String getPlacementId(HailiangAdManager self) { return self.placementId; }
    static CJRewardListener getRewardListener(HailiangAdManager self) { return self.rewardListener; }
    static String getSlotId(HailiangAdManager self) { return self.slotId; }
    /**
     * Reads the flag stored by setEnabled; the load and show methods here never check it.
     */
    static boolean isEnabled(HailiangAdManager self) { return self.enabled; }
}
