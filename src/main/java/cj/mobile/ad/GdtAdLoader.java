/*
 * Loads every ad format offered by the GDT ad SDK (splash, banner, interstitial, full screen,
 * reward video, native express, video flow and self-render native) and reports each request's
 * outcome to an AdLoadCallback. Each load method stores the request values in shared fields,
 * records a request stat, marks the request pending in requestStatus and arms a 2000 ms timeout on
 * a main-thread Handler. Whichever of the SDK's success callback, its failure callback or the
 * timeout runs first settles the request; later ones see the flag and return. On success, bidding
 * mode checks the eCPM against floorPrice and adopts it, then the discount is applied and the
 * price goes to onSuccess. The show, attach, destroy and win/loss methods act on whatever ad
 * object and adTypeCode the latest load left behind, so they only make sense after the matching
 * load.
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
import cj.mobile.download.DownloadConfirmHelper;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJFullListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRenderListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.listener.CJVideoFlowListener;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GdtAdLoader {
    /**
     * Passed as the platform argument to callbacks, logs and stats, and compared with the winner
     * id in sendLossNotification.
     */
    public final String platformName = "gdt";
    public String appKey;
    /**
     * Set by each load method to an AdType constant; the win and loss notifications pick which
     * stored ad object to notify from it, so it always reflects only the most recent load on this
     * instance.
     */
    public int adTypeCode;
    /**
     * Both hold UnifiedInterstitialAD objects: fullScreenAd is built by loadFullScreen and
     * interstitialAd by loadInterstitial.
     */
    public UnifiedInterstitialAD fullScreenAd, interstitialAd;
    /**
     * nativeFeedAd is filled through setNativeFeedAd and serves the VIDEO_FLOW notification
     * branch; nativeAdData is filled through setNativeAdData and serves the RENDER_NATIVE branch.
     */
    public NativeUnifiedADData nativeFeedAd,nativeAdData;
    /**
     * Stored together with the loader-level appId by withAppIdAndPosId and read through getPosId.
     */
    public String posId;
    public  NativeExpressADView expressAdView;
    public boolean fetchOnly;
    /**
     * Starts as the configured floor; a successful load overwrites it with the eCPM (in bidding
     * mode) and then with the discounted price, so later loads on the same instance compare
     * against that result unless setFloorPrice is called again.
     */
    public int floorPrice;
    public RewardVideoAD rewardVideoAd;
    /**
     * Holds the callback of the latest load; the timeout handler reports to this field, not to a
     * copy bound to the request it times out.
     */
    public AdLoadCallback callback;
    public UnifiedBannerView bannerView;
    /**
     * Each load stores its adId argument here; the timeout handler uses it as the id in its error
     * stat.
     */
    public String placementId;
    /**
     * Each load method stores its appId argument here, not its adId argument.
     */
    public String adId;
    public NativeUnifiedAD nativeRenderAd;

    /**
     * When true, load success compares the eCPM with floorPrice and the win and loss notifications
     * are sent; when false the configured floor is kept and both notification methods do nothing.
     */
    public boolean bidding;
    /**
     * Settlement flags keyed by the appId passed to a load: false while pending, true once a
     * result has been reported. Every listener and the timeout read it first, so the callback
     * fires at most once per request. The get calls unbox the value, so the entry must be put
     * before the SDK or the timeout can call back.
     */
    public Map<String , Boolean> requestStatus = new HashMap<>();
    /**
     * Set to true by the timeout handler or setLostBidding; sendLossNotification sends lossReason
     * 2 instead of 1 when it is set.
     */
    public boolean lostBidding;
    /**
     * Discount in ten-thousandths applied to the price after each successful load; 0 leaves the
     * price unchanged.
     */
    public int discountRate;
    public String adTypeName;
    /**
     * Separate from the appId arguments of the load methods; set only by withAppIdAndPosId and
     * passed as GdtAdLoader.this.appId to the win and click reports.
     */
    public String appId;
    /**
     * Read when the reward video is constructed and when an interstitial is shown, so changing it
     * later does not affect an ad already built or shown.
     */
    public boolean soundOn = true;
    public SplashAD splashAd;
    /**
     * Context of the latest load; a null value makes that load fail at once without arming a
     * timeout.
     */
    public android.content.Context context;
    public View nativeView;

    /**
     * Fluent setter; the load listeners also call it to replace the floor with the eCPM and then
     * with the discounted value.
     */
    public GdtAdLoader setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public GdtAdLoader setBidding(boolean bidding) {
        this.bidding = bidding;
        return this;
    }

    public int getFloorPrice(){
        return floorPrice;
    }

    /**
     * Fluent setter; the value is only read by other classes through isFetchOnly.
     */
    public GdtAdLoader setFetchOnly(boolean fetchOnly) {
        this.fetchOnly = fetchOnly;
        return this;
    }

    /**
     * Must be called before loadRewardVideo or showInterstitial to take effect there, since both
     * read the flag when building their options.
     */
    public GdtAdLoader setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
        return this;
    }

    /**
     * Destroys the stored video-flow ad data if present; the field itself is not cleared.
     */
    public void destroyNativeFeedAd() {
        if (nativeFeedAd!=null){
            nativeFeedAd.destroy();
        }
    }

    /**
     * Returns the view stored by setNativeView, or null if none was set.
     */
    public View getNativeView() {
        return nativeView;
    }

    /**
     * Empty; calling it changes no state.
     */
    public void reset(){
        
    }
    /**
     * Passes the inverse of enabled for the android_id and oaid entries, so enabled true sends
     * false for both; the mipaddr and wipaddr entries are false in every case. initSdk calls this
     * with AppConfig.privacyCompliance before the SDK starts.
     */
    public void setPrivacyInfo(boolean enabled){

        Map<String, Boolean> infoMap = new HashMap<>();
        infoMap.put("android_id", !enabled);
        infoMap.put("oaid", !enabled);
        infoMap.put("mipaddr", false);
        infoMap.put("wipaddr", false);
        GlobalSetting.setAgreeReadPrivacyInfo(infoMap);


        // Second settings map with a single entry that also carries the inverse of enabled.
        Map<String, Boolean> motoMap = new HashMap<>();
        motoMap.put("hieib",!enabled);

        GlobalSetting.setConvOptimizeInfo(motoMap);


    }



    /**
     * Destroys the rendered express view if present; the field keeps its reference, so
     * getExpressAdView still returns it afterwards.
     */
    public void destroyExpressAd() {
        if (expressAdView!=null){
            expressAdView.destroy();
        }
    }

    /**
     * Destroys the interstitial if present; the field keeps its reference.
     */
    public void destroyInterstitial() {
        if (interstitialAd!=null){
            interstitialAd.destroy();
        }
    }

    /**
     * Destroys the self-render native data if present; the field keeps its reference.
     */
    public void destroyNativeAdData() {
        if (nativeAdData!=null){
            nativeAdData.destroy();
        }
    }

    /**
     * Only drops the reference without calling into the SDK; afterwards showRewardVideo and the
     * reward branches of the notifications do nothing.
     */
    public void releaseRewardVideo() {
        if (rewardVideoAd!=null){
            rewardVideoAd = null;
        }
    }

    /**
     * Destroys the full-screen ad if present; the field keeps its reference.
     */
    public void destroyFullScreen() {
        if (fullScreenAd!=null){
            fullScreenAd.destroy();
        }
    }

    /**
     * Destroys the banner view if present; the field keeps its reference, so attachBanner would
     * still add it.
     */
    public void destroyBanner() {
        if (bannerView!=null){
            bannerView.destroy();
        }
    }

    /**
     * Shows the splash fetched by loadSplash in the given container; if no load has built one,
     * nothing happens.
     */
    public void showSplash(ViewGroup viewGroup) {
        if (splashAd!=null){
            splashAd.showAd(viewGroup);
        }
    }

    /**
     * Initializes the SDK on a new background thread so the caller is not blocked; the result is
     * only visible through AppConfig.gdtInitState and the log.
     */
    public void initSdk(android.content.Context context, String appId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                this.appToRun(context, appId);

            }

            public void appToRun(android.content.Context context, String appId) {

                // Start time for the elapsed milliseconds logged on success.
                final long time = System.currentTimeMillis();

                // Privacy, app-list and personalization settings are applied before
                // initWithoutStart and start so that they are in place when the SDK starts.
                setPrivacyInfo(AppConfig.privacyCompliance);
                setCollectAppInstallStatus(AppConfig.canUseAppList);
                setPersonalizedState(AppConfig.personalAdsOff);
                // Initialization is split in two: initWithoutStart registers the context and app
                // id, then start runs and reports through the listener.
                GDTAdSdk.initWithoutStart(context, appId);
                GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                    @Override
                    public void onStartSuccess() {
                        // AppConfig.gdtInitState is set to 1 on a successful start and to 2 on a
                        // failed one.
                        AppConfig.gdtInitState = 1;
                        final long time1 = System.currentTimeMillis();

                        // Logs the integrated SDK version and the time since appToRun began; a
                        // start at 1000 ms and success at 1350 ms logs 350.
                        AdLogger.logVerbose("init-gdt", "success-version-" + SDKStatus.getIntegrationSDKVersion() + ":" + (time1 - time));


                    }

                    @Override
                    public void onStartFailed(Exception e) {
                        AppConfig.gdtInitState = 2;
                        // The failure log carries the SDK version but no timing and does not log
                        // the exception.
                        AdLogger.logVerbose("init-gdt", "error-version-" + SDKStatus.getIntegrationSDKVersion());
                    }
                });
            }
        }).start();


    }

    /**
     * Fetches a splash ad without showing it; showSplash displays it later. The load result goes
     * once to callback, while show, click and close events go to splashListener.
     */
    public void loadSplash(android.content.Context context, String appKey, String appId, String adId, final CJSplashListener splashListener, final AdLoadCallback callback) {
        // Recorded before the context check, so loads that fail at once are still counted as
        // requests.
        AdHttpClient.recordRequestStat("gdt", appId, adId);
        this.callback = callback;
        this.appKey = appKey;
        this.placementId = adId;
        this.adId = appId;
        this.context = context;
        this.adTypeCode = AdType.SPLASH;
        this.adTypeName = "splash";
        // Log tag is the type name plus "-load", with "-bidding" appended in bidding mode, giving
        // "splash-load-bidding".
        String typeLoad = adTypeName + "-load";
        if (bidding)
            typeLoad += "-bidding";
        AdLogger.logVerbose(typeLoad, platformName + "-" + appId);
        if (this.context == null) {
            AdHttpClient.recordErrorStat("gdt", appId, adId, "context=null");
            AdLogger.logVerbose(adTypeName, "gdt" + "-" + appId + "-context=null");
            if (callback != null) {
                callback.onError(platformName, appId);
            }
        } else {
            // Handler.removeMessages matches the message object by reference, so the interned
            // appId gives the same String instance here and in the message below; this cancels a
            // pending timeout from an earlier request with the same appId before a new one is
            // armed.
            timeoutHandler.removeMessages(0, appId.intern());
            // The request is marked pending before the SDK call so the listener and the timeout
            // can both unbox the flag.
            requestStatus.put(appId, false);
            Message message = new Message();
            message.obj = appId.intern();
            // Unless a listener settles first, the timeout fires 2000 ms later on the main thread;
            // the message keeps what 0, matching the removeMessages call above.
            timeoutHandler.sendMessageDelayed(message, 2000L);
            // The 2000 passed as the last constructor argument is the SDK's own fetch timeout in
            // milliseconds.
            splashAd = new SplashAD(context, appId, new SplashADListener() {
                @Override
                public void onADDismissed() {
                    if (splashListener != null) {
                        splashListener.onClose();
                    }
                }

                @Override
                public void onNoAD(com.qq.e.comm.util.AdError adError) {
                    // A request already settled by the timeout or an earlier callback is ignored,
                    // so a late no-ad result cannot report a second error.
                    if (requestStatus.get(appId)) {
                        return;
                    }
                    requestStatus.put(appId, true);
                    AdHttpClient.recordErrorStat("gdt", appId, adId, adError.getErrorCode());
                    AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-" + adError.getErrorCode() + "---" + adError.getErrorMsg());
                    if (callback != null) {
                        callback.onError(platformName, appId);
                    }
                }

                @Override
                public void onADPresent() {
                    // On presentation, reports the win with the discounted floorPrice and this
                    // loader's own appId field before notifying the listener.
                    AdHttpClient.reportWinPrice(context, appKey, platformName, appId, floorPrice, discountRate, GdtAdLoader.this.appId, adId, "");
                    if (splashListener != null) {
                        splashListener.onShow();
                    }
                }

                @Override
                public void onADClicked() {
                    // A click sends reportBidLoss with the same price values, then forwards the
                    // click to the listener.
                    AdHttpClient.reportBidLoss(context, appKey, platformName, appId, floorPrice, discountRate, GdtAdLoader.this.appId,adId);
                    if (splashListener != null) {
                        splashListener.onClick();
                    }
                }

                @Override
                public void onADTick(long l) {

                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADLoaded(long l) {
                    // Ignores a load that arrives after the timeout already failed the request.
                    if (requestStatus.get(appId)) {
                        return;
                    }
                    requestStatus.put(appId, true);

                    if (splashAd == null) {
                        AdHttpClient.recordErrorStat("gdt", appId, adId, "ad=null");
                        AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-ad=null");
                        if (callback != null) {
                            callback.onError(platformName, appId);
                        }
                    } else {
                        // In bidding mode the eCPM must reach the floor: with floor 500, an eCPM
                        // of 480 fails the request, while 800 replaces the floor with 800.
                        if (bidding) {
                            if (splashAd.getECPM() < floorPrice) {
                                AdHttpClient.recordErrorStat("gdt", appId, adId, "bidding-eCpm<后台设定");
                                AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-" + splashAd.getECPM() + "-bidding-eCpm<后台设定");
                                if (callback != null) {
                                    callback.onError(platformName, appId);
                                }
                                // Returning skips the discount and the success report; the flag is
                                // already true, so the timeout will not report again.
                                return;
                            } else {
                                setFloorPrice(splashAd.getECPM());
                            }

                        }
                        // discount rate is given in ten-thousandths
                        setFloorPrice((int) (floorPrice * ((10000 - discountRate) / 10000.0)));
                        // The price recorded and reported is already discounted: floor 800 with
                        // discountRate 500 gives (int)(800 × 0.95) = 760, and the cast drops
                        // fractions, so 999 with rate 1 gives 998.
                        AdHttpClient.recordLoadStat("gdt", floorPrice, discountRate, appId, adId);
                        // Download confirmations for this ad go through the shared listener from
                        // DownloadConfirmHelper.
                        splashAd.setDownloadConfirmListener(DownloadConfirmHelper.LISTENER);
                        if (callback != null) {
                            callback.onSuccess("gdt", appId, floorPrice);
                        }

                    }

                }
            }, 2000);
            splashAd.fetchAdOnly();
        }
    }

    /**
     * Loads a banner into bannerView; attachBanner puts it on screen. Unlike loadSplash, the adId
     * argument comes before appId here.
     */
    public void loadBanner(final Activity activity, final String appKey, String adId, String appId,  final CJBannerListener bannerListener, final AdLoadCallback callback) {
        AdHttpClient.recordRequestStat(platformName, appId, adId);
        this.callback = callback;
        this.appKey = appKey;
        this.placementId = adId;
        this.adId = appId;
        this.context = activity;
        this.adTypeCode = AdType.BANNER;
        this.adTypeName = "banner";
        String typeLoad = adTypeName + "-load";
        if (bidding)
            typeLoad += "-bidding";
        AdLogger.logVerbose(typeLoad, platformName + "-" + appId);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(platformName, appId, adId, "context=null");
            AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-context=null");
            if (callback != null) {
                callback.onError(platformName, appId);
            }
        } else {
            // Cancels an earlier timeout for the same interned appId before arming a new one, as
            // in loadSplash.
            timeoutHandler.removeMessages(0, appId.intern());
            requestStatus.put(appId, false);
            Message message = new Message();
            message.obj = appId.intern();
            timeoutHandler.sendMessageDelayed(message, 2000L);

            // Follows the same settle-once pattern as the splash listener, but the win report is
            // sent on exposure rather than on presentation.
            bannerView = new UnifiedBannerView(activity, appId, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(com.qq.e.comm.util.AdError adError) {
                    if (requestStatus.get(appId)) {
                        return;
                    }
                    requestStatus.put(appId, true);
                    AdHttpClient.recordErrorStat(platformName, appId, adId, adError.getErrorCode());
                    AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-" + adError.getErrorCode() + "---" + adError.getErrorMsg());
                    if (callback != null) {
                        callback.onError(platformName, appId);
                    }
                }

                @Override
                public void onADReceive() {
                    if (requestStatus.get(appId)) {
                        return;
                    }
                    requestStatus.put(appId, true);

                    if (bannerView == null) {
                        AdHttpClient.recordErrorStat(platformName, appId, adId, "ad=null");
                        AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-ad=null");
                        if (callback != null) {
                            callback.onError(platformName, appId);
                        }
                    } else {
                        if (bidding) {
                            // Bidding check: an eCPM under the floor fails the request, otherwise
                            // the eCPM becomes the new floor before discounting.
                            if (bannerView.getECPM() < floorPrice) {
                                AdHttpClient.recordErrorStat(platformName, appId, adId, "bidding-eCpm<后台设定");
                                AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-" + bannerView.getECPM() + "-bidding-eCpm<后台设定");
                                if (callback != null) {
                                    callback.onError(platformName, appId);
                                }
                                return;
                            } else {
                                setFloorPrice(bannerView.getECPM());
                            }

                        }
                        // Same discount as the splash path: floor 1000 with discountRate 2500
                        // gives 750.
                        setFloorPrice((int) (floorPrice * ((10000 - discountRate) / 10000.0)));
                        AdHttpClient.recordLoadStat(platformName, floorPrice, discountRate, appId, adId);
                        bannerView.setDownloadConfirmListener(DownloadConfirmHelper.LISTENER);
                        if (callback != null) {
                            callback.onSuccess(platformName, appId, floorPrice);
                        }

                    }


                }

                @Override
                public void onADExposure() {
                    AdHttpClient.reportWinPrice(activity, appKey, platformName, appId, floorPrice, discountRate, GdtAdLoader.this.appId, adId, "");
                    if (bannerListener != null) {
                        bannerListener.onShow();
                    }
                }

                @Override
                public void onADClicked() {
                    // A click sends reportBidLoss with the current price values before notifying
                    // the listener.
                    AdHttpClient.reportBidLoss(activity, appKey, platformName, appId, floorPrice, discountRate, GdtAdLoader.this.appId,adId);
                    if (bannerListener != null) {
                        bannerListener.onClick();
                    }
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {
                    if (bannerListener != null) {
                        bannerListener.onClose();
                    }
                }
            });
            // loadAD starts the request; setRefresh(0) is applied to the view afterwards.
            bannerView.loadAD();
            bannerView.setRefresh(0);
        }
    }

    /**
     * A View can have only one parent and addView throws if it already has one, so the banner is
     * detached from any earlier container first; without a loaded banner nothing is added.
     */
    public void attachBanner(ViewGroup viewGroup) {
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            viewGroup.addView(bannerView);
        }
    }

    /**
     * The interstitial needs an Activity; a non-Activity context fails at once with an error stat
     * and no timeout is armed. The adId field receives appId before the request stat is recorded.
     */
    public void loadInterstitial(android.content.Context context, final String appId, final String adId,  String appKey,final CJInterstitialListener interstitialListener, final AdLoadCallback callback) {
        this.adId = appId;
        this.callback = callback;
        this.appKey = appKey;
        this.placementId = adId;
        this.context = context;
        this.adTypeCode = AdType.INTERSTITIAL;
        this.adTypeName = "interstitial";
        String typeLoad = adTypeName + "-load";
        if (bidding)
            typeLoad += "-bidding";
        AdLogger.logVerbose(typeLoad, platformName + "-" + appId);
        AdHttpClient.recordRequestStat(platformName, appId, adId);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(platformName, appId, adId, "context=null");
            AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-context=null");
            if (callback != null) {
                callback.onError(platformName, appId);
            }
        } else {
            if (!(this.context instanceof Activity)) {
                AdHttpClient.recordErrorStat(platformName, appId, adId, "context不属于Activity");
                AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-context不属于Activity");
                if (callback != null) {
                    callback.onError(platformName, appId);
                }
            } else {
                final Activity activity = (Activity) context;
                // Cancels any pending timeout for this interned appId and arms a new one, as in
                // the other Activity-based loads.
                timeoutHandler.removeMessages(0, appId.intern());
                requestStatus.put(appId, false);
                Message message = new Message();
                message.obj = appId.intern();
                timeoutHandler.sendMessageDelayed(message, 2000L);
                interstitialAd = new UnifiedInterstitialAD(activity, appId, new UnifiedInterstitialADListener() {
                    @Override
                    public void onNoAD(com.qq.e.comm.util.AdError adError) {
                        if (requestStatus.get(appId)) {
                            return;
                        }
                        requestStatus.put(appId, true);
                        AdHttpClient.recordErrorStat(platformName, appId, adId, adError.getErrorCode());
                        AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-" + adError.getErrorCode() + "---" + adError.getErrorMsg());
                        if (callback != null) {
                            callback.onError(platformName, appId);
                        }
                    }

                    @Override
                    public void onADReceive() {


                        // Ignores a receive that arrives after the request was settled.
                        if (requestStatus.get(appId)) {
                            return;
                        }
                        requestStatus.put(appId, true);

                        if (interstitialAd == null) {
                            AdHttpClient.recordErrorStat(platformName, appId, adId, "ad=null");
                            AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-ad=null");
                            if (callback != null) {
                                callback.onError(platformName, appId);
                            }
                        } else {
                            if (bidding) {
                                // Bidding check against the floor; here the error callback is
                                // invoked directly on failure.
                                if (interstitialAd.getECPM() < floorPrice) {
                                    AdHttpClient.recordErrorStat(platformName, appId, adId, "bidding-eCpm<后台设定");
                                    AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-" + interstitialAd.getECPM() + "-bidding-eCpm<后台设定");
                                    callback.onError(platformName, appId);
                                    return;
                                } else {
                                    setFloorPrice(interstitialAd.getECPM());
                                }

                            }
                            // Applies the discount in ten-thousandths to the chosen price before
                            // it is reported.
                            setFloorPrice((int) (floorPrice * ((10000 - discountRate) / 10000.0)));
                            AdHttpClient.recordLoadStat(platformName, floorPrice, discountRate, appId, adId);
                            if (interstitialAd != null) {
                                interstitialAd.setDownloadConfirmListener(DownloadConfirmHelper.LISTENER);
                            }
                            if (callback != null) {
                                callback.onSuccess(platformName, appId, floorPrice);
                            }


                        }


                    }

                    @Override
                    public void onADExposure() {

                    }

                    @Override
                    public void onADOpened() {
                        // The win report is tied to opening the interstitial rather than to
                        // exposure.
                        AdHttpClient.reportWinPrice(context, appKey, platformName, appId, floorPrice, discountRate, GdtAdLoader.this.appId, adId, "");
                        if (interstitialListener != null) {
                            interstitialListener.onShow();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        AdHttpClient.reportBidLoss(context, appKey, platformName, appId, floorPrice, discountRate, GdtAdLoader.this.appId,adId);
                        if (interstitialListener != null) {
                            interstitialListener.onClick();
                        }
                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADClosed() {
                        if (interstitialListener != null) {
                            interstitialListener.onClose();
                        }
                    }

                    @Override
                    public void onRenderSuccess() {

                    }

                    @Override
                    public void onRenderFail() {

                    }

                    @Override
                    public void onVideoCached() {

                    }
                });
                // Only loads; showInterstitial sets the video options and shows the ad.
                interstitialAd.loadAD();

            }
        }
    }

    /**
     * Video options are set at show time, so the current soundOn value applies: soundOn false
     * gives muted playback. The auto-play policy is fixed at 1.
     */
    public void showInterstitial(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(1)
                    .setAutoPlayMuted(!soundOn)
                    .build());
            interstitialAd.show(activity);
        }
    }

    /**
     * Sets the loader-level appId and posId, which are separate from the appId passed to each load
     * and are used in win and click reports.
     */
    public GdtAdLoader withAppIdAndPosId(String appId, String posId) {
        this.appId = appId;
        this.posId = posId;
        return this;
    }

    // Fails a pending request that got no result before the delayed message arrived
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message object is the appId of the request being timed out; the Activity-based
            // loads and the splash load pass the interned string.
            String appId = (String) msg.obj;
            // If a listener already settled the request nothing happens; otherwise the request is
            // failed and marked settled, so a late SDK result is ignored.
            if (requestStatus.get(appId)) {
                return;
            }
            // Records that this loader lost by timeout, which later selects lossReason 2.
            lostBidding = true;
            requestStatus.put(appId, true);
            AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "----timeOut");
            // Uses placementId, the adId argument of the most recent load, which may belong to a
            // different request if loads overlap.
            AdHttpClient.recordErrorStat(platformName, appId, placementId, "timeOut");
            if (callback != null) {
                callback.onError(platformName, appId);
            }
        }
    };

    /**
     * Loads a full-screen ad through UnifiedInterstitialAD using loadFullScreenAD; showFullScreen
     * displays it. The same settle-once pattern as the other loads applies.
     */
    public void loadFullScreen(Activity activity, String adId, String appId, final String appKey, final CJFullListener fullListener, final AdLoadCallback callback) {
        this.adId = appId;
        this.callback = callback;
        this.appKey = appKey;
        this.placementId = adId;
        this.context = activity;
        this.adTypeCode = AdType.FULL_SCREEN;
        this.adTypeName = "fullScreen";
        String typeLoad = adTypeName + "-load";
        if (bidding)
            typeLoad += "-bidding";
        AdLogger.logVerbose(typeLoad, platformName + "-" + appId);
        AdHttpClient.recordRequestStat(platformName, appId, adId);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(platformName, appId, adId, "context=null");
            AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-context=null");
            if (callback != null) {
                callback.onError(platformName, appId);
            }
        } else {
            timeoutHandler.removeMessages(0, appId.intern());
            requestStatus.put(appId, false);
            Message message = new Message();
            message.obj = appId.intern();
            timeoutHandler.sendMessageDelayed(message, 2000L);
            fullScreenAd = new UnifiedInterstitialAD(activity, appId, new UnifiedInterstitialADListener() {


                @Override
                public void onNoAD(com.qq.e.comm.util.AdError adError) {
                    // Ignores a no-ad result for a request already settled.
                    if (requestStatus.get(appId)) {
                        return;
                    }
                    requestStatus.put(appId, true);
                    AdHttpClient.recordErrorStat(platformName, appId, adId, adError.getErrorCode());
                    if (callback != null) {
                        callback.onError(platformName, appId);
                    }
                    AdLogger.logVerbose(adTypeName, platformName + adError.getErrorCode() + "---" + adError.getErrorMsg());
                }

                @Override
                public void onADReceive() {
                    if (requestStatus.get(appId)) {
                        return;
                    }
                    requestStatus.put(appId, true);

                    if (fullScreenAd == null) {
                        AdHttpClient.recordErrorStat(platformName, appId, adId, "ad=null");
                        AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-ad=null");
                        if (callback != null) {
                            callback.onError(platformName, appId);
                        }
                    } else {
                        if (bidding) {
                            // Bidding check: an eCPM under the floor ends the request as an error,
                            // otherwise the eCPM becomes the floor.
                            if (fullScreenAd.getECPM() < floorPrice) {
                                AdHttpClient.recordErrorStat(platformName, appId, adId, "bidding-eCpm<后台设定");
                                AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-" + fullScreenAd.getECPM() + "-bidding-eCpm<后台设定");
                                callback.onError(platformName, appId);
                                return;
                            } else {
                                setFloorPrice(fullScreenAd.getECPM());
                            }

                        }
                        // Discount in ten-thousandths applied before the success report.
                        setFloorPrice((int) (floorPrice * ((10000 - discountRate) / 10000.0)));
                        AdHttpClient.recordLoadStat(platformName, floorPrice, discountRate, appId, adId);
                        if (fullScreenAd != null) {
                            fullScreenAd.setDownloadConfirmListener(DownloadConfirmHelper.LISTENER);
                        }
                        if (callback != null) {
                            callback.onSuccess(platformName, appId, floorPrice);
                        }
                    }

                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADOpened() {
                    // The win report is sent when the full-screen ad opens.
                    AdHttpClient.reportWinPrice(activity, appKey, platformName, appId, floorPrice, discountRate, GdtAdLoader.this.appId,adId,"");
                    if (fullListener != null) {
                        fullListener.onShow();
                    }
                }

                @Override
                public void onADClicked() {
                    AdHttpClient.reportBidLoss(activity, appKey, platformName, appId, floorPrice, discountRate, GdtAdLoader.this.appId,adId);
                    if (fullListener != null) {
                        fullListener.onClick();
                    }
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {
                    if (fullListener != null) {
                        fullListener.onClose();
                    }
                }

                @Override
                public void onRenderSuccess() {

                }

                @Override
                public void onRenderFail() {

                }

                @Override
                public void onVideoCached() {

                }
            });
            // Only video completion is forwarded, as onVideoEnd; the other media events are
            // ignored.
            UnifiedInterstitialMediaListener mediaListener = new UnifiedInterstitialMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady(long l) {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoComplete() {
                    if (fullListener != null) {
                        fullListener.onVideoEnd();
                    }
                }

                @Override
                public void onVideoError(com.qq.e.comm.util.AdError adError) {

                }

                @Override
                public void onVideoPageOpen() {

                }

                @Override
                public void onVideoPageClose() {

                }
            };
            // The media listener and video option are set before loadFullScreenAD; playback is
            // unmuted whatever soundOn holds.
            fullScreenAd.setMediaListener(mediaListener);
            fullScreenAd.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(false).build());

            fullScreenAd.loadFullScreenAD();
        }
    }



    /**
     * Shows the full-screen ad loaded by loadFullScreen; nothing happens if none was built.
     */
    public void showFullScreen(Activity activity) {
        if (fullScreenAd != null) {
            fullScreenAd.showFullScreenAD(activity);
        }
    }


    /**
     * Only ever disables collection; with enabled true nothing is set, so the SDK keeps its
     * earlier or default setting.
     */
    public void setCollectAppInstallStatus(boolean enabled) {
        if (!enabled) {
            GlobalSetting.setEnableCollectAppInstallStatus(false);
        }


    }

    /**
     * Maps true to 1 and false to 0; initSdk passes AppConfig.personalAdsOff.
     */
    public void setPersonalizedState(boolean enabled) {
        if (enabled) {
            GlobalSetting.setPersonalizedState(1);
        } else {
            GlobalSetting.setPersonalizedState(0);
        }
    }

    /**
     * Shows the reward video stored by loadRewardVideo; after releaseRewardVideo nothing happens.
     */
    public void showRewardVideo(Activity activity) {
        if (rewardVideoAd != null) {
            rewardVideoAd.showAD();
        }
    }






    /**
     * Reward results are handled by RewardVideoListener, which receives this loader and the
     * request values; soundOn is passed into the RewardVideoAD constructor, so it must be set
     * before this call.
     */
    public void loadRewardVideo(final Context context, String appId, String appKey, String adId, final CJRewardListener rewardListener, final AdLoadCallback callback) {
        this.adId = appId;
        String typeLoad = "reward-load";
        if (bidding)
            typeLoad += "-bidding";
        AdLogger.logVerbose(typeLoad, platformName + "-" + appId);
        this.callback = callback;
        this.appKey = appKey;
        this.placementId = adId;
        this.context = context;
        this.adTypeCode = AdType.REWARD;
        this.adTypeName = "reward";
        AdHttpClient.recordRequestStat(platformName, appId, adId);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(platformName, appId, adId, "context=null");
            AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-context=null");
            if (callback != null) {
                callback.onError(platformName, appId);
            }
        } else {
            // Marks the request pending before the ad and its listener are created.
            requestStatus.put(appId, false);
            rewardVideoAd = new RewardVideoAD(this.context, appId, new RewardVideoListener(this, appId, adId, callback, context, appKey, rewardListener), soundOn);
            // The download listener is attached before loadAD so it covers the loaded ad.
            rewardVideoAd.setDownloadConfirmListener(DownloadConfirmHelper.LISTENER);
            Message message = new Message();
            message.obj = appId;
            // The timeout is armed before loadAD, so a request that never answers is failed after
            // 2000 ms.
            timeoutHandler.sendMessageDelayed(message, 2000L);
            rewardVideoAd.loadAD();
        }
    }


    /**
     * Rate in ten-thousandths: 500 takes 5% off the price after each successful load.
     */
    public GdtAdLoader setDiscountRate(int rate) {
        this.discountRate = rate;
        return this;
    }

    /**
     * Reports a lost auction to the ad object of the latest load type, with the winner's price as
     * expectCostPrice.
     */
    public void sendLossNotification(int winnerPrice, boolean isBidding, String appId) {
        // Nothing is sent unless the loader's bidding field is true; the isBidding argument only
        // selects the winner id below.
        if (bidding) {
            Map<String, Object> map = new HashMap<>();
            map.put("expectCostPrice", winnerPrice);
            // lossReason is 2 after this loader timed out and 1 otherwise.
            if (lostBidding) {
                map.put("lossReason", 2);

            } else {
                map.put("lossReason", 1);
            }
            String winnerAdn;
            // Winner id: an appId equal to "gdt" gives "4" when isBidding is true and "1" when
            // false; any other appId gives "2". So ("gdt", true) sends "4" and ("other", true)
            // sends "2".
            if (appId.equals(platformName)) {
                winnerAdn = isBidding ? "4" : "1";
            } else {
                winnerAdn = "2";
            }
            map.put("adnId", winnerAdn);

            // Dispatch follows adTypeCode; FULL_SCREEN has no branch, so no loss notification is
            // sent after a full-screen load.
            if (adTypeCode == AdType.REWARD) {
                if (rewardVideoAd != null) {
                    rewardVideoAd.sendLossNotification(map);
                }
            } else if (adTypeCode == AdType.SPLASH) {
                if (splashAd != null) {
                    splashAd.sendLossNotification(map);
                }
            } else if (adTypeCode == AdType.INTERSTITIAL) {
                if (interstitialAd != null) {
                    interstitialAd.sendLossNotification(map);
                }
            } else if (adTypeCode == AdType.VIDEO_FLOW) {
                if (nativeFeedAd != null) {
                    nativeFeedAd.sendLossNotification(map);
                }
            } else if (adTypeCode == AdType.BANNER) {
                if (bannerView != null) {
                    bannerView.sendLossNotification(map);
                }

            } else if (adTypeCode == AdType.NATIVE_EXPRESS) {
                if (expressAdView != null) {
                    expressAdView.sendLossNotification(map);
                }
            } else if(adTypeCode == AdType.RENDER_NATIVE){
                if (nativeAdData != null) {
                    nativeAdData.sendLossNotification(map);
                }
            }


        }
    }

    /**
     * Reports a won auction; expectCostPrice is floorPrice as left by the load, already
     * discounted, so an eCPM of 800 with rate 500 sends 760, and secPrice is sent as
     * highestLossPrice.
     */
    public void sendWinNotification(int secPrice) {
        if (bidding) {
            Map<String, Object> winMap = new HashMap<>();
            winMap.put("expectCostPrice", floorPrice);
            winMap.put("highestLossPrice", secPrice);
            // Same dispatch as the loss notification; a full-screen load receives no win
            // notification.
            if (adTypeCode == AdType.REWARD) {
                if (rewardVideoAd != null) {
                    rewardVideoAd.sendWinNotification(winMap);
                }
            } else if (adTypeCode == AdType.SPLASH) {
                if (splashAd != null) {
                    splashAd.sendWinNotification(winMap);
                }
            } else if (adTypeCode == AdType.INTERSTITIAL) {
                if (interstitialAd != null) {
                    interstitialAd.sendWinNotification(winMap);
                }
            } else if (adTypeCode == AdType.VIDEO_FLOW) {
                if (nativeFeedAd != null) {
                    nativeFeedAd.sendWinNotification(winMap);
                }
            } else if (adTypeCode == AdType.BANNER) {
                if (bannerView != null) {
                    bannerView.sendWinNotification(winMap);
                }

            } else if (adTypeCode == AdType.NATIVE_EXPRESS) {
                if (expressAdView != null) {
                    expressAdView.sendWinNotification(winMap);
                }
            } else if(adTypeCode == AdType.RENDER_NATIVE){
                if (nativeAdData != null) {
                    nativeAdData.sendWinNotification(winMap);
                }
            }


        }
    }

    /**
     * Requests one native express ad at the given size in pixels, renders it, and settles the
     * request only after rendering succeeds or fails.
     */
    public void loadNativeExpress(Context context, String appKey, String adId,  int width, int height, final int count, String appId, final CJNativeExpressListener nativeExpressListener, final AdLoadCallback callback) {
        this.adId = appId;
        String typeLoad = "nativeExpress-load";
        if (bidding)
            typeLoad += "-bidding";
        AdLogger.logVerbose(typeLoad, platformName + "-" + appId);
        this.callback = callback;
        this.appKey = appKey;
        this.placementId = adId;
        this.context = context;
        this.adTypeCode = AdType.NATIVE_EXPRESS;
        this.adTypeName = "nativeExpress";
        AdHttpClient.recordRequestStat(platformName, appId, adId);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(platformName, appId, adId, "context=null");
            AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-context=null");
            if (callback != null) {
                callback.onError(platformName, appId);
            }
        } else {
            // Marks the request pending and arms the 2000 ms timeout, which also covers rendering
            // time.
            requestStatus.put(appId, false);
            Message message = new Message();
            message.obj = appId;
            timeoutHandler.sendMessageDelayed(message, 2000L);
            // SignUtil.pxToDip converts the pixel sizes to dp, the units ADSize is built with
            // here.
            int dpWidth = SignUtil.pxToDip(context, width);
            int dpHeight = SignUtil.pxToDip(context, height);
            // a size of 0 means wrap content
            if (width == 0) {
                dpWidth = -2;
            }

            if (height == 0) {
                dpHeight = -2;
            }


            NativeExpressAD nativeExpressAD = new NativeExpressAD(this.context, new ADSize(dpWidth, dpHeight), appId, new NativeExpressAD.NativeExpressADListener() {

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    // Ignores a load result for a request that is already settled.
                    if (requestStatus.get(appId)) {
                        return;
                    }
                    // An empty or null list settles the request as failure at once; no error stat
                    // is recorded on this path.
                    if (list == null || list.size() == 0) {
                        AdLogger.logVerbose(adTypeName, platformName + "---list.size()=0");
                        requestStatus.put(appId, true);
                        callback.onError(platformName, appId);
                        return;
                    }
                    // Only the first view is rendered; the flag stays false, so the render
                    // callbacks or the timeout settle the request.
                    list.get(0).render();
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    // A render failure after settlement is ignored; otherwise it fails the request
                    // with a renderFail stat.
                    if (requestStatus.get(appId)) {
                        return;
                    }
                    requestStatus.put(appId, true);
                    AdHttpClient.recordErrorStat(platformName, appId, adId, "renderFail");
                    AdLogger.logVerbose("NativeExpress", platformName + "-" + appId + "---renderFail");
                    callback.onError(platformName, appId);
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    if (requestStatus.get(appId)) {
                        return;
                    }
                    requestStatus.put(appId, true);
                    // The rendered view becomes expressAdView, used by getExpressAdView and by the
                    // notifications.
                    expressAdView = nativeExpressADView;

                    if (expressAdView == null) {
                        AdHttpClient.recordErrorStat(platformName, appId, adId, "ad=null");
                        AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-ad=null");
                        if (callback != null) {
                            callback.onError(platformName, appId);
                        }
                    } else {
                        if (bidding) {
                            // Bidding check on the rendered view's eCPM; below the floor the
                            // request fails and the view stays stored in expressAdView.
                            if (expressAdView.getECPM() < floorPrice) {
                                AdHttpClient.recordErrorStat(platformName, appId, adId, "bidding-eCpm<后台设定");
                                AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-bidding-eCpm<后台设定");
                                if (callback != null) {
                                    callback.onError(platformName, appId);
                                }
                                return;
                            } else {
                                setFloorPrice(expressAdView.getECPM());
                            }

                        }
                        // The view is tagged "0" before success is reported.
                        expressAdView.setTag("0");

                        // Discount in ten-thousandths applied before the price is recorded and
                        // reported.
                        setFloorPrice((int) (floorPrice * ((10000 - discountRate) / 10000.0)));
                        AdHttpClient.recordLoadStat(platformName, floorPrice, discountRate, appId, adId);
                        if (callback != null) {
                            callback.onSuccess(platformName, appId, floorPrice);
                        }
                    }



                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {

                    // Exposure sends the win report and then calls the listener directly, so
                    // nativeExpressListener must be non-null.
                    AdHttpClient.reportWinPrice(context, appKey, platformName, appId, floorPrice, discountRate, GdtAdLoader.this.appId,adId,"");
                    nativeExpressListener.onShow(nativeExpressADView);
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    AdHttpClient.reportBidLoss(context, appKey, platformName, appId, floorPrice, discountRate, GdtAdLoader.this.appId,adId);
                    nativeExpressListener.onClick(nativeExpressADView);
                }

                // The listener is notified first, then the closed view is destroyed.
                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    nativeExpressListener.onClose(nativeExpressADView);
                    nativeExpressADView.destroy();

                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onNoAD(AdError adError) {

                    // A no-ad result after settlement is ignored; otherwise it fails the request.
                    if (requestStatus.get(appId)) {
                        return;
                    }
                    requestStatus.put(appId, true);
                    AdHttpClient.recordErrorStat(platformName, appId, adId, adError.getErrorCode());
                    AdLogger.logVerbose("NativeExpress", platformName + "-" + appId + adError.getErrorCode() + "---" + adError.getErrorMsg());
                    callback.onError(platformName, appId);
                }


            });
            // Auto-play policy 0 with muted playback is set on the loader before loadAD.
            nativeExpressAD.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)
                    .build());
            // Requests a single ad, matching the single render in onADLoaded.
            nativeExpressAD.loadAD(1);
        }
    }

    public View getExpressAdView() {
        return expressAdView;
    }



    /**
     * Loads one video-flow ad; results go to UnifiedVideoLoadListener, which receives this loader
     * and the request values.
     */
    public void loadVideoFlow(Activity activity, final String appId, String adId, final String appKey, final CJVideoFlowListener videoFlowListener, final AdLoadCallback callback) {
        this.adId = appId;
        String typeLoad = "videoFlow-load";
        if (bidding)
            typeLoad += "-bidding";
        AdLogger.logVerbose(typeLoad, platformName + "-" + appId);
        this.callback = callback;
        this.appKey = appKey;
        this.placementId = adId;
        this.context = activity;
        this.adTypeCode = AdType.VIDEO_FLOW;
        this.adTypeName = "videoFlow";
        AdHttpClient.recordRequestStat(platformName, appId, adId);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(platformName, appId, adId, "context=null");
            AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-context=null");
            if (callback != null) {
                callback.onError(platformName, appId);
            }
        } else {
            // Marks the request pending and arms the 2000 ms timeout before loading.
            requestStatus.put(appId, false);
            Message message = new Message();
            message.obj = appId;
            timeoutHandler.sendMessageDelayed(message, 2000L);

            NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(activity, appId, new UnifiedVideoLoadListener(this, appId, adId, callback, activity, videoFlowListener, appKey));

            // Limits accepted videos to durations between 15 and 60.
            nativeUnifiedAD.setMaxVideoDuration(60);
            nativeUnifiedAD.setMinVideoDuration(15);
            // Requests a single ad.
            nativeUnifiedAD.loadData(1);
        }
    }

    /**
     * Returns the self-render native data stored by setNativeAdData.
     */
    public NativeUnifiedADData getNativeAdData() {
        return nativeAdData;
    }

    /**
     * Loads one self-render native ad; results go to RenderAdLoadListener with this loader and the
     * request values.
     */
    public void loadRenderNative(android.content.Context context, final String appId, String appKey, String adId,final CJRenderListener renderListener, final AdLoadCallback callback) {
        this.adId = appId;
        this.callback = callback;
        this.appKey = appKey;
        this.placementId = adId;
        this.context = context;
        this.adTypeCode = AdType.RENDER_NATIVE;
        this.adTypeName = "renderNative";
        String typeLoad = adTypeName + "-load";
        if (bidding)
            typeLoad += "-bidding";
        AdHttpClient.recordRequestStat(platformName, appId, adId);
        AdLogger.logVerbose(typeLoad, platformName + "-" + appId);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(platformName, appId, adId, "context=null");
            AdLogger.logVerbose(adTypeName, platformName + "-" + appId + "-context=null");
            if (callback != null) {
                callback.onError(platformName, appId);
            }
        } else {
            // Marks the request pending and arms the 2000 ms timeout before loading.
            requestStatus.put(appId, false);
            Message message = new Message();
            message.obj = appId;
            timeoutHandler.sendMessageDelayed(message, 2000L);
            nativeRenderAd = new NativeUnifiedAD(this.context, appId, new RenderAdLoadListener(this,appId,adId,callback,context,appKey,renderListener));

            // Only a minimum video duration of 10 is set here.
            nativeRenderAd.setMinVideoDuration(10);
            nativeRenderAd.loadData(1);
        }
    }

    public void setNativeView(View view) {
        this.nativeView = view;
    }

    /**
     * Replaces the view that getExpressAdView returns and that the NATIVE_EXPRESS notifications
     * use.
     */
    public void setExpressAdView(NativeExpressADView expressAdView) {
        this.expressAdView = expressAdView;
    }

    /**
     * The stored data is the target of the RENDER_NATIVE win and loss notifications.
     */
    public void setNativeAdData(NativeUnifiedADData nativeAdData) {
        this.nativeAdData = nativeAdData;
    }

    /** Package accessors used by the listener and report classes. */
    static String getAdTypeName(GdtAdLoader self) { return self.adTypeName; }
    static String getAppId(GdtAdLoader self) { return self.appId; }
    static int getDiscountRate(GdtAdLoader self) { return self.discountRate; }
    static NativeUnifiedADData getNativeFeedAd(GdtAdLoader self) { return self.nativeFeedAd; }
    static String getPosId(GdtAdLoader self) { return self.posId; }
    /**
     * Returns the live map, so writes made by listener classes settle requests for the timeout
     * handler as well.
     */
    static Map<String, Boolean> getRequestStatus(GdtAdLoader self) { return self.requestStatus; }
    static RewardVideoAD getRewardVideoAd(GdtAdLoader self) { return self.rewardVideoAd; }
    static boolean isBidding(GdtAdLoader self) { return self.bidding; }
    static boolean isFetchOnly(GdtAdLoader self) { return self.fetchOnly; }
    /**
     * Lets other classes mark the loader as lost, which switches lossReason to 2.
     */
    static void setLostBidding(GdtAdLoader self, boolean value) { self.lostBidding = value; }
    /**
     * The stored value is the target of the VIDEO_FLOW win and loss notifications and of
     * destroyNativeFeedAd.
     */
    static void setNativeFeedAd(GdtAdLoader self, NativeUnifiedADData value) { self.nativeFeedAd = value; }
}
