/*
 * Wraps one ad SDK behind a loader that can load and show a splash, interstitial, rewarded video,
 * native express or banner ad, reporting outcomes to an AdLoadCallback and to AdHttpClient stats.
 * Each load method stores its ids and callback in shared fields, records adKind and adType, arms a
 * 2000 ms main-thread timeout and creates the SDK ad object. The inline splash and interstitial
 * listeners and the timeout each check and set the shared loaded flag, so only the first of them
 * reports. On success the price is settled and passed to onSuccess, and notifyBidWin or
 * notifyBidLoss later sends the auction result to the ad object matching adKind.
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
import cj.mobile.core.DeviceIdHelper;
import cj.mobile.version.ZyVersion;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.zy.ad.BannerAd;
import cj.mobile.zy.ad.InterstitialAd;
import cj.mobile.zy.ad.InterstitialAdListener;
import cj.mobile.zy.ad.LYAd;
import cj.mobile.zy.ad.LYAdSdkController;
import cj.mobile.zy.ad.NativeAd;
import cj.mobile.zy.ad.RewardVideoAd;
import cj.mobile.zy.ad.SplashAd;
import cj.mobile.zy.ad.SplashAdListener;

import java.util.Map;

/**
 * One instance tracks one request at a time: every load method overwrites the ids, callback,
 * adKind and adType fields and cancels any pending timeout, so starting a second load on the same
 * loader abandons the first one's bookkeeping.
 */
public class ZyAdLoader
{
    public String appId;

    public String posId;

    /**
     * Starts empty and is replaced only in the splash success path, from a non-null "resId" entry
     * in the ad's media extra map.
     */
    public String resId = "";

    public String sourceId;

    public AdLoadCallback loadListener;

    public Context context;

    public String reportKey;

    public String reportValue;

    /**
     * Used as the tag in every log line and stat call, and passed to onSuccess and onError so the
     * callback can tell which platform answered.
     */
    public final String platform = "zy";

    /**
     * Selects which ad object notifyBidWin and notifyBidLoss address. It is set at the start of
     * each load method, before the context check, so it changes even when the load then fails
     * immediately.
     */
    public int adKind;

    public CJInterstitialListener interstitialListener;

    public SplashAd splashAd;

    public InterstitialAd interstitialAd;

    public RewardVideoAd rewardVideoAd;

    public NativeAd nativeAd;

    public BannerAd bannerAd;

    public View bannerView;

    /**
     * Holds the configured value until a load succeeds. It is then overwritten in place with the
     * winning bid (bidding mode) and the discounted result, which is what onSuccess, the stats and
     * the show-time reports read.
     */
    public int price = 0;

    public int discountRate = 0;

    /**
     * The setters return this so that configuration can be chained before calling a load method;
     * they must run before the load because bidding, price and discountRate are read in the
     * success callback.
     */
    public ZyAdLoader setBidding(boolean bidding) {
        this.bidding = bidding;
        return this;
    }

    public ZyAdLoader setFallbackEnabled(boolean fallbackEnabled) {
        this.fallbackEnabled = fallbackEnabled;
        return this;
    }

