/*
 * Wraps the openadsdk (TTAdSdk) advertising SDK in one object that starts the SDK and then loads,
 * shows and releases splash, banner, interstitial, full-screen, reward, native express and video
 * flow ads. Each load method copies its arguments into shared fields, records a request stat,
 * posts a delayed timeout message to a main-thread handler, and starts an SDK load whose callbacks
 * race that timeout through the per-slot loadStates flag. Whichever side reports first either
 * reports an error or scales ecpm by discount, records a load stat, stores the ad and calls the
 * AdLoadCallback. Callbacks read discount, ecpm, codeId and slotId from the fields when they fire,
 * so the with* setters affect every callback that runs after them. Show methods act only once the
 * matching ad has been stored.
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
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJFullListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.listener.CJVideoFlowListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFileProvider;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All load kinds share every field, so a second load on the same instance overwrites codeId,
 * adListener, appId and the other inputs, and the interaction listeners of an earlier ad read
 * those newer values when they fire.
 */
public class CsjAdManager {

    /**
     * Log tag set by each load, such as "splash" or "reward"; the timeout handler and
     * showInterstitial log under it.
     */
    public String adType;
    /**
     * Slot id of the most recent load. The win and loss reports and the native express render
     * callback read it when they fire, not when their load began.
     */
    public String codeId;
    /**
     * Load callback of the most recent load. The timeout handler reports to whichever callback is
     * stored here when the message arrives, even if an earlier load posted that message.
     */
    public AdLoadCallback adListener;
    public String appId;
    public String appKey;
    public Context context;
    public int adStyle;
    /**
     * Set by withSlot and passed to the win and loss reports beside codeId. The slotId parameters
     * of the load methods shadow this field inside those methods, so the two hold different
     * values.
     */
    public String slotId;
    public String slotKey;
    /**
     * Splash ad kept after a successful render until destroySplash; showSplash adds its view.
     */
    public CSJSplashAd splashAd;
    public View bannerView;
    /**
     * adView and expressAd are set only when a banner finishes rendering, so showBanner shows
     * nothing before that.
     */
    public View adView;
    public boolean loadFlag;
    public TTNativeExpressAd expressAd;
    /**
     * feedView and feedAd hold the first ad of the last native express load that returned ads.
     * They are set right after render() is called, before rendering is known to succeed.
     */
    public View feedView;
    public TTNativeExpressAd feedAd;
    public TTNativeExpressAd nativeExpressAd;
    public TTFullScreenVideoAd fullScreenAd;
    /**
     * Either "gm" or "csj", fixed by the constructor; it starts every log line and is the first
     * argument of every stat record.
     */
    public String platform;
    /**
     * Discount in ten-thousandths. A success multiplies ecpm by (10000 - discount) / 10000.0, so
     * 500 keeps 95%, 0 keeps it all, and 10000 gives 0.
     */
    public int discount;
    /**
     * Bid value set by withEcpm. Each successful load scales this field in place and passes the
     * result to onSuccess, so a second success on the same instance scales the already scaled
     * value: 1000 at discount 500 becomes 950, and then 902 after the int cast.
     */
    public int ecpm;
    /**
     * Interstitial loads use the same full-screen video ad type but store it apart from
     * fullScreenAd, so each kind has its own show and destroy methods.
     */
    public TTFullScreenVideoAd interstitialAd;
    public TTRewardVideoAd rewardAd;
    public boolean cacheEnabled;
    /**
     * Maps each slot id to false while its load is pending and to true once one outcome has been
     * reported. Each load that reaches the SDK sets its slot to false before posting the timeout
     * message.
     */
    public Map<String, Boolean> loadStates = new HashMap<>();

    /**
     * Runs on the main looper, so a timeout is reported on the UI thread. Every load posts a
     * message whose what is 0 and whose obj is the slot id.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // This is the slot the message was posted for; the fields may already describe a newer
            // load.
            String codeId = (String) msg.obj;
            // The first of the timeout and the SDK callbacks to flip this slot to true reports the
            // result, and every later one returns here. The delayed message is never removed, so
            // it still arrives after a successful load and is dropped by this check. A new load on
            // the same slot removes the earlier pending message first.
            if (loadStates.get(codeId)) {
                return;
            }
            // The slot is marked before anything is reported, so an SDK callback that arrives
            // after the timeout sees true and returns.
            loadStates.put(codeId, true);
            AdLogger.logVerbose(adType, platform + "-" + codeId + "----timeOut");
            // The stat reason is the literal "timeOut", where SDK failures record the SDK's error
            // code instead.
            AdHttpClient.recordErrorStat(platform, codeId, appId, "timeOut");
            if (adListener != null) {
                adListener.onError(platform, codeId);
            }
        }
    };

    /**
     * The platform label is read once from AppConfig.sdkReady here, so later changes to that flag
     * do not relabel an existing instance.
     */
    public CsjAdManager() {
        if (AppConfig.sdkReady) {
            platform = "gm";
        } else {
            platform = "csj";
        }
    }


