/*
 * Adapts the Sigmob SDK to this library's splash, full-screen, reward and interstitial flows. Each
 * load method copies its request into shared fields, marks the placement id pending in loadStates,
 * arms a 2000 ms timeout on timeoutHandler, then builds and loads an SDK ad object. Whichever of
 * the timeout, load success or load failure runs first settles the id and reports to
 * AdLoadCallback, with success carrying the discounted price. Show, destroy and the bidding win
 * and loss notices act on the object and adType left by the latest load. initAds and
 * updateAdOptions configure the SDK singleton, and the chained setters for bidding, floor,
 * discount and source must run before a load, since loads read them.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdType;
import cj.mobile.core.AppConfig;
import cj.mobile.listener.CJFullListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;

import com.sigmob.windad.OnInitializationListener;
import com.sigmob.windad.OnStartListener;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves every format, so its fields describe only the most recent load. Starting a
 * load of another format overwrites adListener, slotKey, placementId, adType, logTag and context,
 * which the timeout handler and the notice methods read.
 */
public class SigmobAdapter {
    /**
     * Each of the four ad fields holds the object built by the latest load of its format. The
     * matching show and destroy methods act on it only when it is non-null.
     */
    public WindRewardVideoAd rewardAd;
    public WindNewInterstitialAd interstitialAd;
    public WindNewInterstitialAd fullScreenAd;
    public WindSplashAD splashAd;


    public String sourceId, slotKey;
    public String sourceName;
    public String sceneKey, placementId;
    /**
     * Only stored here and read through isBiddingEnabled; the load paths test bidding instead.
     */
    public boolean biddingEnabled;
    public AdLoadCallback adListener;
    /**
     * When true, loads pass bidFloor to the SDK where the format supports it, load success checks
     * the returned eCPM against the floor, and the win and loss notices are sent.
     */
    public boolean bidding;
    /**
     * A discount in parts of 10000, applied to the price on each successful load; for example, 500
     * keeps 95 percent.
     */
    public int discountRate;
    /**
     * Holds the configured floor before a load. After a successful load it holds the discounted
     * price, which getPrice reports and sendWinNotice sends.
     */
    public int bidFloor;
    /**
     * A constant platform tag passed with every stat record, log line and callback.
     */
    public final String platform = "sig";
    /**
     * Keyed by placement id: false while a load is pending, true once the timeout, a success or a
     * failure has settled it.
     */
    public Map<String, Boolean> loadStates = new HashMap<>();
    /**
     * Runs on the main looper; msg.obj carries the pid of the load being timed out, and adListener
     * and slotKey are read from the latest load.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String placementId = (String) msg.obj;
            // Each load stores false for its pid. Whichever of timeout, load success or load
            // failure runs first sets it to true, and the other two return here. Each load
            // removes the earlier load's pending message.
            if (loadStates.get(placementId)) {
                return;
            }
            // A timeout counts as an error, so a later sendLossNotice reports the error loss
            // reason.
            lossByError = true;
            loadStates.put(placementId, true);
            AdLogger.logVerbose(logTag, platform + "-" + placementId + "----timeOut");
            AdHttpClient.recordErrorStat(platform, placementId, slotKey, "timeOut");
            adListener.onError(platform, placementId);
        }
    };

    public int adType;
    /**
     * Set true by timeouts and load errors, and false by load success before the eCPM check. It
     * selects the loss reason in sendLossNotice.
     */
    public boolean lossByError;

    public String logTag;
    public Context context;

    /**
     * Returns bidFloor, which after a successful load is the final discounted price.
     */
    public int getPrice() {
        return bidFloor;
    }

