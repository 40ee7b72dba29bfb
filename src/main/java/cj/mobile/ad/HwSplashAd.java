/*
 * Wraps one splash ad from the HMS Ads SDK for the caller's ad pipeline. Setters are chained
 * first, then load() builds a bidding-enabled request and hands the load result to
 * HwSplashLoadListener. A main-looper timeout handler reports a failure after 2000 ms unless a
 * result came first. The shared loaded flag makes sure that only the first of timeout, success or
 * failure reaches the AdLoadCallback. After onSuccess, show() puts the splash view that the load
 * listener stored into the given container and starts display.
 */
package cj.mobile.ad;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdType;
import cj.mobile.core.AppConfig;
import cj.mobile.listener.CJSplashListener;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.splash.SplashAd;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.hms.ads.splash.listener.SplashListener;

public class HwSplashAd {
    /**
     * Replaced on every load() call; while it is still null, show() does nothing.
     */
    public SplashAd splashAd;
    /**
     * Stays null until HwSplashLoadListener.onAdLoaded reads it from splashAd.
     */
    public SplashView splashView;
    public AdLoadCallback callback;
    public String slotId;
    public String extra;
    public String adType;
    public String sourceTag;
    public String placement;
    public String adUnitId;
    public Context context;
    public int source;
    /**
     * Starts as the caller's price floor. A successful load overwrites it with the discounted
     * price it reports, so after loading it no longer holds the floor.
     */
    public int minEcpm;
    /**
     * Used by the load listener as hundredths of a percent; for example, 500 lowers the reported
     * price by 5%.
     */
    public int discount;
    public boolean bidding;
    /**
     * Stays null until the first load() passes the context check. After that, whichever of the
     * timeout, onAdLoaded or onAdFailed sets it to true first is the only one that reports.
     */
    public Boolean loaded;
    public final String platform = "hw";

    public int getMinEcpm() {
        return minEcpm;
    }

    public HwSplashAd setMinEcpm(int minEcpm) {
        this.minEcpm = minEcpm;
        return this;
    }

    /**
     * Returns 0 for landscape and 1 for any other configuration, portrait or undefined, as the
     * orientation code for setAdParam.
     */
    private int getOrientation(Context context) {
        int orientation = Configuration.ORIENTATION_PORTRAIT;
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 0;
        } else {
            return 1;
        }
    }

    public HwSplashAd setBidding(boolean bidding) {
        this.bidding = bidding;
        return this;
    }

    public HwSplashAd setDiscount(int discount) {
        this.discount = discount;
        return this;
    }

    public HwSplashAd setSlotIds(String slotIds, String extra) {
        this.slotId = slotIds;
        this.extra = extra;
        return this;
    }


    public void initSdk(Context context) {
        HwAds.init(context);
        // This also changes the global AppConfig.hwInitState for every caller.
        AppConfig.hwInitState = 1;
    }

    public void load(final Context context, final String placement, final String adUnitId, final String sourceTag, final CJSplashListener listener, final AdLoadCallback callback) {
        this.callback = callback;
        this.placement = placement;
        this.sourceTag = sourceTag;
        this.adUnitId = adUnitId;
        this.context = context;
        source = AdType.SPLASH;
        adType = "splash";
        String adTag = adType + "-load";
        if (bidding) {
            adTag = adTag + "-bidding";
        }
        AdLogger.logVerbose(adTag, platform + "-" + adUnitId);
        // The request is counted before the context check, so a null context records both a
        // request and an error.
        AdHttpClient.recordRequestStat(platform, adUnitId, sourceTag);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(platform, adUnitId, sourceTag, "context=null");
            AdLogger.logVerbose(adType, platform + "-" + adUnitId + "-context=null");
            if (callback != null) {
                callback.onError(platform, adUnitId);
            }
            return;
        }
        // Passing null clears every pending message on this handler, not just timeout messages for
        // the same unit.
        timeoutHandler.removeCallbacksAndMessages(null);
        loaded = false;
        Message message = new Message();
        message.obj = adUnitId;
        // This gives a 2000 ms timeout. The message carries adUnitId so the handler reports the
        // right unit. A pending message from an earlier load is removed first; a later success
        // just makes the handler return.
        timeoutHandler.sendMessageDelayed(message, 2000);
        AdParam.Builder builder = new AdParam.Builder();
        // The bidding param is always added, but the price is only read back when bidding is true.
        builder.addBiddingParamMap(adUnitId, new BiddingParam());
        splashAd = new SplashAd(this.context);
        splashAd.setAdParam(adUnitId, getOrientation(this.context), builder.build());
        splashAd.setAudioFocusType(1);

        // A display error reaches the caller as onClose, so either way the caller gets one end
        // event.
        splashAd.setSplashListener(new SplashListener() {
            @Override
            public void onAdDismissed() {
                listener.onClose();
                AdLogger.logVerbose("splash-" + platform, "onAdDismissed");
            }

            @Override
            public void onAdError(int i) {
                listener.onClose();
                AdLogger.logVerbose("splash-" + platform, "onAdError");
            }

            @Override
            public void onAdShowStart() {
                AdLogger.logVerbose("splash-" + platform, "onAdShowStart");
            }
        });
        // The listener gets this instance so it can write loaded, minEcpm and splashView back onto
        // it.
        splashAd.loadAd(new HwSplashLoadListener(this, adUnitId, sourceTag, callback, context, placement, listener));
    }

    // Reports a timeout unless a load result arrived first
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The unit comes from the message, not the field, so it names the unit of the load
            // that set this timer.
            String adUnitId = (String) msg.obj;
            if (loaded) {
                return;
            }
            loaded = true;
            AdLogger.logVerbose(adType, platform + "-" + adUnitId + "----timeOut");
            AdHttpClient.recordErrorStat(platform, adUnitId, sourceTag, "timeOut");
            if (callback != null) {
                callback.onError(platform, adUnitId);
            }
        }
    };


    /**
     * Call this only after the callback's onSuccess, because splashView is assigned at that point.
     */
    public void show(ViewGroup container) {
        if (splashAd != null) {
            ViewGroup.LayoutParams layoutParameters = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(splashView, layoutParameters);
            splashAd.showAd(false);
        }
    }

    public void release() {

    }
}
