/*
 * Loads and shows splash, interstitial and reward-video ads for the fixed "sup" source, each
 * through its own loader, and turns each loader callback into a stat report through AdHttpClient
 * plus a call on the caller's listeners. The chainable setters must run before a load, because the
 * reward path reads timeout, muteEnabled, posId, appId and reportDelayed from this instance. Each
 * loadX replaces the stored loader of that kind, and the matching showX acts on whichever loader
 * was stored last. RewardAdAdapter receives the reward callbacks and reads the private settings
 * through the static accessors at the bottom.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AppConfig;
import cj.mobile.interstitial.InterstitialAdListener2;
import cj.mobile.interstitial.InterstitialLoader;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.reward.RewardVideoLoader;
import cj.mobile.splash.SplashAdListener2;
import cj.mobile.splash.SplashLoader;

/**
 * "sup" 广告位：开屏、插屏、激励视频的加载与展示。
 */
public class AdSlot2 {
    /**
     * Serves as both the platform name and the slot key in every stat and report call made in this
     * class.
     */
    private final String adType = "sup";
    /**
     * Read by RewardAdAdapter through isReportDelayed. When true, the reward report is started at
     * show time; when false, it is sent on the reward callback.
     */
    private boolean reportDelayed;
    /**
     * Only loadReward reads this, and it passes it to setRetryCount.
     */
    private int timeout;
    private SplashLoader splashAd;
    private InterstitialLoader interstitialAd;
    private RewardVideoLoader rewardAd;
    private String appId;
    private String posId;
    /**
     * Defaults to true and is passed unchanged to RewardVideoLoader.setVideoSound.
     */
    private boolean muteEnabled = true;

    public AdSlot2 setMuteEnabled(boolean muteEnabled) {
        this.muteEnabled = muteEnabled;
        return this;
    }

    public AdSlot2 setReportDelayed(boolean reportDelayed) {
        this.reportDelayed = reportDelayed;
        return this;
    }

    public AdSlot2 setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * posId comes first, then appId. posId goes into every show and click report, and in
     * RewardAdAdapter a null or empty posId turns off reward reporting.
     */
    public AdSlot2 setIds(String posId, String appId) {
        this.posId = posId;
        this.appId = appId;
        return this;
    }

    /**
     * Records a request stat before the load starts. Both listeners may be null here. Show and
     * click reach the app-wide AppConfig.appAdListener only when the loader reports type 3.
     */
    public void loadSplash(Context context, String slotId, String adId, final CJSplashListener splashListener, final AdLoadCallback loadCallback) {
        splashAd = new SplashLoader();
        AdHttpClient.recordRequestStat(adType, adType, adId);
        splashAd.load(context, slotId, adId, new SplashAdListener2() {
            @Override
            public void onShow(int type, String slotKey) {
                // Prices and discount are reported as 0 on this path.
                AdHttpClient.reportWinPrice(context, slotId, adType, adType, 0, 0, posId, adId, "");
                if (splashListener != null) {
                    splashListener.onShow();
                }
                if (type == 3 && AppConfig.appAdListener != null) {
                    AppConfig.appAdListener.onShow(slotId, slotKey);
                }
            }

            @Override
            public void onClick(int type, String slotKey) {
                // A click is reported through reportBidLoss with the same zero prices.
                AdHttpClient.reportBidLoss(context, slotId, adType, adType, 0, 0, posId, adId);
                if (splashListener != null) {
                    splashListener.onClick();
                }
                if (type == 3 && AppConfig.appAdListener != null) {
                    AppConfig.appAdListener.onClick(slotId, slotKey);
                }
            }

            @Override
            public void onClose() {
                if (splashListener != null) {
                    splashListener.onClose();
                }
            }

            @Override
            public void onLoad() {
                // onSuccess carries price 0 and an empty slot key, while the interstitial path
                // passes "sup" as the key.
                AdHttpClient.recordLoadStat(adType, 0, 0, adType, adId);
                if (loadCallback != null) {
                    loadCallback.onSuccess(adType, "", 0);
                }
            }

            @Override
            public void onError(String code, String msg) {
                // The splash error stat records the message text, while the interstitial path
                // records the code.
                AdHttpClient.recordErrorStat(adType, adType, adId, msg);
                AdLogger.logVerbose("Splash", adType + code + "---" + msg);
                if (loadCallback != null) {
                    loadCallback.onError(adType, "");
                }
            }
        });
    }

    /**
     * Does nothing until loadSplash has created a loader.
     */
    public void showSplash(ViewGroup container) {
        if (splashAd != null) {
            splashAd.attachTo(container);
        }
    }

    /**
     * Takes adId before slotId, the reverse of loadSplash and loadReward. interstitialListener and
     * loadCallback are called without null checks here, so both must be non-null.
     */
    public void loadInterstitial(Context context, String adId, String slotId, final CJInterstitialListener interstitialListener, final AdLoadCallback loadCallback) {
        interstitialAd = new InterstitialLoader();
        AdHttpClient.recordRequestStat(adType, adType, adId);
        interstitialAd.load(context, slotId, adId, new InterstitialAdListener2() {
            @Override
            public void onShow(int type, final String slotKey) {
                AdHttpClient.reportWinPrice(context, slotId, adType, adType, 0, 0, posId, adId, "");
                interstitialListener.onShow();
                if (type == 3 && AppConfig.appAdListener != null) {
                    AppConfig.appAdListener.onShow(slotId, slotKey);
                }
            }

            @Override
            public void onClick(int type, final String slotKey) {
                AdHttpClient.reportBidLoss(context, slotId, adType, adType, 0, 0, posId, adId);
                interstitialListener.onClick();
                if (type == 3 && AppConfig.appAdListener != null) {
                    AppConfig.appAdListener.onClick(slotId, slotKey);
                }
            }

            @Override
            public void onClose() {
                interstitialListener.onClose();
            }

            @Override
            public void onLoad() {
                AdHttpClient.recordLoadStat(adType, 0, 0, adType, adId);
                loadCallback.onSuccess(adType, adType, 0);
            }

            @Override
            public void onError(String code, String msg) {
                AdHttpClient.recordErrorStat(adType, adType, adId, code);
                AdLogger.logVerbose("interstitial", adType + code + "---" + msg);
                loadCallback.onError(adType, adType);
            }
        });
    }

    public void showInterstitial(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show2(activity);
        }
    }

    public void loadReward(Context context, String slotId, String adId, final CJRewardListener rewardListener, final AdLoadCallback loadCallback) {
        // The request stat is recorded before the loader exists. timeout is passed in as the
        // loader's retry count.
        AdHttpClient.recordRequestStat(adType, adType, adId);
        rewardAd = new RewardVideoLoader();
        rewardAd.setRetryCount(timeout);
        rewardAd.setVideoSound(muteEnabled);
        // Passes this instance, so the adapter reads posId, appId and reportDelayed when each
        // callback fires, not at load time.
        rewardAd.load(context, slotId, adId, new RewardAdAdapter(this, context, slotId, adId, rewardListener, loadCallback));
    }

    public void showReward(Activity activity) {
        if (rewardAd != null) {
            rewardAd.show(activity);
        }
    }

    /**
     * These accessors return live field values, so setters called after a load affect callbacks
     * that fire later.
     */
    static String getPosId(AdSlot2 self) { return self.posId; }
    static boolean isReportDelayed(AdSlot2 self) { return self.reportDelayed; }
    static String getAppId(AdSlot2 self) { return self.appId; }
}
