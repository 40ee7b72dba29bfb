/*
 * Loads, shows and bid-reports ads from the KsAdSDK library, keeping each request's ids, listener,
 * type and price in shared fields. Every load method starts SDK setup on a background thread,
 * records a request stat, marks its posId pending in loadFlags, posts a 2000 ms timeout to the
 * main-thread handler and asks the SDK's load manager for the ad. Whichever of timeout, SDK error
 * or SDK result first finds the flag false reports to the AdLoadCallback, and the others return.
 * setBidEcpm and reportExposureFailed pick the stored ad object by the last load's adType, so they
 * only act after a load.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cj.mobile.CJMobileAd;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJFullListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRenderListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.listener.CJVideoContentListener;
import cj.mobile.listener.CJVideoFlowListener;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdType;
import cj.mobile.core.AppConfig;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsAdLoader {
    public String appId;
    /**
     * Read when an interstitial or reward ad is shown; full-screen ads are shown with a default
     * config that does not use it.
     */
    public boolean soundEnabled = true;//是否有声播放
    /**
     * Used as a log prefix and compared with the winner's platform in reportExposureFailed, where
     * equality marks a loss inside the same platform.
     */
    public final String platform = "ks";

    //是否横屏
    public boolean landscape;

    /**
     * Filled through setContentView by the listener classes and handed out by getContentView; no
     * method in this class creates it.
     */
    public View contentView;

    /**
     * A non-empty value set here takes priority in initSdk over the app id each load passes in,
     * which is AppConfig.ksAppId.
     */
    public KsAdLoader setAppId(String appId) {
        this.appId = appId;

        return this;
    }

    /**
     * sourceTag is sent with every click and show report from banner and native express ads;
     * sourceName is only read back through getSourceName.
     */
    public KsAdLoader setSourceInfo(String sourceTag, String sourceName) {
        this.sourceTag = sourceTag;
        this.sourceName = sourceName;

        return this;
    }

    public KsAdLoader setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
        return this;
    }

    /**
     * The argument is inverted before it reaches the SDK. initSdk passes AppConfig.personalAdsOff,
     * so true there calls KsAdSDK.setPersonalRecommend(false) and turns personal recommendation
     * off.
     */
    public void setPersonalRecommend(boolean personalRecommend) {
        KsAdSDK.setPersonalRecommend(!personalRecommend);
    }

    /**
     * Each call starts a new thread, and every load method calls this before issuing its own SDK
     * request without waiting for that thread. Setup runs only when the id to use differs from the
     * one KsAdSDK.getAppId reports, so repeated loads with one id do nothing beyond the
     * recommendation call. Example: field appId empty, argument "A", SDK already running with "A":
     * no init happens.
     */
    public void initSdk(final Context context, String appId) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs before the context check, so the recommendation setting is applied even
                // when setup is skipped for a null context.
                setPersonalRecommend(AppConfig.personalAdsOff);
                if (context == null) {
                    AdLogger.logVerbose("init-ks", "context==null");
                    return;

                }
                // Inside the Runnable the bare name appId is the method argument, which shadows
                // the field; the field is reached through KsAdLoader.this.appId.
                String configAppId = appId;
                String runAppId = "";
                // Any exception leaves runAppId empty, and the comparisons below then treat the
                // SDK as not yet set up with the wanted id.
                try {
                    runAppId = KsAdSDK.getAppId();
                } catch (Exception e) {
                }
                // When the field is set, the argument is ignored entirely, even if the SDK already
                // runs with the argument's id.
                if (KsAdLoader.this.appId != null && !KsAdLoader.this.appId.equals("")) {//已设置appId时优先使用
                    // Skips setup when the SDK already reports this same id, so only a changed id
                    // triggers a fresh init.
                    if (runAppId == null || !runAppId.equals(KsAdLoader.this.appId)) {
                        long startTime = System.currentTimeMillis();
                        // Uses the application context rather than the caller's context, which is
                        // often the activity handed to a load.
                        KsAdSDK.init(context.getApplicationContext(), new SdkConfig.Builder()
                                .appId(KsAdLoader.this.appId)
                                .showNotification(true)
                                .customController(new KsCustomController() {
                                    @Override
                                    public boolean canReadLocation() {//所在地
                                        // Location, MAC, network state, storage and phone state
                                        // are all granted only while AppConfig.privacyCompliance is
                                        // false. The same flag governs all five.
                                        return !AppConfig.privacyCompliance;
                                    }

                                    @Override
                                    public boolean canUseMacAddress() {//MAC地址
                                        return !AppConfig.privacyCompliance;
                                    }

                                    @Override
                                    public boolean canUseNetworkState() {//无线网状态
                                        return !AppConfig.privacyCompliance;
                                    }

                                    @Override
                                    public boolean canUseStoragePermission() {//SD卡
                                        return !AppConfig.privacyCompliance;
                                    }

                                    @Override
                                    public boolean canUsePhoneState() {//获取外部存储IMEI（L），设备参数信息（L），获取运营商信息（L）
                                        return !AppConfig.privacyCompliance;
                                    }

                                    @Override
                                    public boolean canReadInstalledPackages() {
                                        // Whether the SDK may read the package list is governed by
                                        // AppConfig.canUseAppList, independent of privacyCompliance.
                                        return AppConfig.canUseAppList;//true读1 false不读0
                                    }

                                    @Override
                                    public List<String> getInstalledPackages() {
                                        // Returns the package names from CJMobileAd.getAppList()
                                        // only when privacyCompliance is true. It gives an empty list
                                        // when that list is null, and null when privacyCompliance is
                                        // false.
                                        if (AppConfig.privacyCompliance) {
                                            List<String> packageNames = new ArrayList<>();
                                            if (CJMobileAd.getAppList() != null) {
                                                for (int i = 0; i < CJMobileAd.getAppList().size(); i++) {
                                                    packageNames.add(CJMobileAd.getAppList().get(i).packageName);
                                                }
                                            }
                                            return packageNames;//获取应用安装列表（M）
                                        } else {
                                            return null;
                                        }
                                    }

                                    @Override
                                    public String getMacAddress() {
                                        return "";
                                    }
                                })
                                .build());
                        // start follows init, and ksInitState becomes 1 only after both have
                        // returned on this thread.
                        KsAdSDK.start();
                        AppConfig.ksInitState = 1;//初始化完成，写完成
                        long endTime = System.currentTimeMillis();
                        // Logs the SDK version with the setup time in milliseconds, measured from
                        // just before init to just after start.
                        AdLogger.logVerbose("init-ks", "version-" + KsAdSDK.getSDKVersion() + ":" + (endTime - startTime));
                    }
                } else if (configAppId != null && !configAppId.equals("") && (runAppId == null || !runAppId.equals(configAppId))) {//配置
                    long startTime = System.currentTimeMillis();
                    // Same controller rules as the branch above; a change to the data-sharing
                    // rules must be made in both builders.
                    KsAdSDK.init(context.getApplicationContext(), new SdkConfig.Builder()
                            .appId(configAppId)
                            .showNotification(true)
                            .customController(new KsCustomController() {
                                @Override
                                public boolean canReadLocation() {//所在地
                                    return !AppConfig.privacyCompliance;
                                }

                                @Override
                                public boolean canUseMacAddress() {//MAC地址
                                    return !AppConfig.privacyCompliance;
                                }

                                @Override
                                public boolean canUseNetworkState() {//无线网状态
                                    return !AppConfig.privacyCompliance;
                                }

                                @Override
                                public boolean canUseStoragePermission() {//SD卡
                                    return !AppConfig.privacyCompliance;
                                }

                                @Override
                                public boolean canUsePhoneState() {//获取外部存储IMEI（L），设备参数信息（L），获取运营商信息（L）
                                    return !AppConfig.privacyCompliance;
                                }

                                @Override
                                public boolean canReadInstalledPackages() {
                                    return AppConfig.canUseAppList;//true读1 false不读0
                                }

                                @Override
                                public List<String> getInstalledPackages() {
                                    if (AppConfig.privacyCompliance) {
                                        List<String> packageNames = new ArrayList<>();
                                        if (CJMobileAd.getAppList() != null) {
                                            for (int i = 0; i < CJMobileAd.getAppList().size(); i++) {
                                                packageNames.add(CJMobileAd.getAppList().get(i).packageName);
                                            }
                                        }
                                        return packageNames;//获取应用安装列表（M）
                                    } else {
                                        return null;
                                    }
                                }

                                @Override
                                public String getMacAddress() {
                                    return "";
                                }
                            })
                            .build());
                    KsAdSDK.start();
                    // Unlike the field branch, this one records the id in AppConfig.ksAppId, the
                    // value that later loads pass back in.
                    AppConfig.ksAppId = configAppId;
                    AppConfig.ksInitState = 1;//初始化完成，写完成
                    long endTime = System.currentTimeMillis();
                    AdLogger.logVerbose("init-ks", "version-" + KsAdSDK.getSDKVersion() + ":" + (endTime - startTime));
                }
            }
        }).start();
    }

    //开屏
    public KsSplashScreenAd splashAd;

    //插屏
    public KsInterstitialAd interstitialAd;

    //全屏
    public KsFullScreenVideoAd fullScreenAd;

    //激励
    public KsRewardVideoAd rewardAd;

    //banner
    public KsFeedAd feedAd;

    //视频流
    public KsDrawAd drawAd;

    //原生
    public KsNativeAd nativeAd;

    //广告位id
    public String posId;

    /**
     * Not read inside this class; the listener classes can read it through isAutoShow.
     */
    public boolean autoShow;//是否自动展示
    /**
     * Overwritten by each load with the caller's context; each load's null check tests this field
     * right after assigning it.
     */
    public Context context;
    /**
     * Stored per load; the interaction listeners use the groupId argument they were bound with,
     * not this field.
     */
    public String groupId;
    /**
     * Replaced by each load. The timeout handler reports to this field, while the inline SDK
     * listeners report to their own call's listener argument, so after a newer load the two can
     * differ.
     */
    public AdLoadCallback listener;//监听回调
    /**
     * Zeroed by the timeout and by the render-native error path, otherwise set through setAdPrice;
     * reportExposureFailed passes it as this ad's price.
     */
    public int adPrice;//竞价失败上报使用
    /**
     * Holds the floor before a load and the discounted price after it. The discount is applied to
     * the field itself, so without a new setEcpm a second non-bidding load discounts again: 1000
     * with discountRate 500 becomes 950, then 902.
     */
    public int ecpm;
    /**
     * Parts per 10000 taken off the price: 500 removes 5%, 10000 removes all of it, 0 leaves it
     * unchanged.
     */
    public int discountRate;
    /**
     * Log tag of the current load, also read by the timeout handler and, through getAdTypeName, by
     * the listener classes.
     */
    public String adTypeName;
    /**
     * Maps posId to whether its load has been settled. Each load writes false before posting the
     * timeout; the first of timeout, error or result writes true, and later arrivals for that
     * posId see true and return.
     */
    public Map<String, Boolean> loadFlags = new HashMap<>();
    public String sourceTag;
    public String sourceName;

    /**
     * When true, the SDK's own eCPM replaces ecpm after passing the floor check, and the two
     * bid-report methods send reports; when false they do nothing.
     */
    public boolean bidding;//是否竞价
    /**
     * Type of the most recent load; it decides which stored ad object setBidEcpm and
     * reportExposureFailed act on. loadContentPage2 does not change it.
     */
    public int adType;
    /**
     * Read by the timeout handler for its error stat, so it names the slot of the latest load.
     */
    public String slotId;

    /**
     * The setters return this so they can be chained before a load.
     */
    public KsAdLoader setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
        return this;
    }

    public KsAdLoader setBidding(boolean bidding) {
        this.bidding = bidding;
        return this;
    }

    /**
     * Call before a load; the discount is applied when the ad arrives, not here.
     */
    public KsAdLoader setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
        return this;
    }

    /**
     * Sets the floor for bidding loads or the price for non-bidding ones; a successful load
     * overwrites it, so set it again before each load.
     */
    public KsAdLoader setEcpm(int ecpm) {
        this.ecpm = ecpm;
        return this;
    }

    /**
     * Timeout path for every load that posts a message. It runs on the main looper, and whichever
     * of timeout, SDK error or SDK success first sees a false flag for the posId wins. The other
     * two then return early. Only the next load removes the message, so it arrives after a
     * completed load and relies on the flag to do nothing.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The posId comes from the message rather than the field, so the flag checked is the
            // one the message was posted for.
            String id = (String) msg.obj;
            if (loadFlags.get(id)) {
                return;
            }
            // A timed-out ad is priced at zero for any later reportExposureFailed.
            adPrice = 0;//返回价格为0
            loadFlags.put(id, true);//加载完成
            AdLogger.logVerbose(adTypeName, "ks-" + id + "----timeOut");
            AdHttpClient.recordErrorStat("ks", id, slotId, "timeOut");
            listener.onError("ks", id);
        }
    };

    //开屏
    public void loadSplashAd(final Context activity, String groupId, final String slotId, final String posId, CJSplashListener listener2, final AdLoadCallback listener) {
        // Starts SDK setup on another thread and carries on at once; the request below does not
        // wait for it.
        initSdk(activity, AppConfig.ksAppId);
        // These fields are overwritten on every load, so a new load replaces the state the
        // previous one left behind.
        this.listener = listener;
        this.groupId = groupId;
        this.slotId = slotId;
        context = activity;
        adType = AdType.SPLASH;
        this.posId = posId;
        adTypeName = "splash";
        // With bidding on, the log tag becomes "splash-load-bidding".
        String type = adTypeName + "-load";
        if (bidding) {
            type += "-bidding";
        }
        AdLogger.logVerbose(type, platform + "-" + posId);
        // Recorded before the context check, so a null context counts both as a request and as an
        // error.
        AdHttpClient.recordRequestStat("ks", posId, slotId);
        // This early exit posts no timeout and sets no flag; the callback hears of the failure
        // synchronously.
        if (context == null) {
            AdHttpClient.recordErrorStat("ks", posId, slotId, "context=null");
            AdLogger.logVerbose(adTypeName, "ks-" + posId + "-context=null");
            if (listener != null) {
                listener.onError("ks", posId);
            }
            return;
        }
        // Must come before the timeout and the SDK request, since both read this flag.
        loadFlags.put(posId, false);
        Message message = new Message();
        message.obj = posId;//id为当前子渠道id
        // Clears any earlier pending timeout, whatever its posId, so at most one timeout is
        // pending per instance; an earlier load still waiting then has no timeout left.
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(message, 2000);//加载使用，当超过2000会给报错,但是广告加载完毕并不会取消handler
        KsScene scene = null;
        // A posId that is not a decimal long makes Long.valueOf throw NumberFormatException here,
        // after the flag and timeout are already in place.
        scene = new KsScene.Builder(Long.valueOf(posId)).build();
        // Result handling is delegated to SplashAdLoadListener, which is given this loader, the
        // ids, the caller's context and both listeners.
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new SplashAdLoadListener(this, posId, slotId, listener, activity, groupId, listener2));

    }

    //插屏
    public void loadInterstitialAd2(final Context activity, String groupId, final String slotId, final String posId, CJInterstitialListener listener2, final AdLoadCallback listener) {
        // Follows the same order as loadSplashAd: store state, log, null check, flag, timeout, SDK
        // request.
        initSdk(activity, AppConfig.ksAppId);
        this.listener = listener;
        this.groupId = groupId;
        this.slotId = slotId;
        context = activity;
        adType = AdType.INTERSTITIAL;
        this.posId = posId;
        adTypeName = "interstitial";
        String type = adTypeName + "-load";
        if (bidding) {
            type += "-bidding";
        }
        AdLogger.logVerbose(type, platform + "-" + posId);
        AdHttpClient.recordRequestStat("ks", posId, slotId);
        if (context == null) {
            AdHttpClient.recordErrorStat("ks", posId, slotId, "context=null");
            AdLogger.logVerbose(adTypeName, "ks-" + posId + "-context=null");
            if (listener != null) {
                listener.onError("ks", posId);
            }
            return;
        }
        loadFlags.put(posId, false);
        Message message = new Message();
        message.obj = posId;//id为当前子渠道id
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(message, 2000);//加载使用，当超过2000会给报错,但是广告加载完毕并不会取消handler
        KsScene scene = null;
        // Asks the SDK for a single ad.
        scene = new KsScene.Builder(Long.valueOf(posId)).adNum(1).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new InterstitialAdLoadListener(this, posId, slotId, listener, activity, groupId, listener2));

    }

    //弹出插屏广告
    public void showInterstitialAd(Activity activity) {
        // Does nothing until an interstitial has been stored; sound follows soundEnabled at show
        // time, not at load time.
        if (interstitialAd != null) {
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(soundEnabled) //设置是否有声播放
                    .build();
            interstitialAd.showInterstitialAd(activity, config);
        }
    }

    /**
     * Only drops this reference; later setBidEcpm or reportExposureFailed calls for INTERSTITIAL
     * then have nothing to report on.
     */
    public void releaseInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    //全屏
    public void loadFullScreenAd(final Activity activity, final String slotId, final String posId, String groupId, CJFullListener listener2, final AdLoadCallback listener) {
        initSdk(activity, AppConfig.ksAppId);
        // activity must be non-null: getRequestedOrientation is called here, before the context
        // null check below. Only the exact SCREEN_ORIENTATION_LANDSCAPE constant sets landscape;
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE leaves it false.
        landscape = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        this.listener = listener;
        this.groupId = groupId;
        this.slotId = slotId;
        context = activity;
        adType = AdType.FULL_SCREEN;
        this.posId = posId;
        adTypeName = "fullScreen";
        String type = adTypeName + "-load";
        if (bidding) {
            type += "-bidding";
        }
        AdLogger.logVerbose(type, platform + "-" + posId);
        AdHttpClient.recordRequestStat("ks", posId, slotId);
        if (context == null) {
            AdHttpClient.recordErrorStat("ks", posId, slotId, "context=null");
            AdLogger.logVerbose(adTypeName, "ks-" + posId + "-context=null");
            if (listener != null) {
                listener.onError("ks", posId);
            }
            return;
        }
        loadFlags.put(posId, false);
        Message message = new Message();
        message.obj = posId;//id为当前子渠道id
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(message, 2000);//加载使用，当超过2000会给报错,但是广告加载完毕并不会取消handler
        KsScene scene = null;
        scene = new KsScene.Builder(Long.valueOf(posId)).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new FullScreenAdLoadListener(this, posId, slotId, listener, activity, groupId, listener2));

    }

    //弹出全屏广告
    public void showFullScreenAd(Activity activity) {
        // Shown with a default config; neither soundEnabled nor landscape is applied to
        // full-screen ads.
        if (fullScreenAd != null) {
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().build();
            fullScreenAd.showFullScreenVideoAd(activity, config);
        }
    }

    public void releaseFullScreenAd() {
        if (fullScreenAd != null) {
            fullScreenAd = null;
        }
    }

    //激励
    public void loadRewardAd(final Context activity, final String slotId, final String posId, String groupId, CJRewardListener listener2, final AdLoadCallback listener) {
        initSdk(activity, AppConfig.ksAppId);
        this.listener = listener;
        this.groupId = groupId;
        this.posId = posId;
        this.slotId = slotId;
        context = activity;
        adType = AdType.REWARD;
        adTypeName = "reward";
        String type = adTypeName + "-load";
        if (bidding) {
            type += "-bidding";
        }
        AdLogger.logVerbose(type, platform + "-" + posId);
        AdHttpClient.recordRequestStat("ks", posId, slotId);
        if (context == null) {
            AdHttpClient.recordErrorStat("ks", posId, slotId, "context=null");
            AdLogger.logVerbose(adTypeName, "ks-" + posId + "-context=null");
            if (listener != null) {
                listener.onError("ks", posId);
            }
            return;
        }
        loadFlags.put(posId, false);
        KsScene scene = null;
        // Here the scene is built before the timeout is posted, so a non-numeric posId throws with
        // the flag left false and no timeout pending.
        scene = new KsScene.Builder(Long.valueOf(posId)).build();
        Message message = new Message();
        message.obj = posId;//id为当前子渠道id
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(message, 2000);//加载使用，当超过2000会给报错,但是广告加载完毕并不会取消handler
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new RewardVideoLoadListener(this, posId, slotId, listener, activity, groupId, listener2));

    }

    public void showRewardAd(Activity activity) {
        // landscape is recomputed from the showing activity, replacing whatever an earlier
        // full-screen load set.
        landscape = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (rewardAd != null) {
            // Unlike the full-screen show, both sound and orientation reach the SDK here.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(soundEnabled)
                    .showLandscape(landscape)//将按配置播放
                    .build();
            rewardAd.showRewardVideoAd(activity, config);
        }
    }

    /**
     * After this, setBidEcpm and reportExposureFailed for REWARD do nothing.
     */
    public void releaseRewardAd() {
        if (rewardAd != null) {
            rewardAd = null;
        }
    }

    //原生模版
    public void loadNativeExpressAd(final Context activity, String groupId, final String slotId, final String posId, final int width, final int height, int viewH, CJNativeExpressListener listener2, final AdLoadCallback listener) {
        // Same state, logging, flag and timeout steps as the other loads, but the SDK result is
        // handled inline below.
        initSdk(activity, AppConfig.ksAppId);
        this.listener = listener;
        this.groupId = groupId;
        this.posId = posId;
        this.slotId = slotId;
        context = activity;
        adType = AdType.NATIVE_EXPRESS;
        adTypeName = "nativeExpress";
        String type = adTypeName + "-load";
        if (bidding) {
            type += "-bidding";
        }
        AdLogger.logVerbose(type, platform + "-" + posId);
        AdHttpClient.recordRequestStat("ks", posId, slotId);
        if (context == null) {
            AdHttpClient.recordErrorStat("ks", posId, slotId, "context=null");
            AdLogger.logVerbose(adTypeName, "ks-" + posId + "-context=null");
            if (listener != null) {
                listener.onError("ks", posId);
            }
            return;
        }
        loadFlags.put(posId, false);
        Message message = new Message();
        message.obj = posId;//id为当前子渠道id
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(message, 2000);//加载使用，当超过2000会给报错,但是广告加载完毕并不会取消handler
        // A width or height of 0 leaves that dimension unset on the scene builder.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(posId));
        if (width != 0) {
            builder.width(width);
        }
        if (height != 0) {
            builder.height(height);
        }
        KsScene scene = null;
        scene = builder.adNum(1).build();
        // Inside this listener, listener and slotId are this call's final arguments, not the
        // fields of the same name.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // A result arriving after the timeout, or a second callback, finds the flag true
                // and is dropped.
                if (loadFlags.get(posId)) {
                    return;
                }
                loadFlags.put(posId, true);//加载完成

                // The error stat records the SDK's numeric code.
                AdHttpClient.recordErrorStat("ks", posId, slotId, code);
                AdLogger.logVerbose(adTypeName, "ks" + code + "---" + msg);
                listener.onError("ks", posId);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (loadFlags.get(posId)) {
                    return;
                }
                loadFlags.put(posId, true);//加载完成
                // A null or empty list settles the load as an error without writing an error stat.
                if (list == null || list.size() == 0) {
                    AdLogger.logVerbose(adTypeName, "ks---list.size()=0");
                    listener.onError("ks", posId);
                    return;
                }
                // Only the first ad is used; adNum(1) asks for one.
                feedAd = list.get(0);
                if (bidding) {
                    // Floor check against the configured ecpm. Example: floor 300 and SDK 250
                    // gives an error; SDK 400 replaces ecpm with 400.
                    if (feedAd.getECPM() < ecpm) {//比后台设置低的直接不做处理
                        AdHttpClient.recordErrorStat("ks", posId, slotId, "bidding-eCpm<后台设定");
                        AdLogger.logVerbose(adTypeName, "ks-" + posId + "-bidding-eCpm<后台设定");
                        if (listener != null) {
                            listener.onError("ks", posId);
                        }
                        return;
                    }
                    ecpm = feedAd.getECPM();
                }
                // The discount result is truncated to int: 400 with discountRate 1000 gives 360,
                // and 333 with 500 gives 316.
                ecpm = (int) (ecpm * ((10000 - discountRate) / 10000.0));//以折扣机制为准
                AdHttpClient.recordLoadStat("ks", ecpm, discountRate, posId, slotId);

                // Shares bannerView with banner loads, so getBannerView returns whichever of the
                // two loaded last.
                bannerView = feedAd.getFeedView(activity);
                bannerView.setTag("0");
                // Bound before onSuccess, so shows and clicks after the caller is notified are
                // reported.
                bindExpressListener(activity, slotId, groupId, bannerView, feedAd, listener2);

                // Passes the discounted price, the same value setBidEcpm later sends.
                listener.onSuccess("ks", posId, ecpm);
            }
        });

    }

    //模版点击回调
    private void bindExpressListener(Context context, String slotId, String groupId, View binView, KsFeedAd ad, CJNativeExpressListener listener2) {
        // Replaces the ad's interaction listener. listener2 receives the view from getFeedView, so
        // a caller holding several views can tell which one fired.
        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                // posId, ecpm and sourceTag are read from the fields when the event fires, not
                // when the listener is bound. A later load on this instance changes what a click
                // or show on this view reports. Clicks go to reportBidLoss, shows to
                // reportWinPrice.
                AdHttpClient.reportBidLoss(context, groupId, "ks", posId, ecpm, discountRate, sourceTag, slotId);
                listener2.onClick(binView);
            }

            @Override
            public void onAdShow() {
                AdHttpClient.reportWinPrice(context, groupId, "ks", posId, ecpm, discountRate, sourceTag, slotId, "");
                listener2.onShow(binView);
            }

            @Override
            public void onDislikeClicked() {
                // Dislike only notifies the caller; unlike the banner path, nothing is removed
                // from a container here.
                listener2.onClose(binView);
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }
        });
    }

    //banner
    public ViewGroup bannerContainer;//banner容器
    public View bannerView;

    /**
     * Null until a banner or native express load succeeds; after that it holds the view from the
     * latest such load.
     */
    public View getBannerView() {
        return bannerView;
    }

    /**
     * Before a load this is the value from setEcpm; after a successful load it is the discounted
     * price.
     */
    public int getEcpm() {
        return ecpm;
    }

    /**
     * Holds the first ad of the latest render-native load. It is set before the material and
     * bidding checks, so it can be non-null even when that load ended in error.
     */
    public KsNativeAd getNativeAd() {

        return nativeAd;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Set by setFeedView; attachFeedViewTo places it and releaseSplashAd clears it.
     */
    public View feedView;

    /**
     * Does nothing while feedView is null; otherwise it empties the target and shows the view
     * inside a new full-size FrameLayout.
     */
    public void attachFeedViewTo(ViewGroup viewGroup) {
        if (feedView != null) {
            FrameLayout frameLayout = new FrameLayout(viewGroup.getContext());
            // A view can have only one parent, so it is detached from any earlier container first;
            // addView would throw IllegalStateException otherwise.
            if (feedView.getParent() != null) {
                ((ViewGroup) feedView.getParent()).removeView(feedView);
            }
            // Everything already in the target group is removed, not just an earlier copy of this
            // view.
            viewGroup.removeAllViews();
            viewGroup.addView(frameLayout);
            // getLayoutParams is non-null here because addView without params gives the child
            // default params from the parent.
            frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            frameLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            frameLayout.addView(feedView);
        }
    }

    /**
     * splashAd is cleared only when feedView is set; with feedView null, this call leaves splashAd
     * in place.
     */
    public void releaseSplashAd() {
        if (feedView != null) {
            splashAd = null;
            feedView = null;
        }
    }

    public void loadBannerAd(final Context activity, String groupId, final String slotId, final String posId, final int width, final int height, CJBannerListener listener2, final AdLoadCallback listener) {
        // Same flow as loadNativeExpressAd, down to the shared feedAd and bannerView fields; only
        // the listener binding differs.
        initSdk(activity, AppConfig.ksAppId);
        this.listener = listener;
        this.groupId = groupId;
        this.posId = posId;
        this.slotId = slotId;
        context = activity;
        adType = AdType.BANNER;
        adTypeName = "banner";
        String type = adTypeName + "-load";
        if (bidding) {
            type += "-bidding";
        }
        AdLogger.logVerbose(type, platform + "-" + posId);
        AdHttpClient.recordRequestStat("ks", posId, slotId);
        if (context == null) {
            AdHttpClient.recordErrorStat("ks", posId, slotId, "context=null");
            AdLogger.logVerbose(adTypeName, "ks-" + posId + "-context=null");
            if (listener != null) {
                listener.onError("ks", posId);
            }
            return;
        }
        loadFlags.put(posId, false);
        Message message = new Message();
        message.obj = posId;//id为当前子渠道id
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(message, 2000);//加载使用，当超过2000会给报错,但是广告加载完毕并不会取消handler
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(posId));
        if (width != 0) {
            builder.width(width);
        }
        if (height != 0) {
            builder.height(height);
        }
        KsScene scene = null;
        scene = builder.adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (loadFlags.get(posId)) {
                    return;
                }
                loadFlags.put(posId, true);//加载完成

                AdHttpClient.recordErrorStat("ks", posId, slotId, code);
                AdLogger.logVerbose(adTypeName, "ks" + code + "---" + msg);
                listener.onError("ks", posId);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (loadFlags.get(posId)) {
                    return;
                }
                loadFlags.put(posId, true);//加载完成
                if (list == null || list.size() == 0) {
                    AdLogger.logVerbose(adTypeName, "ks---list.size()=0");
                    listener.onError("ks", posId);
                    return;
                }
                feedAd = list.get(0);
                if (bidding) {
                    if (feedAd.getECPM() < ecpm) {//比后台设置低的直接不做处理
                        AdHttpClient.recordErrorStat("ks", posId, slotId, "bidding-eCpm<后台设定");
                        AdLogger.logVerbose(adTypeName, "ks-" + posId + "-bidding-eCpm<后台设定");
                        if (listener != null) {
                            listener.onError("ks", posId);
                        }
                        return;
                    }
                    ecpm = feedAd.getECPM();
                }
                ecpm = (int) (ecpm * ((10000 - discountRate) / 10000.0));//以折扣机制为准
                AdHttpClient.recordLoadStat("ks", ecpm, discountRate, posId, slotId);
                bannerView = feedAd.getFeedView(activity);
                bannerView.setTag("0");
                // The banner listener's dislike also clears the container last given to
                // showBannerIn.
                bindBannerListener(activity, slotId, groupId, bannerView, feedAd, listener2);

                listener.onSuccess("ks", posId, ecpm);
            }
        });

    }

    //banner点击回调
    private void bindBannerListener(Context context, String slotId, String groupId, View binView, KsFeedAd ad, CJBannerListener listener2) {
        // Reports clicks and shows the same way as the express listener, but listener2 callbacks
        // here take no view.
        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdHttpClient.reportBidLoss(context, groupId, "ks", posId, ecpm, discountRate, sourceTag, slotId);
                listener2.onClick();
            }

            @Override
            public void onAdShow() {
                AdHttpClient.reportWinPrice(context, groupId, "ks", posId, ecpm, discountRate, sourceTag, slotId, "");
                listener2.onShow();
            }

            @Override
            public void onDislikeClicked() {
                //移除
                if (bannerContainer != null) {
                    // bannerContainer is the container last passed to showBannerIn. If showBannerIn was never
                    // called, only onClose fires and nothing is removed.
                    bannerContainer.removeAllViews();
                }
                listener2.onClose();
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }
        });
    }

    /**
     * Stores the container even when no banner is loaded yet, so a later dislike still clears it.
     */
    public void showBannerIn(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
        if (bannerView != null) {
            // Detaches from any earlier parent before adding; unlike attachFeedViewTo, existing
            // children of the container are kept.
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            bannerContainer.addView(bannerView);
        }
    }

    /**
     * Drops the feed ad only; bannerView remains and getBannerView still returns it.
     */
    public void releaseFeedAd() {
        if (feedAd != null) {
            feedAd = null;
        }
    }

    //视频
    public void loadContentPage2(final Activity context, String posId, final CJVideoContentListener listener2) {
        // Sets up a content page with no flag, timeout, stats or AdLoadCallback. Of the shared
        // fields only posId changes, so adType still names the previous load's type.
        initSdk(context, AppConfig.ksAppId);
        this.posId = posId;
        final KsScene scene = new KsScene.Builder(Long.valueOf(posId)).build();
        // The page object comes back from this call itself, and its fragment is handed over at the
        // end of the method.
        KsContentPage mKsContentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
// 获取页面fragment、添加到指定位置、或进行其他控制
        mKsContentPage.setAddSubEnable(true);
// 监听页面事件：页面可见或进入后台
        mKsContentPage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
// 页面可见
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {
// 页面不可见
            }

            // initSdk is run again on each page resume and each video start; every call spawns a
            // thread but sets up the SDK only if the id changed.
            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {
// 页面resume,initSDK
                initSdk(context, AppConfig.ksAppId);
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {
// 页面pause
            }
        });