    public ZyAdLoader setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
        return this;
    }

    /**
     * A value of 0, the default, means showSplashAd leaves the splash's own countdown unchanged.
     */
    public ZyAdLoader setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
        return this;
    }

    /**
     * In bidding mode this is the minimum bid. Otherwise it is the base price that discountRate is
     * deducted from.
     */
    public ZyAdLoader setPrice(int price) {
        this.price = price;
        return this;
    }

    /**
     * reportKey is passed to reportWinPrice and reportBidLoss; reportValue is only stored and
     * exposed through getReportValue.
     */
    public ZyAdLoader setReportParams(String reportKey, String reportValue) {
        this.reportKey = reportKey;
        this.reportValue = reportValue;
        return this;
    }

    /**
     * Returns whatever was last stored through setAdView, or null if nothing has set it.
     */
    public View getAdView() {
        return adView;
    }

    // Reports a timeout when neither a load nor a failure callback arrived in time
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread because the Handler is bound to the main Looper, so it does not
        // race with main-thread callbacks on the loaded flag.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Uses the position id carried in the message, which the load method put there when
            // arming the timeout, rather than the posId field.
            String posId = (String) msg.obj;

            // If a load or failure callback already set loaded, the timeout does nothing. Setting
            // loaded here makes any later SDK callback for the same request return early, so the
            // callback hears about this request only once.
            if (loaded) return;
            loaded = true;

            AdLogger.logVerbose(adType, platform + "-" + posId + "----timeOut");
            AdHttpClient.recordErrorStat(platform, posId, sourceId, "timeOut");
            loadListener.onError(platform, posId);
        }
    };

    /**
     * Shared by the timeout and the inline load callbacks as a first-one-wins latch; each load
     * method resets it to false before arming the timeout.
     */
    public boolean loaded = false;

    /**
     * A lowercase label such as "splash" or "banner", used as the log tag and as the prefix of the
     * "-load" log line.
     */
    public String adType;

    public View adView;

    /**
     * Static accessors that take the loader as an argument, used by the anonymous listeners
     * through ZyAdLoader.this; helper listeners receive the loader itself as well.
     */
    public static SplashAd getSplashAd(ZyAdLoader loader)
    {
        return loader.splashAd;
    }

    public static RewardVideoAd getRewardVideoAd(ZyAdLoader loader)
    {
        return loader.rewardVideoAd;
    }

    public static NativeAd getNativeAd(ZyAdLoader loader)
    {
        return loader.nativeAd;
    }

    /**
     * Each destroy method is a no-op when the matching ad was never created. It does not clear the
     * field, so the destroyed object stays reachable through its getter.
     */
    public void destroyNativeAd()
    {
        NativeAd gNativeAd = getNativeAd(this);
        if (gNativeAd != null)
        {
            gNativeAd.destroy();
        }
    }

    public void destroyBannerAd()
    {
        BannerAd gBannerAd = getBannerAd(this);
        if (gBannerAd != null)
        {
            gBannerAd.destroy();
        }
    }

    public static BannerAd getBannerAd(ZyAdLoader loader)
    {
        return loader.bannerAd;
    }

    public void destroySplashAd()
    {
        SplashAd gSplashAd = getSplashAd(this);
        if (gSplashAd != null)
        {
            gSplashAd.destroy();
        }
    }

    public void destroyRewardVideoAd()
    {
        RewardVideoAd gRewardVideoAd = getRewardVideoAd(this);
        if (gRewardVideoAd != null)
        {
            gRewardVideoAd.destroy();
        }
    }

    public void destroyInterstitialAd()
    {
        InterstitialAd gInterstitialAd = getInterstitialAd(this);
        if (gInterstitialAd != null)
        {
            gInterstitialAd.destroy();
        }
    }

    /**
     * When true, a load succeeds only if the ad's own price is at least the configured price, and
     * that ad price then replaces it.
     */
    public boolean bidding;

    /**
     * Returns at once; initialisation runs on a new background thread, so AppConfig.zyInitStatus
     * is not yet 1 when this method returns.
     */
    public void initSdk(final Context context, final String appId)
    {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Start time for the elapsed milliseconds that are logged after init returns.
                long st = System.currentTimeMillis();

                // The personal-ads limit is set before init so that it is in place when the SDK
                // starts.
                LYAd.setLimitPersonalAds(AppConfig.personalAdsOff);
                LYAd.init(context, appId, new LYAdSdkController() {
                    @Override
                    public String getOaid() {
                        // Supplies the device OAID lazily, whenever the SDK asks for it.
                        return DeviceIdHelper.getOaid(context);
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        // Phone-state access is allowed only when AppConfig.privacyCompliance is
                        // false.
                        return !AppConfig.privacyCompliance;
                    }
                });

                long et = System.currentTimeMillis();
                // Set right after LYAd.init returns, without checking any init result.
                AppConfig.zyInitStatus = 1;
                AdLogger.logVerbose("init-" + platform, "version-" + new ZyVersion().getSdkVersion() + ":" + (et - st));
            }
        });

        thread.start();
    }

    public boolean fallbackEnabled;

    /**
     * Starts as "1002" and becomes "1001" on the failure paths that set it; notifyBidLoss forwards
     * whichever value is current to sendLossNotice.
     */
    public String statusCode = "1002";

    public int countDownTime = 0;

    public static boolean isBidding(ZyAdLoader loader)
    {
        return loader.bidding;
    }

    public static int getPrice(ZyAdLoader loader)
    {
        return loader.price;
    }

    public static int getDiscountRate(ZyAdLoader loader)
    {
        return loader.discountRate;
    }

    public static String getReportKey(ZyAdLoader loader)
    {
        return loader.reportKey;
    }

    public static String getAdType(ZyAdLoader loader)
    {
        return loader.adType;
    }

    /**
     * The static setters return the value they stored rather than the loader.
     */
    public static boolean setLoaded(ZyAdLoader loader, boolean loaded)
    {
        loader.loaded = loaded;
        return loaded;
    }

    public static boolean isLoaded(ZyAdLoader loader)
    {
        return loader.loaded;
    }

    public static InterstitialAd getInterstitialAd(ZyAdLoader loader)
    {
        return loader.interstitialAd;
    }

    public static String getSourceId(ZyAdLoader loader)
    {
        return loader.sourceId;
    }

    public static AdLoadCallback getLoadListener(ZyAdLoader loader)
    {
        return loader.loadListener;
    }

    public static String getReportValue(ZyAdLoader loader)
    {
        return loader.reportValue;
    }

    public static boolean isFallbackEnabled(ZyAdLoader loader)
    {
        return loader.fallbackEnabled;
    }

    public static View getAdView(ZyAdLoader loader)
    {
        return loader.adView;
    }

    public static String setStatusCode(ZyAdLoader loader, String statusCode)
    {
        loader.statusCode = statusCode;
        return statusCode;
    }

    public static String setResId(ZyAdLoader loader, String resId)
    {
        loader.resId = resId;
        return resId;
    }

    public static View setAdView(ZyAdLoader loader, View adView)
    {
        loader.adView = adView;
        return adView;
    }

    public static View setBannerView(ZyAdLoader loader, View bannerView)
    {
        loader.bannerView = bannerView;
        return bannerView;
    }

    /**
     * Reads the current price field, so after a successful load this is the net value that was
     * passed to onSuccess.
     */
    public String getResId()
    {
        return resId;
    }

    public int getPrice()
    {
        return price;
    }

    public static int setPrice(ZyAdLoader loader, int price)
    {
        loader.price = price;
        return price;
    }

    /**
     * Does nothing unless loadInterstitial has created an ad object; it does not check whether
     * that ad finished loading.
     */
    public void showInterstitial(final Activity activity)
    {
        InterstitialAd gInterstitialAd = getInterstitialAd(this);
        if (gInterstitialAd != null)
        {
            gInterstitialAd.show(activity);
        }
    }

    /**
     * Does nothing when no splash ad exists. A countDownTime of 0 keeps the ad's own countdown;
     * for example, 5 is pushed to the ad before showAd.
     */
    public void showSplashAd(final ViewGroup viewGroup)
    {
        if (getSplashAd(this) != null)
        {
            if (countDownTime != 0)
            {
                getSplashAd(this).setCountDownTime(countDownTime);
            }
            getSplashAd(this).showAd(viewGroup);
        }
    }

    /**
     * Takes the same path as the other load methods: store fields, log and record the request,
     * reject a null context, reset loaded, arm the timeout, then build the ad with an inline
     * listener.
     */
    public void loadSplash(final Context ctx, final String appId, final String posId, final String sourceId, final CJSplashListener splashListener, AdLoadCallback loadListener)
    {
        this.loadListener = loadListener;
        this.appId = appId;
        this.posId = posId;
        this.sourceId = sourceId;
        this.context = ctx;

        adKind = AdType.SPLASH;
        adType = "splash";
        String st = adType + "-load";
        if (isBidding(this))
        {
            st += "-bidding";
        }
        AdLogger.logVerbose(st, platform + "-" + posId);
        AdHttpClient.recordRequestStat(platform, posId, sourceId);

        // A null context fails at once through loadListener, without arming the timeout or
        // touching loaded.
        if (ctx == null)
        {
            AdHttpClient.recordErrorStat(platform, posId, sourceId, "context=null");
            AdLogger.logVerbose(adType, platform + "-" + posId + "-" + "context=null");
            statusCode = "1001";
            if (loadListener != null)
            {
                loadListener.onError(platform, posId);
            }

            return;
        }

        // Cleared before the timeout is armed, so a flag left true by a previous request cannot
        // swallow this one's callbacks.
        loaded = false;

        Message message = new Message();
        message.obj = posId;
        // The Handler is shared by all load methods, so any timeout still pending from an earlier
        // load on this loader is removed first. Otherwise it could fire against the new request.
        timeoutHandler.removeCallbacksAndMessages(null);
        // The timeout fires 2000 milliseconds later unless a callback has set loaded by then; it
        // is never removed on success, and the loaded check makes it a no-op.
        timeoutHandler.sendMessageDelayed(message, 2000);

        splashAd = new SplashAd(ctx, posId, new SplashAdListener() {
            @Override
            public void onAdTick(long l) {

            }

            @Override
            public void onAdCacheLoaded(boolean isSuccess) {

            }

            @Override
            public void onAdLoaded() {
                // Ignores a load that arrives after the timeout or a failure has already been
                // reported, and marks this request as answered before any further checks.
                if (isLoaded(ZyAdLoader.this))
                {
                    return;
                }
                setLoaded(ZyAdLoader.this, true);

                // The field is assigned only when the SplashAd constructor returns, so this check
                // covers a callback that arrives before that assignment.
                if (getSplashAd(ZyAdLoader.this) == null)
                {
                    AdHttpClient.recordErrorStat(platform, posId, sourceId, "ad=null");
                    AdLogger.logVerbose(getAdType(ZyAdLoader.this), platform + "-" + posId + "-" + "ad=null");
                    setStatusCode(ZyAdLoader.this, "1001");
                    if (loadListener != null)
                    {
                        loadListener.onError(platform, posId);
                    }

                    return;
                }

                // In bidding mode the configured price acts as a floor: with a floor of 500, an ad
                // price of 480 fails the request, while 600 replaces price before the discount
                // step.
                if (isBidding(ZyAdLoader.this))
                {
                    int adPrice = getSplashAd(ZyAdLoader.this).getPrice();
                    if (adPrice < getPrice(ZyAdLoader.this))
                    {
                        AdHttpClient.recordErrorStat(platform, posId, sourceId, "bidding-eCpm<后台设定");
                        AdLogger.logVerbose(getAdType(ZyAdLoader.this), platform + "-" + posId + "-" + "bidding-eCpm<后台设定");
                        setStatusCode(ZyAdLoader.this, "1001");
                        if (loadListener != null)
                        {
                            loadListener.onError(platform, posId);
                        }

                        return;
                    }

                    setPrice(ZyAdLoader.this, adPrice);
                }

                // The media extra map is optional; resId keeps its previous value when the map or
                // its "resId" entry is null.
                Map<String, Object> map = getSplashAd(ZyAdLoader.this).getMediaExtraInfo();
                if (map != null)
                {
                    Object e = map.get("resId");
                    if (e != null)
                    {
                        setResId(ZyAdLoader.this, (String)e);
                    }
                }

                // Deduct the share given by discountRate, in units of 1/10000
                setPrice(ZyAdLoader.this, (int) (getPrice(ZyAdLoader.this) * ((10000 - getDiscountRate(ZyAdLoader.this)) / 10000.0)));
                // For example, a price of 1000 with discountRate 1500 gives 1000 * 8500 / 10000 =
                // 850. The cast truncates, so 999 gives 849. The stat and onSuccess both receive
                // this net value.
                AdHttpClient.recordLoadStat(platform, getPrice(ZyAdLoader.this),  getDiscountRate(ZyAdLoader.this), posId, sourceId);
                if (loadListener != null)
                {
                    loadListener.onSuccess(platform, posId, getPrice(ZyAdLoader.this));
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failure after a success or a timeout is dropped; otherwise the SDK error code
                // is recorded and logged as the reason before onError.
                if (isLoaded(ZyAdLoader.this))
                {
                    return;
                }
                setLoaded(ZyAdLoader.this, true);

                AdHttpClient.recordErrorStat(platform, posId, sourceId, Integer.valueOf(i));
                AdLogger.logVerbose(getAdType(ZyAdLoader.this), platform + "-" + posId + "-" + i);
                if (loadListener != null)
                {
                    loadListener.onError(platform, posId);
                }
            }

            @Override
            public void onAdShown() {
                String rid = "unknown";
                // Any exception while reading the request id, including one caused by a missing ad
                // object, leaves the id as "unknown" so the show report is still sent.
                try
                {
                    rid = getSplashAd(ZyAdLoader.this).getRequestId();
                }
                catch (Exception e)
                {

                }
                // Reports the net price computed at load time, together with discountRate and
                // reportKey, when the ad is actually shown.
                AdHttpClient.reportWinPrice(ctx,appId,"zy",posId,getPrice(ZyAdLoader.this),getDiscountRate(ZyAdLoader.this),getReportKey(ZyAdLoader.this),sourceId,rid);

                if (splashListener != null)
                {
                    splashListener.onShow();
                }
            }

            @Override
            public void onAdClicked() {
                // Sends a report through reportBidLoss with the same price values before
                // forwarding the click to the splash listener.
                AdHttpClient.reportBidLoss(ctx,appId,"zy",posId,getPrice(ZyAdLoader.this),getDiscountRate(ZyAdLoader.this),getReportKey(ZyAdLoader.this),sourceId);

                if (splashListener != null)
                {
                    splashListener.onClick();
                }
            }

            @Override
            public void onAdClosed() {
                if (splashListener != null)
                {
                    splashListener.onClose();
                }
            }
        });
    }

    /**
     * Follows the same steps as loadSplash, but the ad is configured to open in the native browser
     * and loaded explicitly once its listener is attached.
     */
    public void loadInterstitial(final Context context, final String appId, final String posId, final String sourceId, final CJInterstitialListener interstitialListener, AdLoadCallback loadListener)
    {
        this.loadListener = loadListener;
        this.appId = appId;
        this.posId = posId;
        this.sourceId = sourceId;
        this.context = context;

        adKind = AdType.INTERSTITIAL;
        adType = "interstitial";
        String st = adType + "-load";
        if (isBidding(this))
        {
            st += "-bidding";
        }
        AdLogger.logVerbose(st, platform + "-" + posId);
        AdHttpClient.recordRequestStat(platform, posId, sourceId);

        // This early failure leaves statusCode unchanged, unlike the null-context path in
        // loadSplash.
        if (context == null)
        {
            AdHttpClient.recordErrorStat(platform, posId, sourceId, "context=null");
            AdLogger.logVerbose(adType, platform + "-" + posId + "-" + "context=null");
            if (loadListener != null)
            {
                loadListener.onError(platform, posId);
            }

            return;
        }

        // Reset before the timeout is armed, for the same reason as in loadSplash.
        loaded = false;

        Message message = new Message();
        message.obj = posId;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(message, 2000);

        // The interstitial listener repeats the splash flow except that it reads no media extra
        // map, so resId is not updated for interstitials.
        interstitialAd = new InterstitialAd(context, posId, new InterstitialAdListener() {
            @Override
            public void onAdCacheLoaded(boolean isSuccess) {

            }

            @Override
            public void onAdLoaded() {
                if (isLoaded(ZyAdLoader.this))
                {
                    return;
                }
                setLoaded(ZyAdLoader.this, true);

                // Guards against a load callback that arrives before the constructor result has
                // been stored in interstitialAd.
                if (getInterstitialAd(ZyAdLoader.this) == null)
                {
                    AdHttpClient.recordErrorStat(platform, posId, sourceId, "ad=null");
                    AdLogger.logVerbose(getAdType(ZyAdLoader.this), platform + "-" + posId + "-" + "ad=null");
                    setStatusCode(ZyAdLoader.this, "1001");
                    if (loadListener != null)
                    {
                        loadListener.onError(platform, posId);
                    }

                    return;
                }

                // With a minimum of 500, a bid of 480 fails the request. A bid of 600 replaces
                // price before the discountRate deduction.
                if (isBidding(ZyAdLoader.this))
                {
                    int adPrice = getInterstitialAd(ZyAdLoader.this).getPrice();
                    if (adPrice < getPrice(ZyAdLoader.this))
                    {
                        setStatusCode(ZyAdLoader.this, "1001");
                        AdHttpClient.recordErrorStat(platform, posId, sourceId, "bidding-eCpm<后台设定");
                        AdLogger.logVerbose(getAdType(ZyAdLoader.this), platform + "-" + posId + "-" + "bidding-eCpm<后台设定");
                        if (loadListener != null)
                        {
                            loadListener.onError(platform, posId);
                        }

                        return;
                    }

                    setPrice(ZyAdLoader.this, adPrice);
                }

                // Deduct the share given by discountRate, in units of 1/10000
                setPrice(ZyAdLoader.this, (int) (getPrice(ZyAdLoader.this) * ((10000 - getDiscountRate(ZyAdLoader.this)) / 10000.0)));
                AdHttpClient.recordLoadStat(platform, getPrice(ZyAdLoader.this),  getDiscountRate(ZyAdLoader.this), posId, sourceId);
                if (loadListener != null)
                {
                    loadListener.onSuccess(platform, posId, getPrice(ZyAdLoader.this));
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Only the first of failure, success and timeout reaches the callback.
                if (isLoaded(ZyAdLoader.this))
                {
                    return;
                }
                setLoaded(ZyAdLoader.this, true);

                AdHttpClient.recordErrorStat(platform, posId, sourceId, Integer.valueOf(i));
                AdLogger.logVerbose(getAdType(ZyAdLoader.this), platform + "-" + posId + "-" + i);
                if (loadListener != null)
                {
                    loadListener.onError(platform, posId);
                }
            }

            @Override
            public void onAdShown() {
                // Falls back to "unknown" if reading the request id throws.
                String rid = "unknown";
                try
                {
                    rid = getInterstitialAd(ZyAdLoader.this).getRequestId();
                }
                catch (Exception e)
                {

                }
                AdHttpClient.reportWinPrice(context,appId,"zy",posId,getPrice(ZyAdLoader.this),getDiscountRate(ZyAdLoader.this),getReportKey(ZyAdLoader.this),sourceId,rid);

                if (interstitialListener != null)
                {
                    interstitialListener.onShow();
                }
            }

            @Override
            public void onAdClicked() {
                AdHttpClient.reportBidLoss(context,appId,"zy",posId,getPrice(ZyAdLoader.this),getDiscountRate(ZyAdLoader.this),getReportKey(ZyAdLoader.this),sourceId);

                if (interstitialListener != null)
                {
                    interstitialListener.onClick();
                }
            }

            @Override
            public void onAdClosed() {
                if (interstitialListener != null)
                {
                    interstitialListener.onClose();
                }
            }
        });
        // Set before loadAd so that the setting applies to the ad being loaded.
        interstitialAd.openAdInNativeBrowser(true);
        // Loading starts only after the listener and the browser setting are in place, and after
        // the timeout has been armed.
        interstitialAd.loadAd();
    }

    /**
     * Same shape as loadInterstitial, except that success and failure are handled by
     * RewardAdListener, which is given this loader and the load parameters.
     */
    public void loadRewardVideo(final Context context, final String appId, final String posId, final String sourceId, final CJRewardListener rewardListener, AdLoadCallback loadListener)
    {
        this.loadListener = loadListener;
        this.appId = appId;
        this.posId = posId;
        this.sourceId = sourceId;
        this.context = context;

        adKind = AdType.REWARD;
        adType = "rewardVideo";
        String st = adType + "-load";
        if (isBidding(this))
        {
            st += "-bidding";
        }
        AdLogger.logVerbose(st, platform + "-" + posId);
        AdHttpClient.recordRequestStat(platform, posId, sourceId);

        if (context == null)
        {
            AdHttpClient.recordErrorStat(platform, posId, sourceId, "context=null");
            AdLogger.logVerbose(adType, platform + "-" + posId + "-" + "context=null");
            if (loadListener != null)
            {
                loadListener.onError(platform, posId);
            }

            return;
        }

        // Reset here because RewardAdListener receives this loader and can read and set its loaded
        // flag through the static accessors.
        loaded = false;

        Message message = new Message();
        message.obj = posId;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(message, 2000);

        // The loader itself is passed so that the listener can reach the shared price, discount
        // and loaded state.
        rewardVideoAd = new RewardVideoAd(context, posId, new RewardAdListener(this, appId, sourceId, context, rewardListener, posId, loadListener));
        rewardVideoAd.openAdInNativeBrowser(true);
        rewardVideoAd.loadAd();
    }

    /**
     * Does nothing until loadRewardVideo has created the ad object.
     */
    public void showRewardVideo(final Activity activity)
    {
        RewardVideoAd gRewardVideoAd = getRewardVideoAd(this);
        if (gRewardVideoAd != null)
        {
            gRewardVideoAd.show(activity);
        }
    }

    /**
     * width and height are accepted but not passed to NativeAd here.
     */
    public void loadNativeExpress(final Context context, final String appId, final String posId, final String sourceId, int width, int height, final CJNativeExpressListener nativeExpressListener, AdLoadCallback loadListener)
    {
        this.loadListener = loadListener;
        this.appId = appId;
        this.posId = posId;
        this.sourceId = sourceId;
        this.context = context;

        adKind = AdType.NATIVE_EXPRESS;
        adType = "nativeExpress";
        String st = adType + "-load";
        if (isBidding(this))
        {
            st += "-bidding";
        }
        AdLogger.logVerbose(st, platform + "-" + posId);
        AdHttpClient.recordRequestStat(platform, posId, sourceId);

        // Checks the field just assigned from context, so the result is the same as checking the
        // parameter.
        if (this.context == null)
        {
            AdHttpClient.recordErrorStat(platform, posId, sourceId, "context=null");
            AdLogger.logVerbose(adType, platform + "-" + posId + "-" + "context=null");
            if (loadListener != null)
            {
                loadListener.onError(platform, posId);
            }

            return;
        }

        loaded = false;

        Message message = new Message();
        message.obj = posId;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(message, 2000);

        // Load handling lives in NativeExpressAdListener, which receives this loader.
        nativeAd = new NativeAd(this.context, posId, new NativeExpressAdListener(this, posId, sourceId, loadListener, context, appId, nativeExpressListener));
        nativeAd.openAdInNativeBrowser(true);
        nativeAd.loadAd();
    }

    /**
     * Unlike the other load methods, this takes sourceId before posId and needs an Activity, which
     * also becomes the stored context.
     */
    public void loadBanner(final Activity activity, final String appId, final String sourceId, final String posId, CJBannerListener bannerListener, AdLoadCallback loadListener)
    {
        this.loadListener = loadListener;
        this.appId = appId;
        this.posId = posId;
        this.sourceId = sourceId;
        // The Activity is stored as the context, so the null check below also rejects a null
        // Activity.
        this.context = activity;

        adKind = AdType.BANNER;
        adType = "banner";
        String st = adType + "-load";
        if (isBidding(this))
        {
            st += "-bidding";
        }
        AdLogger.logVerbose(st, platform + "-" + posId);
        AdHttpClient.recordRequestStat(platform, posId, sourceId);

        if (this.context == null)
        {
            AdHttpClient.recordErrorStat(platform, posId, sourceId, "context=null");
            AdLogger.logVerbose(adType, platform + "-" + posId + "-" + "context=null");
            if (loadListener != null)
            {
                loadListener.onError(platform, posId);
            }

            return;
        }

        loaded = false;

        Message message = new Message();
        message.obj = posId;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(message, 2000);

        // BannerAdCallback receives this loader; setBannerView lets it store the view that
        // attachBannerView later adds.
        bannerAd = new BannerAd(activity, posId, new BannerAdCallback(this, posId, sourceId, loadListener, activity, appId, bannerListener));
        bannerAd.loadAd();
    }

    /**
     * Does nothing when no banner view has been stored.
     */
    public void attachBannerView(ViewGroup viewGroup)
    {
        View av = bannerView;
        if (av != null)
        {
            // A View can have only one parent, so it is detached from any earlier container before
            // being added to viewGroup; adding it again without this would throw.
            if (av.getParent() != null)
            {
                ((ViewGroup) av.getParent()).removeView(av);
            }
            viewGroup.addView(av);
        }
    }

    /**
     * Translates the winner's platform code into the label sent with the loss notice, then
     * addresses only the ad object that matches adKind.
     */
    public void notifyBidLoss(final int price, String winnerPlatform)
    {
        // Unknown codes, and a null winnerPlatform, map to "OTHER" because each equals call is
        // made on the constant and returns false for null.
        String winner;
        if ("csj".equals(winnerPlatform))
        {
            winner = "CSJ";
        }
        else if ("gdt".equals(winnerPlatform))
        {
            winner = "GDT";
        }
        else if ("ks".equals(winnerPlatform))
        {
            winner = "KUAISHOU";
        }
        else if ("sig".equals(winnerPlatform))
        {
            winner = "SIGMOB";
        }
        else if ("bd".equals(winnerPlatform))
        {
            winner = "BAIDU";
        }
        else if ("qm".equals(winnerPlatform))
        {
            winner = "QM";
        }
        else
        {
            winner = "OTHER";
        }

        // Each block returns after sending. When the matching ad object is null, control falls
        // through the later blocks without a match, so no notice is sent.
        if (adKind == AdType.SPLASH)
        {
            boolean flag = getSplashAd(this) != null;
            if (flag)
            {
                getSplashAd(this).sendLossNotice(price, statusCode, winner);
                return;
            }
        }

        if (adKind == AdType.INTERSTITIAL)
        {
            boolean flag = getInterstitialAd(this) != null;
            if (flag)
            {
                getInterstitialAd(this).sendLossNotice(price, statusCode, winner);
                return;
            }
        }

        if (adKind == AdType.REWARD)
        {
            boolean flag = getRewardVideoAd(this) != null;
            if (flag)
            {
                getRewardVideoAd(this).sendLossNotice(price, statusCode, winner);
                return;
            }
        }

        if (adKind == AdType.NATIVE_EXPRESS)
        {
            boolean flag = getNativeAd(this) != null;
            if (flag)
            {
                getNativeAd(this).sendLossNotice(price, statusCode, winner);
                return;
            }
        }

        // The last branch needs no return because nothing follows it.
        if (adKind == AdType.BANNER)
        {
            boolean flag = getBannerAd(this) != null;
            if (flag)
            {
                getBannerAd(this).sendLossNotice(price, statusCode, winner);
            }
        }
    }

    /**
     * Sends the given price, not the stored price field, to the ad object selected by adKind.
     */
    public void notifyBidWin(final int price)
    {
        // For example, after loadInterstitial adKind is AdType.INTERSTITIAL, so only
        // interstitialAd receives the notice, and nothing is sent if it is null.
        if (adKind == AdType.SPLASH)
        {
            boolean flag = getSplashAd(this) != null;
            if (flag)
            {
                getSplashAd(this).sendWinNotice(price);
                return;
            }
        }

        if (adKind == AdType.INTERSTITIAL)
        {
            boolean flag = getInterstitialAd(this) != null;
            if (flag)
            {
                getInterstitialAd(this).sendWinNotice(price);
                return;
            }
        }

        if (adKind == AdType.REWARD)
        {
            boolean flag = getRewardVideoAd(this) != null;
            if (flag)
            {
                getRewardVideoAd(this).sendWinNotice(price);
                return;
            }
        }

        if (adKind == AdType.NATIVE_EXPRESS)
        {
            boolean flag = getNativeAd(this) != null;
            if (flag)
            {
                getNativeAd(this).sendWinNotice(price);
                return;
            }
        }

        if (adKind == AdType.BANNER)
        {
            boolean flag = getBannerAd(this) != null;
            if (flag)
            {
                getBannerAd(this).sendWinNotice(price);
            }
        }
    }
}