    /**
     * The SDK gets "0" in the personal_ads_type entry when AppConfig.personalAdsOff is set, else
     * "1". useMediation follows the same AppConfig.sdkReady flag that chose platform in the
     * constructor.
     */
    private TTAdConfig buildAdConfig(final String appId) {
        final String paStr;
        if (AppConfig.personalAdsOff) {
            paStr = "0";
        } else {
            paStr = "1";
        }
        // A new config is built on every initSdk call. It turns multi-process support off and
        // allows notifications, and the personal ads setting goes to the SDK as a JSON array of
        // name and value pairs through data().
        final TTAdConfig config = new TTAdConfig.Builder().
                appId(appId).
                useMediation(AppConfig.sdkReady).
                data("[{\"name\":\"personal_ads_type\",\"value\":\"" + paStr + "\"}]").
                allowShowNotify(true).
                supportMultiProcess(false).
                customController(new TTCustomController() {
                    @Override
                    public boolean alist() {
                        // Reads AppConfig.canUseAppList each time the SDK asks, so the answer is
                        // not fixed when the config is built.
                        return AppConfig.canUseAppList;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        // This is the global AppConfig.privacyCompliance, not the instance field set by
                        // withCacheEnabled. When it is true the SDK is refused location, phone
                        // state, Wi-Fi state and Android ID alike.
                        return !AppConfig.privacyCompliance;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return !AppConfig.privacyCompliance;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return !AppConfig.privacyCompliance;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return !AppConfig.privacyCompliance;
                    }
                }).
                build();
        return config;
    }