// 监听视频相关事件
        mKsContentPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem videoItem) {
// 视频开始播放
                initSdk(context, AppConfig.ksAppId);
                listener2.startVideo(videoItem);
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem videoItem) {
                listener2.pauseVideo(videoItem);
// 视频暂停播放
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem videoItem) {
                listener2.resumeVideo(videoItem);
// 视频恢复播放
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem videoItem, int code, int extra) {
// 视频播放出错
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem videoItem) {
                listener2.endVideo(videoItem);
// 视频播放完毕
            }
        });
        // The fragment reaches the caller only after both page and video listeners are in place.
        listener2.onLoad(mKsContentPage.getFragment());

    }

    //视频流
    public void loadVideoFlowAd(final Activity activity, final String posId, final String slotId, String groupId, CJVideoFlowListener listener2, final AdLoadCallback listener) {
        // Same flow as the other delegating loads; the draw ad result is handled by
        // DrawAdLoadListener.
        initSdk(activity, AppConfig.ksAppId);
        this.listener = listener;
        this.groupId = groupId;
        this.posId = posId;
        this.slotId = slotId;
        context = activity;
        adType = AdType.VIDEO_FLOW;
        adTypeName = "videoFlow";
        String type = adTypeName + "-load";
        if (bidding) {
            type += "-bidding";
        }
        AdLogger.logVerbose(type, platform + "-" + posId);
        AdHttpClient.recordRequestStat("ks", posId, slotId);
        if (context == null) {
            AdHttpClient.recordErrorStat("ks", posId, slotId, "context=null");
            AdLogger.logVerbose(adTypeName, "ks-" + posId + "-context=null");
            if (listener != null) {
                listener.onError("ks", posId);
            }
            return;
        }
        loadFlags.put(posId, false);
        Message message = new Message();
        message.obj = posId;//id为当前子渠道id
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(message, 2000);//加载使用，当超过2000会给报错,但是广告加载完毕并不会取消handler
        KsScene scene = null;
        // Asks the SDK for a single draw ad.
        scene = new KsScene.Builder(Long.valueOf(posId)).adNum(1).build();
        AdHttpClient.recordRequestStat("ks", posId, slotId);
        KsAdSDK.getLoadManager().loadDrawAd(scene, new DrawAdLoadListener(this, posId, slotId, listener, activity, groupId, listener2));
    }

    public void releaseDrawAd() {
        if (drawAd != null) {
            drawAd = null;
        }
    }

    //原生
    public void loadRenderNativeAd(final Context activity, final String slotId, final String posId, String groupId, CJRenderListener listener2, final AdLoadCallback listener) {
        initSdk(activity, AppConfig.ksAppId);
        this.listener = listener;
        this.groupId = groupId;
        this.posId = posId;
        this.slotId = slotId;
        context = activity;
        adType = AdType.RENDER_NATIVE;
        adTypeName = "renderNative";
        String type = adTypeName + "-load";
        if (bidding) {
            type += "-bidding";
        }
        AdLogger.logVerbose(type, platform + "-" + posId);
        AdHttpClient.recordRequestStat("ks", posId, slotId);
        if (context == null) {
            AdHttpClient.recordErrorStat("ks", posId, slotId, "context=null");
            AdLogger.logVerbose(adTypeName, "ks-" + posId + "-context=null");
            if (listener != null) {
                listener.onError("ks", posId);
            }
            return;
        }
        loadFlags.put(posId, false);
        KsScene scene = null;
        // As in loadRewardAd, the scene is built before the timeout is posted.
        scene = new KsScene.Builder(Long.valueOf(posId)).build();
        Message message = new Message();
        message.obj = posId;//id为当前子渠道id
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(message, 2000);//加载使用，当超过2000会给报错,但是广告加载完毕并不会取消handler
        // Inline listener; its error path also zeroes adPrice, which the express and banner
        // listeners do not.
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (loadFlags.get(posId)) {
                    return;
                }
                loadFlags.put(posId, true);//加载完成
                adPrice = 0;//返回价格为0

                AdHttpClient.recordErrorStat("ks", posId, slotId, code);
                AdLogger.logVerbose(adTypeName, "ks-" + posId + "-" + code + "---" + msg);
                listener.onError("ks", posId);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                if (loadFlags.get(posId)) {
                    return;
                }
                loadFlags.put(posId, true);//加载完成
                if (list == null || list.size() == 0) {
                    // Unlike the feed listeners, an empty list here writes a size=0 error stat.
                    AdHttpClient.recordErrorStat("ks", posId, slotId, "size=0");
                    AdLogger.logVerbose(adTypeName, "ks---size=0");
                    listener.onError("ks", posId);
                    return;
                }
                nativeAd = list.get(0);
                // 只接受素材类型 1、2、3、5
                if (nativeAd.getMaterialType() != 2 && nativeAd.getMaterialType() != 3 && nativeAd.getMaterialType() != 1 && nativeAd.getMaterialType() != 5) {
                    // A rejected material type settles the load as an error, with nativeAd still
                    // holding the rejected ad.
                    AdHttpClient.recordErrorStat("ks", posId, slotId, "unknown-type");
                    AdLogger.logVerbose(adTypeName, "ks---unknown-type");
                    listener.onError("ks", posId);
                    return;
                }
                // Same floor check and discount as the feed loads, applied to the native ad's
                // eCPM.
                if (bidding) {
                    if (nativeAd.getECPM() < ecpm) {//比后台设置低的直接不做处理
                        AdHttpClient.recordErrorStat("ks", posId, slotId, "bidding-eCpm<后台设定");
                        AdLogger.logVerbose(adTypeName, "ks-" + posId + "-bidding-eCpm<后台设定");
                        if (listener != null) {
                            listener.onError("ks", posId);
                        }
                        return;
                    }
                    ecpm = nativeAd.getECPM();
                }
                ecpm = (int) (ecpm * ((10000 - discountRate) / 10000.0));//以折扣机制为准
                AdHttpClient.recordLoadStat("ks", ecpm, discountRate, posId, slotId);
                if (listener != null) {
                    listener.onSuccess("ks", posId, ecpm);
                }
            }
        });
    }


    //竞价成功上报
    public void setBidEcpm(int second) {
        // Reports a win to the stored ad of the most recent load's type, sending the discounted
        // ecpm with second. Example: last load a bidding banner with ecpm 360 calls
        // feedAd.setBidEcpm(360, second). Banner and native express both use feedAd; a null ad
        // reference reports nothing.
        if (bidding) {//仅竞价时上报
            if (adType == AdType.REWARD) {
                if (rewardAd != null) {
                    rewardAd.setBidEcpm(ecpm, second);//竞价成功，后一名上报给快手
                }
            } else if (adType == AdType.SPLASH) {
                if (splashAd != null) {
                    splashAd.setBidEcpm(ecpm, second);//竞价成功，后一名上报给快手
                }
            } else if (adType == AdType.INTERSTITIAL) {
                if (interstitialAd != null) {
                    interstitialAd.setBidEcpm(ecpm, second);//竞价成功，后一名上报给快手
                }
            } else if (adType == AdType.VIDEO_FLOW) {
                if (drawAd != null) {
                    drawAd.setBidEcpm(ecpm, second);//竞价成功，后一名上报给快手
                }
            } else if (adType == AdType.NATIVE_EXPRESS || adType == AdType.BANNER) {
                if (feedAd != null) {
                    feedAd.setBidEcpm(ecpm, second);//竞价成功，后一名上报给快手
                }
            } else if (adType == AdType.RENDER_NATIVE) {
                if (nativeAd != null) {
                    nativeAd.setBidEcpm(ecpm, second);//竞价成功，后一名上报给快手
                }
            } else if (adType == AdType.FULL_SCREEN) {
                if (fullScreenAd != null) {
                    fullScreenAd.setBidEcpm(ecpm, second);//竞价成功，后一名上报给快手
                }
            }
        }
    }

    //竞价失败上报，分为平台内竞价和平台间竞价
    public void reportExposureFailed(int second, String other) {
        // other must be non-null, since other.equals is called on it. Example: other "ks" gives
        // adnType 1 and no adnName; an unlisted code such as "xyz" gives adnType 2 and adnName
        // "other". second becomes winEcpm either way.
        if (bidding) {//仅竞价时上报
            AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
            adExposureFailedReason.winEcpm = second;
            if (other.equals(platform)) {
                adExposureFailedReason.adnType = 1;
            } else {
                adExposureFailedReason.adnType = 2;
                // Known platform codes map to the fixed names below; any other code falls to the
                // default.
                switch (other) {
                    case "gdt":
                        adExposureFailedReason.adnName = "guangdiantong";
                        break;
                    case "bd":
                        adExposureFailedReason.adnName = "baidu";
                        break;
                    case "csj":
                        adExposureFailedReason.adnName = "chuanshanjia";
                        break;
                    default:
                        adExposureFailedReason.adnName = "other";
                }
            }
            if (adType == AdType.REWARD) {
                if (rewardAd != null) {
                    // adPrice is what the last load's listener set (0 after a timeout or an error).
                    rewardAd.reportAdExposureFailed(adPrice, adExposureFailedReason);
                }
            } else if (adType == AdType.SPLASH) {
                if (splashAd != null) {
                    splashAd.reportAdExposureFailed(adPrice, adExposureFailedReason);
                }
            } else if (adType == AdType.VIDEO_FLOW) {
                if (drawAd != null) {
                    drawAd.reportAdExposureFailed(adPrice, adExposureFailedReason);
                }
            } else if (adType == AdType.NATIVE_EXPRESS || adType == AdType.BANNER) {
                if (feedAd != null) {
                    feedAd.reportAdExposureFailed(adPrice, adExposureFailedReason);
                }
            } else if (adType == AdType.INTERSTITIAL) {
                if (interstitialAd != null) {
                    interstitialAd.reportAdExposureFailed(adPrice, adExposureFailedReason);
                }
            } else if (adType == AdType.RENDER_NATIVE) {
                if (nativeAd != null) {
                    nativeAd.reportAdExposureFailed(adPrice, adExposureFailedReason);
                }
            } else if (adType == AdType.FULL_SCREEN) {
                if (fullScreenAd != null) {
                    fullScreenAd.reportAdExposureFailed(adPrice, adExposureFailedReason);
                }
            }
        }
    }

    /**
     * Has an empty body; the type-specific release methods are what drop ad references.
     */
    public void release() {
    }

    /** Package accessors used by the listener and report classes. */
    static String getAdTypeName(KsAdLoader self) { return self.adTypeName; }
    static int getDiscountRate(KsAdLoader self) { return self.discountRate; }
    static KsDrawAd getDrawAd(KsAdLoader self) { return self.drawAd; }
    static KsFullScreenVideoAd getFullScreenAd(KsAdLoader self) { return self.fullScreenAd; }
    static KsInterstitialAd getInterstitialAd(KsAdLoader self) { return self.interstitialAd; }
    /**
     * Returns the map itself, so the listener classes settle loads in the same map the timeout
     * handler reads.
     */
    static Map<String, Boolean> getLoadFlags(KsAdLoader self) { return self.loadFlags; }
    static KsRewardVideoAd getRewardAd(KsAdLoader self) { return self.rewardAd; }
    static String getSourceName(KsAdLoader self) { return self.sourceName; }
    static String getSourceTag(KsAdLoader self) { return self.sourceTag; }
    static boolean isAutoShow(KsAdLoader self) { return self.autoShow; }
    static boolean isBidding(KsAdLoader self) { return self.bidding; }
    /**
     * The price set here is what reportExposureFailed later passes to the SDK.
     */
    static void setAdPrice(KsAdLoader self, int value) { self.adPrice = value; }
    static void setContentView(KsAdLoader self, View value) { self.contentView = value; }
    static void setDrawAd(KsAdLoader self, KsDrawAd value) { self.drawAd = value; }
    /**
     * A non-null value lets attachFeedViewTo place the view and lets releaseSplashAd clear
     * splashAd.
     */
    static void setFeedView(KsAdLoader self, View value) { self.feedView = value; }
    static void setFullScreenAd(KsAdLoader self, KsFullScreenVideoAd value) { self.fullScreenAd = value; }
    static void setInterstitialAd(KsAdLoader self, KsInterstitialAd value) { self.interstitialAd = value; }
    static void setRewardAd(KsAdLoader self, KsRewardVideoAd value) { self.rewardAd = value; }
    static void setSplashAd(KsAdLoader self, KsSplashScreenAd value) { self.splashAd = value; }
}