    /**
     * Checks the context, arms the timeout, then builds and loads a WindSplashAD. Its listener
     * settles the request and forwards show, click and close events to listener.
     */
    public void loadSplash(final Context context, final String sceneTag, final String slot, final String pid, final CJSplashListener listener, AdLoadCallback adLoadCallback) {
        updateAdOptions();
        this.adListener = adLoadCallback;
        this.sceneKey = sceneTag;
        this.slotKey = slot;
        this.context = context;
        adType = AdType.SPLASH;
        logTag = "splash";
        this.placementId = pid;
        // The request log tag gains a -bidding suffix, so bidding loads and plain loads can be
        // told apart in the log.
        String reqTag = logTag + "-load";
        if (bidding) {
            reqTag = reqTag + "-bidding";
        }
        AdLogger.logVerbose(reqTag, platform + "-" + pid);
        // The request is counted before the context check, so a null context yields both a request
        // record and an error record.
        AdHttpClient.recordRequestStat(platform, pid, slot);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(platform, pid, slot, "context=null");
            AdLogger.logVerbose(logTag, platform + "-" + pid + "-context=null");
            if (adLoadCallback != null) {
                adLoadCallback.onError(platform, pid);
            }
            return;
        }
        // Marks the pid pending before the timeout is armed, so the handler and the SDK callbacks
        // find an entry for it.
        loadStates.put(pid, false);
        Message msg = new Message();
        msg.obj = pid;
        timeoutHandler.removeCallbacksAndMessages(null);
        // The load has 2000 ms to settle. After that the handler reports an error, and later SDK
        // callbacks for this pid return early.
        timeoutHandler.sendMessageDelayed(msg, 2000);
        WindSplashAdRequest request = new WindSplashAdRequest(pid, "", null);
        request.setDisableAutoHideAd(false);
        request.setFetchDelay(2000);
        splashAd = new WindSplashAD(request, new WindSplashADListener() {
            @Override
            public void onSplashAdLoadSuccess(String s) {
                // Ignores this callback if the timeout or a failure already settled the pid.
                if (loadStates.get(pid)) {
                    return;
                }
                lossByError = false;
                loadStates.put(pid, true);
                // Records AD=null and reports an error when the success callback finds no stored
                // splash object.
                if (splashAd == null) {
                    AdHttpClient.recordErrorStat(platform, pid, slot, "AD=null");
                    AdLogger.logVerbose(logTag, platform + "-" + pid + "-AD=null");
                    if (adLoadCallback != null) {
                        adLoadCallback.onError(platform, pid);
                    }
                    return;
                }
                // With bidding, an eCPM below the floor rejects the ad; otherwise the eCPM becomes
                // the price. A null eCPM leaves the floor as the price.
                if (bidding) {
                    if (splashAd.getEcpm() != null) {
                        int p = Integer.parseInt(splashAd.getEcpm());
                        if (p < getPrice()) {
                            AdHttpClient.recordErrorStat(platform, pid, slot, "bidding-eCpm<后台设定");
                            AdLogger.logVerbose(logTag, platform + "-" + pid + "-bidding-eCpm<后台设定");
                            if (adLoadCallback != null) {
                                adLoadCallback.onError(platform, pid);
                            }
                            return;
                        }
                        setPrice(p);
                    }
                }
                // Applies the discount and truncates. A price of 1000 with discountRate 500
                // becomes (int)(1000 * 0.95) = 950, and that value is recorded and passed to
                // onSuccess.
                setPrice((int) (getPrice() * ((10000 - getDiscountRate()) / 10000.0)));
                AdHttpClient.recordLoadStat(platform, getPrice(), getDiscountRate(), pid, slot);
                if (adLoadCallback != null) {
                    adLoadCallback.onSuccess(platform, pid, getPrice());
                }
            }

            @Override
            public void onSplashAdLoadFail(WindAdError windAdError, String s) {
                if (loadStates.get(pid)) {
                    return;
                }
                lossByError = true;
                loadStates.put(pid, true);
                AdHttpClient.recordErrorStat(platform, pid, slot, windAdError.getErrorCode());
                AdLogger.logVerbose("splash", platform + "-" + pid + "-" + windAdError.getErrorCode() + "---" + windAdError.getMessage());
                if (adLoadCallback != null) {
                    adLoadCallback.onError(platform, pid);
                }
            }

            @Override
            public void onSplashAdShow(String s) {
                // The show reports the discounted price, the discount and the source as the win.
                AdHttpClient.reportWinPrice(context, sceneTag, platform, pid, getPrice(), getDiscountRate(), sourceId, slot, "");
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onSplashAdShowError(WindAdError windAdError, String s) {
                AdHttpClient.recordErrorStat(platform, pid, slot, windAdError.getErrorCode());
                AdLogger.logVerbose("splash", platform + "-" + pid + "-" + windAdError.getErrorCode() + "---" + windAdError.getMessage());
            }

            @Override
            public void onSplashAdClick(String s) {
                // A click reports through reportBidLoss with the same price, discount and source
                // values as the show report.
                AdHttpClient.reportBidLoss(context, sceneTag, platform, pid, getPrice(), getDiscountRate(), sourceId, slot);
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onSplashAdClose(String s) {
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onSplashAdSkip(String s) {

            }
        });
        // The floor is handed to the SDK only for bidding loads, after the listener is attached
        // and before loadAd.
        if (bidding) {
            splashAd.setBidFloor(bidFloor);
        }
        splashAd.loadAd();
    }

    /**
     * Shows the last built splash in dst, and does nothing if no splash was built.
     */
    public void showSplash(ViewGroup dst) {
        if (splashAd != null) {
            splashAd.show(dst);
        }
    }

    public void destroySplash() {
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    /**
     * Follows the splash flow, but stores a WindNewInterstitialAd in fullScreenAd and sets adType
     * to FULL_SCREEN so that the notices target it. No floor is passed to the SDK here.
     */
    public void loadFullScreen(final Activity activity, final String slot, final String pid, final String sceneTag, final CJFullListener listener, AdLoadCallback adLoadCallback) {
        updateAdOptions();
        this.adListener = adLoadCallback;
        this.sceneKey = sceneTag;
        this.slotKey = slot;
        this.context = activity;
        this.placementId = pid;
        adType = AdType.FULL_SCREEN;
        logTag = "fullScreen";
        String reqTag = logTag + "-load";
        if (bidding) {
            reqTag = reqTag + "-bidding";
        }
        AdLogger.logVerbose(reqTag, platform + "-" + pid);
        AdHttpClient.recordRequestStat(platform, pid, slot);
        // Tests the activity argument, which was just stored as context.
        if (activity == null) {
            AdHttpClient.recordErrorStat(platform, pid, slot, "context=null");
            AdLogger.logVerbose(logTag, platform + "-" + pid + "-context=null");
            if (adLoadCallback != null) {
                adLoadCallback.onError(platform, pid);
            }
            return;
        }
        loadStates.put(pid, false);
        Message msg = new Message();
        msg.obj = pid;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(msg, 2000);
        WindNewInterstitialAdRequest request = new WindNewInterstitialAdRequest(pid, "", null);
        fullScreenAd = new WindNewInterstitialAd(request);
        fullScreenAd.setWindNewInterstitialAdListener(new WindNewInterstitialAdListener() {

            @Override
            public void onInterstitialAdPreLoadSuccess(String s) {

            }

            @Override
            public void onInterstitialAdPreLoadFail(String s) {

            }

            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                if (loadStates.get(pid)) {
                    return;
                }
                lossByError = false;
                loadStates.put(pid, true);
                if (fullScreenAd == null) {
                    AdHttpClient.recordErrorStat(platform, pid, slot, "AD=null");
                    AdLogger.logVerbose(logTag, platform + "-" + pid + "-AD=null");
                    if (adLoadCallback != null) {
                        adLoadCallback.onError(platform, pid);
                    }
                    return;
                }
                if (bidding) {
                    if (fullScreenAd.getEcpm() != null) {
                        int p = Integer.parseInt(fullScreenAd.getEcpm());
                        if (p < getPrice()) {
                            AdHttpClient.recordErrorStat(platform, pid, slot, "bidding-eCpm<后台设定");
                            AdLogger.logVerbose(logTag, platform + "-" + pid + "-bidding-eCpm<后台设定");
                            if (adLoadCallback != null) {
                                adLoadCallback.onError(platform, pid);
                            }
                            return;
                        }
                        setPrice(p);
                    }
                }
                // The discounted price replaces bidFloor here, so it is the value sendWinNotice
                // later sends as AUCTION_PRICE.
                setPrice((int) (getPrice() * ((10000 - getDiscountRate()) / 10000.0)));
                AdHttpClient.recordLoadStat(platform, getPrice(), getDiscountRate(), pid, slot);
                if (adLoadCallback != null) {
                    adLoadCallback.onSuccess(platform, pid, getPrice());
                }
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
                if (loadStates.get(pid)) {
                    return;
                }
                lossByError = true;
                loadStates.put(pid, true);
                AdHttpClient.recordErrorStat(platform, pid, slot, windAdError.getErrorCode());
                AdLogger.logVerbose(logTag, platform + windAdError.getErrorCode() + "---" + windAdError.getMessage());
                adLoadCallback.onError(platform, pid);
            }

            @Override
            public void onInterstitialAdClicked(String s) {
                AdHttpClient.reportBidLoss(activity, sceneTag, platform, pid, getPrice(), getDiscountRate(), sourceId, slot);
                listener.onClick();
            }

            @Override
            public void onInterstitialAdShowError(WindAdError windAdError, String s) {
                // Shares the settle guard. A show error after the load has settled returns here
                // without reporting, and only one that arrives before settlement counts as a load
                // error.
                if (loadStates.get(pid)) {
                    return;
                }
                lossByError = true;
                loadStates.put(pid, true);
                AdHttpClient.recordErrorStat(platform, pid, slot, windAdError.getErrorCode());
                AdLogger.logVerbose(logTag, platform + windAdError.getErrorCode() + "---" + windAdError.getMessage());
                adLoadCallback.onError(platform, pid);
            }

            @Override
            public void onInterstitialAdShow(String s) {
                AdHttpClient.reportWinPrice(activity, sceneTag, platform, pid, getPrice(), getDiscountRate(), sourceId, slot, "");
                listener.onShow();
                // A show is forwarded as both onShow and onVideoStart.
                listener.onVideoStart();
            }

            @Override
            public void onInterstitialAdClosed(String s) {
                listener.onClose();
            }
        });
        fullScreenAd.loadAd();
    }

    public void showFullScreen(Activity activity) {
        if (fullScreenAd != null) {
            fullScreenAd.show(null);
        }
    }

    public void destroyFullScreen() {
        if (fullScreenAd != null) {
            fullScreenAd.destroy();
        }
    }

    /**
     * Here the SDK events go to SigmobRewardListener, which receives this adapter, the pid, slot,
     * callbacks, context, scene and listener. The timeout is armed only after the listener and the
     * floor are set.
     */
    public void loadReward(final Context context, final String slot, final String pid, final String sceneTag, final CJRewardListener listener, AdLoadCallback adLoadCallback) {
        updateAdOptions();
        this.adListener = adLoadCallback;
        this.sceneKey = sceneTag;
        this.slotKey = slot;
        this.context = context;
        adType = AdType.REWARD;
        logTag = "reward";
        placementId = pid;
        String reqTag = logTag + "-load";
        if (bidding) {
            reqTag = reqTag + "-bidding";
        }
        AdLogger.logVerbose(reqTag, platform + "-" + pid);
        AdHttpClient.recordRequestStat(platform, pid, slot);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(platform, pid, slot, "context=null");
            AdLogger.logVerbose(logTag, platform + "-" + pid + "-context=null");
            if (adLoadCallback != null) {
                adLoadCallback.onError(platform, pid);
            }
            return;
        }
        // Marks the reward pid pending. The settle logic lives in SigmobRewardListener, which can
        // reach the map through getLoadStates.
        loadStates.put(pid, false);
        WindRewardAdRequest request = new WindRewardAdRequest(pid, "", null);
        rewardAd = new WindRewardVideoAd(request);
        rewardAd.setWindRewardVideoAdListener(new SigmobRewardListener(this, pid, slot, adLoadCallback, this.context, sceneTag, listener));
        if (bidding) {
            rewardAd.setBidFloor(bidFloor);
        }
        Message msg = new Message();
        msg.obj = pid;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(msg, 2000);
        rewardAd.loadAd();
    }

    public void showReward(Activity activity) {
        if (rewardAd != null) {
            rewardAd.show(null);
        }
    }

    public void destroyReward() {
        if (rewardAd != null) {
            rewardAd.destroy();
        }
    }

    /**
     * Sends a win notice for the format of the latest load: AUCTION_PRICE is this adapter's
     * current price and HIGHEST_LOSS_PRICE is the price passed in. Nothing is sent unless bidding
     * is set.
     */
    public void sendWinNotice(int second) {
        if (bidding) {
            Map<String, Object> options = new HashMap<>();
            options.put("AUCTION_PRICE", bidFloor);
            options.put("HIGHEST_LOSS_PRICE", second);
            // Only the format of the latest load is notified.
            if (adType == AdType.REWARD) {
                if (rewardAd != null) {
                    rewardAd.sendWinNotificationWithInfo(options);
                }
            } else if (adType == AdType.SPLASH) {
                if (splashAd != null) {
                    splashAd.sendWinNotificationWithInfo(options);
                }
            } else if (adType == AdType.INTERSTITIAL || adType == AdType.FULL_SCREEN) {
                // Interstitial and full-screen ads share one SDK class, so adType picks which
                // stored object receives the notice.
                WindNewInterstitialAd ad = adType == AdType.INTERSTITIAL ? interstitialAd : fullScreenAd;
                if (ad != null) {
                    ad.sendWinNotificationWithInfo(options);
                }
            }
        }
    }

    /**
     * Sends a loss notice: AUCTION_PRICE carries the passed price, ADN_ID maps the source tag from
     * to a fixed id, and LOSS_REASON comes from lossByError. Nothing is sent unless bidding is
     * set.
     */
    public void sendLossNotice(int second, String from) {
        if (bidding) {
            Map<String, Object> options = new HashMap<>();
            options.put("AUCTION_PRICE", second);
            // Each listed tag maps to its own id string, and any other tag gets the default id. A
            // null from throws in the switch, as a string switch does.
            switch (from) {
                case "csj":
                    options.put("ADN_ID", "2");
                    break;
                case "gdt":
                    options.put("ADN_ID", "3");
                    break;
                case "ks":
                    options.put("ADN_ID", "4");
                    break;
                case "sig":
                    options.put("ADN_ID", "1");
                    break;
                case "bd":
                    options.put("ADN_ID", "5");
                    break;
                default:
                    options.put("ADN_ID", "10001");
            }
            // A true lossByError means the latest load timed out or failed. Otherwise the loss is
            // reported as a low price, even after an eCPM rejection, because success clears the
            // flag before that check.
            if (lossByError) {
                options.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR);
            } else {
                options.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE);
            }
            if (adType == AdType.REWARD) {
                if (rewardAd != null) {
                    rewardAd.sendLossNotificationWithInfo(options);
                }
            } else if (adType == AdType.SPLASH) {
                if (splashAd != null) {
                    splashAd.sendLossNotificationWithInfo(options);
                }
            } else if (adType == AdType.INTERSTITIAL || adType == AdType.FULL_SCREEN) {
                WindNewInterstitialAd ad = adType == AdType.INTERSTITIAL ? interstitialAd : fullScreenAd;
                if (ad != null) {
                    ad.sendLossNotificationWithInfo(options);
                }
            }
        }
    }

    /**
     * Follows the full-screen flow, but stores the ad in interstitialAd with adType INTERSTITIAL,
     * and passes the floor to the SDK for bidding loads.
     */
    public void loadInterstitial(final Context context, final String slot, final String pid, final String sceneTag, final CJInterstitialListener listener, AdLoadCallback adLoadCallback) {
        updateAdOptions();
        this.adListener = adLoadCallback;
        this.sceneKey = sceneTag;
        this.slotKey = slot;
        this.placementId = pid;
        this.context = context;
        adType = AdType.INTERSTITIAL;
        logTag = "interstitial";
        String reqTag = logTag + "-load";
        if (bidding) {
            reqTag = reqTag + "-bidding";
        }
        AdLogger.logVerbose(reqTag, platform + "-" + pid);
        AdHttpClient.recordRequestStat(platform, pid, slot);
        if (this.context == null) {
            AdHttpClient.recordErrorStat(platform, pid, slot, "context=null");
            AdLogger.logVerbose(logTag, platform + "-" + pid + "-context=null");
            if (adLoadCallback != null) {
                adLoadCallback.onError(platform, pid);
            }
            return;
        }
        loadStates.put(pid, false);
        Message msg = new Message();
        msg.obj = pid;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(msg, 2000);
        WindNewInterstitialAdRequest adRequest = new WindNewInterstitialAdRequest(pid, "", null);
        interstitialAd = new WindNewInterstitialAd(adRequest);
        interstitialAd.setWindNewInterstitialAdListener(new WindNewInterstitialAdListener() {
            @Override
            public void onInterstitialAdPreLoadSuccess(String s) {

            }

            @Override
            public void onInterstitialAdPreLoadFail(String s) {

            }

            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                if (loadStates.get(pid)) {
                    return;
                }
                // The pid is settled before lossByError is cleared, and both happen before any
                // callback runs, so their order does not matter.
                loadStates.put(pid, true);
                lossByError = false;
                if (interstitialAd == null) {
                    AdHttpClient.recordErrorStat(platform, pid, slot, "AD=null");
                    AdLogger.logVerbose(logTag, platform + "-" + pid + "-AD=null");
                    if (adLoadCallback != null) {
                        adLoadCallback.onError(platform, pid);
                    }
                    return;
                }
                if (bidding) {
                    if (interstitialAd.getEcpm() != null) {
                        int p = Integer.parseInt(interstitialAd.getEcpm());
                        if (p < getPrice()) {
                            AdHttpClient.recordErrorStat(platform, pid, slot, "bidding-eCpm<后台设定");
                            AdLogger.logVerbose(logTag, platform + "-" + pid + "-bidding-eCpm<后台设定");
                            if (adLoadCallback != null) {
                                adLoadCallback.onError(platform, pid);
                            }
                            return;
                        }
                        setPrice(p);
                    }
                }
                setPrice((int) (getPrice() * ((10000 - getDiscountRate()) / 10000.0)));
                AdHttpClient.recordLoadStat(platform, getPrice(), getDiscountRate(), pid, slot);
                adLoadCallback.onSuccess(platform, pid, getPrice());
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
                if (loadStates.get(pid)) {
                    return;
                }
                lossByError = true;

                loadStates.put(pid, true);

                AdHttpClient.recordErrorStat(platform, pid, slot, windAdError.getErrorCode());
                AdLogger.logVerbose("reward", platform + "-" + pid + "-" + windAdError.getErrorCode() + "---" + windAdError.getMessage());
                adLoadCallback.onError(platform, pid);
            }

            // Show errors are ignored for interstitials, unlike the full-screen path.
            @Override
            public void onInterstitialAdShowError(WindAdError windAdError, String s) {

            }

            @Override
            public void onInterstitialAdShow(String s) {
                AdHttpClient.reportWinPrice(context, sceneTag, platform, pid, getPrice(), getDiscountRate(), sourceId, slot, "");
                listener.onShow();
            }

            @Override
            public void onInterstitialAdClicked(String s) {
                AdHttpClient.reportBidLoss(context, sceneTag, platform, pid, getPrice(), getDiscountRate(), sourceId, slot);
                listener.onClick();
            }

            @Override
            public void onInterstitialAdClosed(String s) {
                listener.onClose();
            }
        });
        if (bidding) {
            interstitialAd.setBidFloor(bidFloor);
        }
        interstitialAd.loadAd();
    }

    public void showInterstitial(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(null);
        }
    }

    public void destroyInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Runs SDK setup on a new thread. It sets personalization, builds options for pid and secret
     * with a controller that takes device ids and permissions from AppConfig, then calls init and
     * start.
     */
    public void initAds(final Context context, final String pid, final String secret) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is negated inside setPersonalizedAds, so personalized ads are on only
                // when AppConfig.personalAdsOff is false.
                setPersonalizedAds(AppConfig.personalAdsOff);
                // The start time for the elapsed-milliseconds figure logged when start succeeds.
                final long time = System.currentTimeMillis();
                WindAds windAds = WindAds.sharedAds();
                WindAdOptions windAdOptions = new WindAdOptions(pid, secret);
                windAdOptions.setCustomController(new WindCustomController() {

                    @Override
                    public String getDevImei() {
                        return AppConfig.hostImei;
                    }

                    @Override
                    public String getDevOaid() {
                        return AppConfig.hostOaid;
                    }

                    // This and the location and phone-state permissions are granted only when
                    // AppConfig.privacyCompliance is false.
                    @Override
                    public boolean isCanUseAndroidId() {
                        return !AppConfig.privacyCompliance;
                    }

                    @Override
                    public boolean isCanUseAppList() {
                        return AppConfig.appListEnabled;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return !AppConfig.privacyCompliance;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return !AppConfig.privacyCompliance;
                    }
                });
                windAds.setDebugEnable(true);
                windAds.init(context, windAdOptions, new OnInitializationListener() {
                    @Override
                    public void onInitializationSuccess() {
                        // Only success sets this flag; a failure leaves AppConfig unchanged.
                        AppConfig.sigInitialized = true;
                    }

                    @Override
                    public void onInitializationFail(String s) {

                    }
                });
                windAds.start(new OnStartListener() {
                    @Override
                    public void onStartSuccess() {
                        // sigInitState becomes 1 only after start succeeds. The log shows the SDK
                        // version and the milliseconds since the thread began.
                        AppConfig.sigInitState = 1;
                        long time1 = System.currentTimeMillis();
                        AdLogger.logVerbose("init-sig", "version-" + WindAds.getVersion() + ":" + (time1 - time));
                    }

                    @Override
                    public void onStartFail(String s) {

                    }
                });

            }
        }).start();

    }

    /**
     * The argument is negated, so true turns personalized advertising off.
     */
    public void setPersonalizedAds(boolean enabled) {
        WindAds.sharedAds().setPersonalizedAdvertisingOn(!enabled);
    }


    public SigmobAdapter setBiddingEnabled(boolean enabled) {
        biddingEnabled = enabled;
        return this;
    }

    /**
     * Called at the start of every load, so each load uses the currently configured app id and
     * key.
     */
    public void updateAdOptions() {

        // This runs only when a non-empty sigAppId is configured and the SDK already holds a
        // different app id. Before the first init, or when the ids match, the options are left as
        // they are.
        if (AppConfig.sigAppId != null && !AppConfig.sigAppId.equals("") && WindAds.sharedAds().getAppId() != null && !WindAds.sharedAds().getAppId().equals(AppConfig.sigAppId)) {
            try {
                WindAdOptions windAdOptions = new WindAdOptions(AppConfig.sigAppId, AppConfig.sigAppKey);
                windAdOptions.setCustomController(new WindCustomController() {
                    @Override
                    public boolean isCanUseAndroidId() {
                        return !AppConfig.privacyCompliance;
                    }

                    @Override
                    public boolean isCanUseAppList() {
                        return AppConfig.appListEnabled;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return !AppConfig.privacyCompliance;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return !AppConfig.privacyCompliance;
                    }
                });
                // Replace the options object held by the SDK singleton via reflection
                Field[] strFields = WindAds.sharedAds().getClass().getDeclaredFields();
                // Every declared field typed WindAdOptions is set to the new object. An
                // IllegalAccessException stops the loop, leaves the remaining fields unchanged and
                // is caught without a report.
                for (Field strField : strFields) {
                    if (strField.getGenericType().equals(WindAdOptions.class)) {
                        strField.setAccessible(true);
                        strField.set(WindAds.sharedAds(), windAdOptions);
                    }
                }
            } catch (IllegalAccessException e) {
            }
        }
    }


    /**
     * The discount is read on each successful load, so set it before loading.
     */
    public SigmobAdapter setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
        return this;
    }

    /**
     * Package-private; writes the same field as setBidFloor, and the load paths use it to store
     * the final price.
     */
    void setPrice(int price) {
        bidFloor = price;
    }

    int getDiscountRate() {
        return discountRate;
    }


    /**
     * sourceId is sent with the show and click reports; both values are also readable through the
     * static accessors.
     */
    public SigmobAdapter setSource(String sourceId, String sourceName) {
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        return this;
    }


    /**
     * Sets the floor for the next load; a successful load replaces it with the discounted price.
     */
    public SigmobAdapter setBidFloor(int price) {
        bidFloor = price;
        return this;
    }

    /**
     * Must be set before a load, since loads read it when choosing the log tag, passing the floor
     * and checking the eCPM.
     */
    public SigmobAdapter setBidding(boolean isBidding) {
        bidding = isBidding;
        return this;
    }

    /** Package accessors used by the listener and report classes. */
    static Map<String, Boolean> getLoadStates(SigmobAdapter self) { return self.loadStates; }
    static String getLogTag(SigmobAdapter self) { return self.logTag; }
    static WindRewardVideoAd getRewardAd(SigmobAdapter self) { return self.rewardAd; }
    static String getSourceId(SigmobAdapter self) { return self.sourceId; }
    static String getSourceName(SigmobAdapter self) { return self.sourceName; }
    static boolean isBidding(SigmobAdapter self) { return self.bidding; }
    static boolean isBiddingEnabled(SigmobAdapter self) { return self.biddingEnabled; }
    /**
     * Lets other classes such as SigmobRewardListener set the loss-reason flag, because reward
     * loads do not set it in this class.
     */
    static void setLossByError(SigmobAdapter self, boolean value) { self.lossByError = value; }
}