    /**
     * Init and start run on a new background thread, so this returns before the SDK is ready.
     * AppConfig.csjInitState ends as 1 on success or 2 on failure, and stays unchanged until start
     * calls back.
     */
    public void initSdk(final Context context, final String appId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The start time is taken before init, so the logged duration covers both init and
                // start.
                long startTime = System.currentTimeMillis();
                TTAdSdk.init(context, buildAdConfig(appId));
                // csjAppId is stored once init returns, before start reports back, so it can
                // already be set while csjInitState still holds its earlier value.
                AppConfig.csjAppId = appId;
                TTAdSdk.start(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        AppConfig.csjInitState = 1;
                        long endTime = System.currentTimeMillis();
                        // The success log gives the SDK version and the milliseconds that init and
                        // start took together.
                        AdLogger.logVerbose("init-" + platform, "version-" + TTAdSdk.getAdManager().getSDKVersion() + ":" + (endTime - startTime));
                    }

                    @Override
                    public void fail(int i, String s) {
                        AppConfig.csjInitState = 2;
                        long endTime = System.currentTimeMillis();
                        // The failure log gives the SDK's error code and message along with the
                        // version and the elapsed milliseconds.
                        AdLogger.logVerbose("init-" + platform, "version-" + i + "-" + s + "-" + TTAdSdk.getAdManager().getSDKVersion() + ":" + (endTime - startTime));
                    }
                });
            }
        }).start();
    }


    /**
     * Checks whether TTFileProvider can build a URI for the file under the authority packageName +
     * ".TTFileProvider". Any exception from getUriForFile yields false, and the URI itself is
     * discarded.
     */
    public boolean canShareFile(Context context, File file) {
        try {
            String authority = context.getPackageName() + ".TTFileProvider";
            TTFileProvider.getUriForFile(context, authority, file);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Loads a splash ad for slotId with an image size of width by height. The outcome goes to
     * addListener and the show, click and close events go to listener. With a null context an
     * error is reported at once and no timeout is posted.
     */
    public void loadSplash(Context context, final String key, final String appId, final String slotId, final int width, int height, final CJSplashListener listener, final AdLoadCallback addListener) {
        codeId = slotId;
        this.adListener = addListener;
        appKey = key;
        this.appId = appId;
        this.context = context;
        adStyle = AdType.SPLASH;
        adType = "splash";
        AdLogger.logVerbose(adType + "-load", platform + "-" + slotId);
        AdHttpClient.recordRequestStat(platform, slotId, appId);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(platform, slotId, appId, "context=null");
            AdLogger.logVerbose(adType, platform + "-" + slotId + "-context=null");
            if (addListener != null) {
                addListener.onError(platform, slotId);
            }
            return;
        }
        // removeMessages matches obj by reference. Interning gives every equal slot id the same
        // String object, so this call finds the message an earlier load on this slot posted with
        // an interned id.
        timeoutHandler.removeMessages(0, slotId.intern());
        // Reset before the message is posted, so the new timeout and the SDK callbacks both see
        // this load as pending.
        loadStates.put(slotId, false);
        Message msg = new Message();
        msg.obj = slotId.intern();
        // After 2000 ms the handler reports a timeout, unless a callback has already marked the
        // slot.
        timeoutHandler.sendMessageDelayed(msg, 2000);
        prepareContext(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // The trailing 1000 is the timeout argument of the SDK's loadSplashAd, separate from the
        // 2000 ms handler message.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // Render success, not load success, decides the splash outcome;
                // onSplashLoadSuccess is left empty, so an ad is reported only after it has
                // rendered.
                if (loadStates.get(slotId)) {
                    return;
                }
                loadStates.put(slotId, true);
                // A null ad still counts as the outcome: the slot is marked done and an error is
                // reported.
                if (csjSplashAd == null) {
                    AdHttpClient.recordErrorStat(platform, slotId, appId, "ad=null");
                    AdLogger.logVerbose("splash", platform + "ad=null---");
                    if (adListener != null) {
                        adListener.onError(platform, slotId);
                    }
                } else {
                    // Example: ecpm 2000 with discount 1500 gives 2000 * 0.85 = 1700. The int cast
                    // truncates any fraction.
                    ecpm = (int) (ecpm * ((10000 - discount) / 10000.0));
                    AdHttpClient.recordLoadStat(platform, ecpm, discount, slotId, appId);
                    splashAd = csjSplashAd;
                    if (adListener != null) {
                        adListener.onSuccess(platform, slotId, ecpm);
                    }
                    // Interaction callbacks are bound only after onSuccess has been delivered.
                    bindSplashListener(context, csjSplashAd, appId, key, listener);
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                if (loadStates.get(slotId)) {
                    return;
                }
                loadStates.put(slotId, true);
                // Only the error code goes into the stat; the message appears only in the log.
                AdHttpClient.recordErrorStat(platform, slotId, appId, error.getCode());
                if (adListener != null) {
                    adListener.onError(platform, slotId);
                }
                AdLogger.logVerbose("splash", platform + "-" + slotId + "-" + error.getCode() + "---" + error.getMsg());
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                if (loadStates.get(slotId)) {
                    return;
                }
                loadStates.put(slotId, true);
                AdHttpClient.recordErrorStat(platform, slotId, appId, error.getCode());
                if (adListener != null) {
                    adListener.onError(platform, slotId);
                }
                AdLogger.logVerbose("splash", platform + "-" + slotId + "-" + error.getCode() + "---" + error.getMsg());
            }
        }, 1000);
    }

    /**
     * Forwards show, click and close to the caller's listener. A show reports the win price and a
     * click reports through reportBidLoss, both using the codeId, ecpm and discount that the
     * fields hold when the event fires.
     */
    private void bindSplashListener(final Context context, CSJSplashAd ad, final String cjAppId, final String cjKey, final CJSplashListener listener) {
        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                // slotId here is the field set by withSlot, not the slot id of the load, which is
                // passed as codeId.
                AdHttpClient.reportWinPrice(context, cjKey, platform, codeId, ecpm, discount, slotId, cjAppId, "");
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                AdHttpClient.reportBidLoss(context, cjKey, platform, codeId, ecpm, discount, slotId, cjAppId);
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    /**
     * Replaces whatever the container holds with the splash view. With no stored splash the
     * container is left as it is.
     */
    public void showSplash(ViewGroup container) {
        if (splashAd != null) {
            container.removeAllViews();
            container.addView(splashAd.getSplashView());
        }
    }

    /**
     * Loads one express banner, sized from pixel width and height. Unlike splash, onSuccess comes
     * from the render callback after the ad list arrives.
     */
    public void loadBanner(final Activity context, final String key, final String appId, final String slotId, int width, int height, final CJBannerListener listener, final AdLoadCallback loadListener) {
        prepareContext(context);
        codeId = slotId;
        adListener = loadListener;
        appKey = key;
        this.appId = appId;
        this.context = context;
        this.adStyle = AdType.BANNER;
        this.adType = "banner";
        String tag = this.adType + "-load";
        AdHttpClient.recordRequestStat(platform, slotId, appId);
        AdLogger.logVerbose(tag, platform + "-" + slotId);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(platform, slotId, appId, "context=null");
            AdLogger.logVerbose(adType, platform + "-" + slotId + "-context=null");
            if (loadListener != null) {
                loadListener.onError(platform, slotId);
            }
            return;
        }
        timeoutHandler.removeMessages(0, slotId.intern());
        loadStates.put(slotId, false);
        Message msg = new Message();
        msg.obj = slotId.intern();
        timeoutHandler.sendMessageDelayed(msg, 2000);
        // The express size goes to the SDK in dp, so the pixel arguments pass through
        // SignUtil.pxToDip first.
        int w = SignUtil.pxToDip(context, width);
        int h = SignUtil.pxToDip(context, height);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(w, h)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (loadStates.get(slotId)) {
                    return;
                }
                loadStates.put(slotId, true);
                AdHttpClient.recordErrorStat(platform, slotId, appId, code);
                AdLogger.logVerbose("banner", platform + code + "---" + message);
                loadListener.onError(platform, slotId);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (loadStates.get(slotId)) {
                    return;
                }
                // The slot is marked as soon as the list arrives, so the 2000 ms timeout can no
                // longer fire even if rendering takes longer. The render callbacks then report the
                // outcome.
                loadStates.put(slotId, true);
                if (ads == null || ads.isEmpty()) {
                    AdLogger.logVerbose("banner", platform + "---" + "list.size()=0");
                    loadListener.onError(platform, slotId);
                    return;
                }
                // ecpm is scaled and the load stat recorded here, before rendering;
                // onRenderSuccess later passes this same scaled value to onSuccess.
                ecpm = (int) (ecpm * ((10000 - discount) / 10000.0));
                AdHttpClient.recordLoadStat(platform, ecpm, discount, slotId, appId);
                // Only the first ad is used, in line with setAdCount(1). Its listeners are bound
                // before render() so they catch the render result.
                bindExpressBanner(context, ads.get(0), appId, key, listener, loadListener);
                ads.get(0).render();
            }
        });
    }

    /**
     * Routes the banner's interaction and render events. A render failure reports an error and a
     * render success stores the ad and view and reports the load; both use the codeId field.
     */
    private void bindExpressBanner(final Activity activity, final TTNativeExpressAd ad, final String cjAppId, final String cjKey, final CJBannerListener listener, final AdLoadCallback loadListener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                AdHttpClient.reportBidLoss(activity, cjKey, platform, codeId, ecpm, discount, slotId, cjAppId);
                listener.onClick();
            }

            @Override
            public void onAdShow(View view, int i) {
                AdHttpClient.reportWinPrice(activity, cjKey, platform, codeId, ecpm, discount, slotId, cjAppId, "");
                listener.onShow();
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // These render callbacks do not check loadStates, because the list callback has
                // already marked the slot before rendering began.
                AdHttpClient.recordErrorStat(platform, codeId, cjAppId, i);
                AdLogger.logVerbose("banner", platform + i + "---" + s);
                loadListener.onError(platform, codeId);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // Stored before onSuccess, so showBanner already works inside that callback.
                expressAd = ad;
                adView = ad.getExpressAdView();
                loadListener.onSuccess(platform, codeId, ecpm);
            }
        });
        bindDislikeBanner(activity, ad, listener);
    }

    /**
     * When the user picks a dislike reason, the banner view is removed from its parent on the UI
     * thread, the caller hears onClose, and the ad is destroyed. Cancel and show are ignored.
     */
    private void bindDislikeBanner(Activity activity, TTNativeExpressAd ad, final CJBannerListener listener) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s, boolean b) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // adView is the field, so this removes the view of the most recently
                        // rendered banner.
                        if (adView.getParent() != null) {
                            ((ViewGroup) (adView.getParent())).removeView(adView);
                        }
                        listener.onClose();
                        ad.destroy();
                    }
                });
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    /**
     * Replaces the container's children with the rendered banner view. If adView still sits in a
     * different parent, addView throws, because an Android view can have only one parent.
     */
    public void showBanner(ViewGroup container) {
        if (adView != null) {
            container.removeAllViews();
            container.addView(adView);
        }
    }

    /**
     * Destroys the SDK ad of the last rendered banner; expressAd and adView keep their references.
     */
    public void destroyBanner() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    /**
     * Loads an interstitial through the full-screen video API with TTAdLoadType.LOAD. The timeout
     * setup matches loadSplash.
     */
    public void loadInterstitial(final Context context, final String cjKey, final String cjAppId, final String slotId, final CJInterstitialListener listener, final AdLoadCallback loadListener) {
        prepareContext(context);
        codeId = slotId;
        adListener = loadListener;
        appKey = cjKey;
        appId = cjAppId;
        this.context = context;
        adStyle = AdType.INTERSTITIAL;
        adType = "interstitial";
        AdLogger.logVerbose(adType + "-load", platform + "-" + slotId);
        AdHttpClient.recordRequestStat(platform, slotId, cjAppId);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(platform, slotId, cjAppId, "context=null");
            AdLogger.logVerbose(adType, platform + "-" + slotId + "-context=null");
            if (loadListener != null) {
                loadListener.onError(platform, slotId);
            }
            return;
        }
        timeoutHandler.removeMessages(0, slotId.intern());
        loadStates.put(slotId, false);
        Message msg = new Message();
        msg.obj = slotId.intern();
        timeoutHandler.sendMessageDelayed(msg, 2000);
        prepareContext(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (loadStates.get(slotId)) {
                    return;
                }
                loadStates.put(slotId, true);
                loadListener.onError(platform, slotId);
                AdLogger.logVerbose("Interstitial", platform + "-" + slotId + "-" + code + "---" + message);
                AdHttpClient.recordErrorStat(platform, slotId, cjAppId, code);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                if (loadStates.get(slotId)) {
                    return;
                }
                loadStates.put(slotId, true);
                // The ad is stored before its listener is bound and before onSuccess, so
                // showInterstitial works as soon as the caller hears of the load.
                interstitialAd = ttFullScreenVideoAd;
                ecpm = (int) (ecpm * ((10000 - discount) / 10000.0));
                AdHttpClient.recordLoadStat(platform, ecpm, discount, slotId, cjAppId);
                // The interaction listener is bound before onSuccess, so events from a show
                // started inside that callback reach the caller.
                bindInterstitialListener(context, cjKey, cjAppId, ttFullScreenVideoAd, listener, loadListener);
                loadListener.onSuccess(platform, slotId, ecpm);
            }

            // The cache callbacks are left empty, so success is reported when the ad loads, not
            // when its video is cached.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    /**
     * A show reports the win price, a click on the video bar reports through reportBidLoss, and a
     * close becomes onClose. Video completion and skips are not forwarded for interstitials.
     */
    private void bindInterstitialListener(final Context context, final String cjKey, final String cjAppId, TTFullScreenVideoAd ad,
                                          final CJInterstitialListener listener, final AdLoadCallback loadListener) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdHttpClient.reportWinPrice(context, cjKey, platform, codeId, ecpm, discount, slotId, cjAppId, "");
                listener.onShow();
            }

            @Override
            public void onAdVideoBarClick() {
                AdHttpClient.reportBidLoss(context, cjKey, platform, codeId, ecpm, discount, slotId, cjAppId);
                listener.onClick();
            }

            @Override
            public void onAdClose() {
                listener.onClose();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
    }

    //全屏
    public void loadFullScreen(Activity view, final String pdId, final String cjKey, final String key, final CJFullListener listener, final AdLoadCallback loadListener) {
        // pdId is the slot id. cjKey becomes appKey and key becomes appId, and the stats and the
        // interaction listener get those same two values.
        codeId = pdId;
        adListener = loadListener;
        appKey = cjKey;
        appId = key;
        this.context = view;
        adStyle = AdType.FULL_SCREEN;
        adType = "fullScreen";
        AdLogger.logVerbose(adType + "-load", platform + "-" + pdId);
        AdHttpClient.recordRequestStat(platform, pdId, key);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(platform, pdId, key, "context=null");
            AdLogger.logVerbose(adType, platform + "-" + pdId + "-context=null");
            if (loadListener != null) {
                loadListener.onError(platform, pdId);
            }
            return;
        }
        // In this method the null context check runs before prepareContext, so a null context
        // returns before that call.
        prepareContext(view);
        timeoutHandler.removeMessages(0, pdId.intern());
        loadStates.put(pdId, false);
        Message msg = new Message();
        msg.obj = pdId.intern();
        timeoutHandler.sendMessageDelayed(msg, 2000);
        TTAdNative mTTAdNative;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(pdId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(view);
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                if (loadStates.get(pdId)) {
                    return;
                }
                loadStates.put(pdId, true);
                AdHttpClient.recordErrorStat(platform, pdId, key, i);
                AdLogger.logVerbose(adType, platform + i + "---" + s);
                loadListener.onError(platform, pdId);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (loadStates.get(pdId)) {
                    return;
                }
                loadStates.put(pdId, true);
                ecpm = (int) (ecpm * ((10000 - discount) / 10000.0));
                AdHttpClient.recordLoadStat(platform, ecpm, discount, pdId, key);
                // onSuccess runs before fullScreenAd is assigned and before the interaction
                // listener is bound, so a showFullScreen call made inside that callback still sees
                // the previous value.
                loadListener.onSuccess(platform, pdId, ecpm);
                fullScreenAd = ad;
                bindFullScreenListener(view, key, cjKey, ad, listener);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    /**
     * Routes events like the interstitial listener, and also forwards video completion as
     * onVideoEnd. Skips are ignored.
     */
    private void bindFullScreenListener(final Activity activity, final String cjAppId, final String cjKey, TTFullScreenVideoAd ad,
                                        final CJFullListener listener) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdHttpClient.reportWinPrice(activity, cjKey, platform, codeId, ecpm, discount, slotId, cjAppId, "");
                listener.onShow();
            }

            @Override
            public void onAdVideoBarClick() {
                AdHttpClient.reportBidLoss(activity, cjKey, platform, codeId, ecpm, discount, slotId, cjAppId);
                listener.onClick();
            }

            @Override
            public void onAdClose() {
                listener.onClose();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoEnd();
            }

            @Override
            public void onSkippedVideo() {

            }
        });
    }

    /**
     * Plays the stored ad over the given activity. Until a full-screen load has succeeded this
     * does nothing.
     */
    public void showFullScreen(Activity activity) {
        if (fullScreenAd != null) {
            fullScreenAd.showFullScreenVideoAd(activity);
        }
    }

    /**
     * Only clears the reference, so showFullScreen does nothing until the next successful load.
     */
    public void destroyFullScreen() {
        if (fullScreenAd != null) {
            fullScreenAd = null;
        }
    }

    /**
     * Requests a reward video whose express size is AppConfig's default splash width and height
     * converted to dp. The parameters come slot first, then key and app id, in a different order
     * from loadFullScreen.
     */
    public void loadRewardVideo(final Context context, final String slotId, final String cjKey, final String cjAppId, final CJRewardListener listener, final AdLoadCallback loadListener) {
        prepareContext(context);
        codeId = slotId;
        adListener = loadListener;
        appKey = cjKey;
        appId = cjAppId;
        this.context = context;
        adStyle = AdType.REWARD;
        adType = "reward";
        AdLogger.logVerbose(adType + "-load", platform + "-" + slotId);
        AdHttpClient.recordRequestStat(platform, slotId, cjAppId);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(platform, slotId, cjAppId, "context=null");
            AdLogger.logVerbose(adType, platform + "-" + slotId + "-context=null");
            if (loadListener != null) {
                loadListener.onError(platform, slotId);
            }
            return;
        }
        loadStates.put(slotId, false);
        Message msg = new Message();
        msg.obj = slotId;
        timeoutHandler.sendMessageDelayed(msg, 2000);
        AdSlot adSlot;
        adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setExpressViewAcceptedSize(SignUtil.pxToDip(context, AppConfig.defaultSplashWidth), SignUtil.pxToDip(context, AppConfig.defaultSplashHeight))
                .setOrientation(1)
                .build();
        TTAdNative mTTAdNative;
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (loadStates.get(slotId)) {
                    return;
                }
                loadStates.put(slotId, true);
                AdHttpClient.recordErrorStat(platform, slotId, cjAppId, code);
                AdLogger.logVerbose("reward", platform + "-" + slotId + "-" + code + "---" + message);
                if (loadListener != null) {
                    loadListener.onError(platform, slotId);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The guard works as in the other loads: once the timeout or an earlier callback
                // has marked the slot, this result is dropped.
                if (loadStates.get(slotId)) {
                    return;
                }
                loadStates.put(slotId, true);
                ecpm = (int) (ecpm * ((10000 - discount) / 10000.0));
                AdHttpClient.recordLoadStat(platform, ecpm, discount, slotId, cjAppId);
                // The listener is bound and rewardAd stored before onSuccess, so showRewardVideo
                // works inside that callback.
                bindRewardListener(context, cjKey, cjAppId, ttRewardVideoAd, listener);
                rewardAd = ttRewardVideoAd;
                if (loadListener != null) {
                    loadListener.onSuccess(platform, slotId, ecpm);
                }
            }

            // The cache callbacks are empty, so the ad is reported as loaded before its video is
            // cached.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    private void bindRewardListener(final Context context, String cjKey, String cjAppId, TTRewardVideoAd ad,
                                    final CJRewardListener listener) {
        // Interaction events go to TtRewardAdCallback, which receives this manager, the context,
        // both keys and the caller's listener.
        ad.setRewardAdInteractionListener(new TtRewardAdCallback(this, context, cjKey, cjAppId, listener));
    }

    /**
     * Shows the stored ad only after a successful reward load; rewardAd stays set after showing
     * until destroyReward clears it.
     */
    public void showRewardVideo(Activity activity) {
        if (rewardAd != null) {
            rewardAd.showRewardVideoAd(activity);
        }
    }

    /**
     * Loads one native express ad. Its view is exposed through getFeedViewValue, and the outcome
     * is reported only after rendering, within a 3000 ms timeout.
     */
    public void loadNativeExpress(final Context context, final String appId, final String cjKey, final int width, final int height,
                                  final int expressHeight, final String slotId, final CJNativeExpressListener listener, final AdLoadCallback loadListener) {
        prepareContext(context);
        codeId = slotId;
        adListener = loadListener;
        appKey = cjKey;
        this.appId = appId;
        this.context = context;
        adStyle = AdType.NATIVE_EXPRESS;
        adType = "nativeExpress";
        AdLogger.logVerbose(adType + "-load", platform + "-" + slotId);
        AdHttpClient.recordRequestStat(platform, slotId, appId);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(platform, slotId, appId, "context=null");
            AdLogger.logVerbose(adType, platform + "-" + slotId + "-context=null");
            if (loadListener != null) {
                loadListener.onError(platform, slotId);
            }
            return;
        }
        loadStates.put(slotId, false);
        Message msg = new Message();
        msg.obj = slotId;
        // Native express waits 3000 ms instead of 2000, and the slot stays pending through
        // rendering.
        timeoutHandler.sendMessageDelayed(msg, 3000);
        codeId = slotId;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(SignUtil.pxToDip(context, width), SignUtil.pxToDip(context, height))
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        TTAdNative mTTAdNative;
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (loadStates.get(slotId)) {
                    return;
                }
                loadStates.put(slotId, true);
                AdHttpClient.recordErrorStat(platform, slotId, appId, code);
                AdLogger.logVerbose(adType, platform + code + "---" + message);
                loadListener.onError(platform, slotId);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Mirrors the other loads: the timeout or an earlier callback may already have
                // settled this slot.
                if (loadStates.get(slotId)) {
                    return;
                }
                // An empty list is the only outcome settled here: it marks the slot done and
                // reports an error.
                if (ads == null || ads.size() == 0) {
                    AdLogger.logVerbose(adType, platform + "---" + "list.size()=0");
                    loadStates.put(slotId, true);
                    loadListener.onError(platform, slotId);
                    return;
                }

                // Listeners are attached before render() so the render result reaches
                // onRenderSuccess, where this load is marked done and reported.
                bindNativeExpressListener(context, cjKey, appId, ads.get(0), loadListener, listener);
                // render() is started before feedView and feedAd are assigned. onSuccess comes
                // later, from onRenderSuccess, and getFeedViewValue returns the view this load
                // set.
                ads.get(0).render();
                ads.get(0).getExpressAdView().setTag("0");
                feedView = ads.get(0).getExpressAdView();
                feedAd = ads.get(0);
            }
        });
    }

    /**
     * Render success is the only place a native express load reports success. It checks loadStates
     * under the codeId field, which holds this load's slot unless another load has started since.
     */
    private void bindNativeExpressListener(final Context context, final String cjKey, final String cjAppId, final TTNativeExpressAd ad,
                                           final AdLoadCallback loadListener, final CJNativeExpressListener listener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                AdHttpClient.reportBidLoss(context, cjKey, platform, codeId, ecpm, discount, slotId, cjAppId);
                listener.onClick(ad.getExpressAdView());
            }

            @Override
            public void onAdShow(View view, int i) {
                AdHttpClient.reportWinPrice(context, cjKey, platform, codeId, ecpm, discount, slotId, cjAppId, "");
                listener.onShow(ad.getExpressAdView());
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // A render failure is only logged. The slot stays pending, so the timeout reports
                // the error once 3000 ms have passed, unless it has already fired.
                AdLogger.logVerbose("NativeExpress", platform + i + "---" + s);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                if (loadStates.get(codeId)) {
                    return;
                }
                loadStates.put(codeId, true);
                // Same scaling as the other loads, applied only on the first render success for
                // the slot.
                ecpm = (int) (ecpm * ((10000 - discount) / 10000.0));
                AdHttpClient.recordLoadStat(platform, ecpm, discount, codeId, cjAppId);
                loadListener.onSuccess(platform, codeId, ecpm);
            }
        });
        bindDislikeCallback(context, cjKey, cjAppId, ad, listener);
    }

    /**
     * The SDK's dislike callback takes an Activity, so for any other context none is set and the
     * listener never gets onClose.
     */
    private void bindDislikeCallback(final Context context, String cjKey, String cjAppId, final TTNativeExpressAd ad,
                                     final CJNativeExpressListener listener) {
        if (context instanceof Activity) {
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // onClose receives the ad's express view; the position, value and enforce
                    // arguments are ignored.
                    listener.onClose(ad.getExpressAdView());
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {
                }
            });
        }
    }

    /**
     * Returns the view stored by the last native express load that returned ads, possibly before
     * its render finished; null before any such load.
     */
    public View getFeedViewValue() {
        return feedView;
    }

    /**
     * Destroys the SDK ad but leaves feedAd and feedView set.
     */
    public void destroyFeedAd() {
        if (feedAd != null) {
            feedAd.destroy();
        }
    }

    public void destroyNativeExpressAd() {
        if (nativeExpressAd != null) {
            nativeExpressAd.destroy();
        }
    }

    public void prepareContext(Context context) {
        return;
    }

    /**
     * Requests one express draw feed ad and leaves all of its callbacks to TtVideoFlowLoader,
     * which gets this manager, the slot, both keys, both listeners and the activity. Unlike the
     * other loads it writes no "-load" log line.
     */
    public void loadVideoFlow(final Activity activity, final String slotId, final String cjAppId, final String cjKey, int width, int height, final CJVideoFlowListener listener, final AdLoadCallback loadListener) {
        prepareContext(activity);
        codeId = slotId;
        adListener = loadListener;
        appKey = cjKey;
        appId = cjAppId;
        this.context = activity;
        adStyle = AdType.VIDEO_FLOW;
        adType = "videoFlow";
        AdHttpClient.recordRequestStat(platform, slotId, cjAppId);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(platform, slotId, cjAppId, "context=null");
            AdLogger.logVerbose(adType, platform + "-" + slotId + "-context=null");
            if (loadListener != null) {
                loadListener.onError(platform, slotId);
            }
            return;
        }
        loadStates.put(slotId, false);
        Message msg = new Message();
        msg.obj = slotId;
        timeoutHandler.sendMessageDelayed(msg, 2000);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setExpressViewAcceptedSize(SignUtil.pxToDip(activity, width), SignUtil.pxToDip(activity, height))
                .setAdCount(1)
                .build();
        TTAdNative mTTAdNative;
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TtVideoFlowLoader(this, slotId, cjAppId, loadListener, listener, activity, cjKey));
    }

    /**
     * The with* setters return this so they chain, for example new
     * CsjAdManager().withEcpm(1000).withDiscount(500) before a load.
     */
    public CsjAdManager withSlot(String slotId, String slotKey) {
        this.slotId = slotId;
        this.slotKey = slotKey;
        return this;
    }

    public CsjAdManager withLoadFlag(boolean loadFlag) {
        this.loadFlag = loadFlag;
        return this;
    }

    /**
     * Takes ten-thousandths. A value above 10000 makes the scaled ecpm negative: 12000 gives a
     * factor of -0.2, so 1000 becomes -200.
     */
    public CsjAdManager withDiscount(int discount) {
        this.discount = discount;
        return this;
    }

    public CsjAdManager withCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    /**
     * Sets the value that a successful load scales in place by discount.
     */
    public CsjAdManager withEcpm(int ecpm) {
        this.ecpm = ecpm;
        return this;
    }

    /**
     * Returns the current ecpm, which after a success is the discounted value, such as 950 for
     * 1000 at discount 500.
     */
    public int getEcpmValue() {
        return ecpm;
    }

    /**
     * Logs every call, and when no interstitial is stored it logs that instead of showing one.
     */
    public void showInterstitial(Activity context) {
        AdLogger.logVerbose(adType, platform + "-" + codeId + "-showInterstitial");
        if (interstitialAd != null) {
            interstitialAd.showFullScreenVideoAd(context);
        } else {
            AdLogger.logVerbose(adType, platform + "-" + codeId + "-interstitialAd=null");
        }
    }

    /**
     * Logs and clears the reference, so a later showInterstitial only logs.
     */
    public void destroyInterstitial() {
        AdLogger.logVerbose(adType, platform + "-" + codeId + "-destroy");
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    /**
     * Clears the reference, so showRewardVideo does nothing until the next successful reward load.
     */
    public void destroyReward() {
        if (rewardAd != null) {
            rewardAd = null;
        }
    }

    /**
     * Clears the reference, so showSplash leaves its container as it is until the next successful
     * splash.
     */
    public void destroySplash() {
        if (splashAd != null) {
            splashAd = null;
        }
    }

    /** Package accessors used by the listener and report classes. */
    static String getCodeId(CsjAdManager self) { return self.codeId; }
    static int getDiscount(CsjAdManager self) { return self.discount; }
    static int getEcpm(CsjAdManager self) { return self.ecpm; }
    static TTNativeExpressAd getFeedAd(CsjAdManager self) { return self.feedAd; }
    static View getFeedView(CsjAdManager self) { return self.feedView; }
    /**
     * Returns the live map, so a helper that marks a slot true also stops the pending timeout for
     * that slot from reporting.
     */
    static Map<String, Boolean> getLoadStates(CsjAdManager self) { return self.loadStates; }
    static String getPlatform(CsjAdManager self) { return self.platform; }
    static String getSlotId(CsjAdManager self) { return self.slotId; }
    static String getSlotKey(CsjAdManager self) { return self.slotKey; }
    static boolean isLoadFlag(CsjAdManager self) { return self.loadFlag; }
    /**
     * Sets ecpm directly without the discount scaling of the load callbacks; later reports and
     * getEcpmValue read the value stored here.
     */
    static void setEcpm(CsjAdManager self, int value) { self.ecpm = value; }
    static void setFeedAd(CsjAdManager self, TTNativeExpressAd value) { self.feedAd = value; }
    static void setFeedView(CsjAdManager self, View value) { self.feedView = value; }
}
