/*
 * Wraps the Baidu Mobads SDK so one controller can set its privacy switches, start it, and load
 * and show reward, splash, interstitial, full-screen, native express and banner ads. Each load
 * method stores the request's ids and ad type in shared fields and arms a 2000 ms timeout on a
 * main-looper Handler. It then creates the SDK ad object and forwards SDK callbacks to the
 * caller's AdLoadCallback and per-type listener. In the callbacks written here, the shared handled
 * flag lets only the first of load success, load failure or timeout reach the callback. A price
 * check against the floor, a discount and the bidding reports all work on the shared ecpm field.
 * One instance tracks a single request at a time, because every new load overwrites the previous
 * request's fields.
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

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 百度广告控制
 */

public class AdController {

    //SDK更新模式
    private String updateMode = "";

    //最低价格
    private int ecpm;
    //折扣
    private int discount;

    /**
     * Returns the floor before a load. After a successful load it returns the discounted price,
     * because the load callbacks write that price back into this field.
     */
    public int getEcpm() {
        return ecpm;
    }

    //竞价
    private boolean bidding;

    /**
     * This flag controls three things: whether load callbacks compare the SDK's ECPM level with
     * the floor, whether reportBiddingSuccess and reportBiddingFail send anything, and the
     * "-bidding" suffix on the load log tag.
     */
    public boolean isBidding() {
        return bidding;
    }

    /**
     * Package code reads this through the static isLoadOnStart accessor at the end of the class.
     */
    private boolean loadOnStart;

    //视频缓存模式
    private boolean cacheEnabled = true;

    //渠道
    private String channelId;
    //渠道私钥
    private String channelKey;

    /**
     * Sets the floor used by the bidding check and the base price reported on success. Every
     * successful load replaces it with a discounted price. The next load therefore compares
     * against that value unless this setter is called again first.
     */
    public AdController setEcpm(int ecpm) {
        this.ecpm = ecpm;
        return this;
    }

    /**
     * The discount is counted in ten-thousandths. Each successful load multiplies the price by
     * (10000 - discount) / 10000, so 1000 removes a tenth and 0 keeps the full price.
     */
    public AdController setDiscount(int discount) {
        this.discount = discount;
        return this;
    }

    public AdController setBidding(boolean bidding) {
        this.bidding = bidding;
        return this;
    }

    public AdController setLoadOnStart(boolean loadOnStart) {
        this.loadOnStart = loadOnStart;
        return this;
    }

    /**
     * 设置渠道
     * @return this
     */
    public AdController setChannel(String channelId, String channelKey) {
        // These are the controller's own channel fields. Every click and exposure report receives
        // this id as AdController.this.channelId, after the slot id. They are separate from the
        // channelId parameters of the load methods, which name the ad platform.
        this.channelId = channelId;
        this.channelKey = channelKey;
        return this;
    }

    /**
     * 设置缓存
     * @return this
     */
    public AdController setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    /**
     * 设置SDK更新方式
     *
     * @return this
     */
    public AdController setUpdateMode(String updateMode) {
        // update only acts when this equals "contend". Any other value, including the initial one,
        // makes update return without doing anything.
        this.updateMode = updateMode;
        return this;
    }

    /**
     * SDK更新
     */
    public void update(Context context, String channel) {
        // The null check is needed because setUpdateMode accepts null, and equals would otherwise
        // throw.
        if (updateMode != null) {
            // In this mode, device ID reading is switched on unconditionally. The config carries
            // only the app sid and dialog params, without the app-list extras that buildConfig may
            // add. init runs on the calling thread, unlike initSdk.
            if (updateMode.equals("contend")) {
                //获得IMEI号
                MobadsPermissionSettings.setPermissionReadDeviceID(true);
                //百度广告配置
                BDAdConfig bdConfig = new BDAdConfig
                        .Builder()
                        .setAppsid(channel)
                        .setDialogParams(new BDDialogParams.Builder()
                                .setDlDialogType(0)
                                .setDlDialogAnimStyle(0)
                                .build())
                        .build(context);
                //更新SDK
                bdConfig.init();
                AdLogger.logVerbose("update-bd", "version-" + AdSettings.getSDKVersion());
            }
        }
    }

    /**
     * 权限控制
     */
    //true信息保护开启 false信息保护关闭
    public void setPrivacyRestricted(boolean b) {
        //设备IMEI码
        MobadsPermissionSettings.setPermissionReadDeviceID(!b);
        //设备位置
        MobadsPermissionSettings.setPermissionLocation(!b);
        //读写存储卡
        MobadsPermissionSettings.setPermissionStorage(!b);
        //检查更新
        MobadsPermissionSettings.setPermissionAppUpdate(!b);
        //正在运行的App列表
        MobadsPermissionSettings.setPermissionRunningApp(!b);
    }

    //true允许获取App列表 false不允许
    public void setAppListPermitted(boolean b) {
        // The flag is passed straight through, so true grants the permission. setPrivacyRestricted
        // works the other way: there, true turns each of its five permissions off.
        MobadsPermissionSettings.setPermissionAppList(b);
    }

    //true限制个性化广告 false不限制
    public void setPersonalAdsLimited(boolean b) {
        // True asks the SDK to limit personalized ads, and false lifts that limit.
        MobadsPermissionSettings.setLimitPersonalAds(b);
    }

    /**
     * 初始化SDK
     */
    public void initSdk(final Context context, final String channelId) {
        // Runs on a new background thread, so initSdk returns before the SDK is ready.
        // AppConfig.bdInitState becomes 1 only after init returns. Each load passes
        // AppConfig.channel to setAppSid, so a load started before this thread stores the channel
        // uses whatever value was there before.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //信息保护设置
                setPrivacyRestricted(AppConfig.privacyCompliance);
                //列表保护设置
                setAppListPermitted(AppConfig.canUseAppList);
                //个性化设置
                setPersonalAdsLimited(AppConfig.personalAdsOff);
                // The privacy, app-list and personalization switches are applied before the config
                // is built, so init starts with them in effect. t0 and t1 bracket buildConfig and
                // init, so the logged number is their combined time in milliseconds.
                long t0 = System.currentTimeMillis();
                BDAdConfig bdAdConfig = buildConfig(context, channelId);
                //记录渠道ID
                AppConfig.channel = channelId;
                //初始化 SDK
                bdAdConfig.init();
                //标记已初始化
                AppConfig.bdInitState = 1;
                long t1 = System.currentTimeMillis();
                AdLogger.logVerbose("init-bd", "version-" + AdSettings.getSDKVersion() + ":" + (t1 - t0));
            }
        }).start();
    }

    /**
     * Builds the init config with the channel id as app sid and the same dialog params as update.
     * When AppConfig.canUseAppList is false, it also sets the two extra parameters to "false"
     * before building.
     */
    private BDAdConfig buildConfig(Context context, String channelId) {
        BDAdConfig.Builder b = new BDAdConfig.Builder().setAppsid(channelId).setDialogParams(new BDDialogParams.Builder().setDlDialogType(0).setDlDialogAnimStyle(0).build());
        if (!AppConfig.canUseAppList) {
            b.putExtraParam("pk_change_rc", "false").putExtraParam("mi_market_rc", "false");
        }
        return b.build(context);
    }

    /**
     * Created on the main looper in the constructor. Each load that gets past its null-context
     * check removes every pending message, then posts one carrying its ad id, delayed by 2000 ms.
     */
    private Handler timeoutHandler;
    /**
     * Context of the latest load. It is stored even when it is null, before that load's null check
     * returns.
     */
    private Context context;
    /**
     * Set to "203" when a request starts. The timeout, a splash load failure and a bid below the
     * floor reset it to empty. reportBiddingFail sends its current value under the "reason" key.
     */
    private String statusCode;
    /**
     * Guards the current request so that only its first result counts. Loads set it to false
     * before posting the timeout. Whichever of success, failure or timeout runs first sets it to
     * true, and the later ones return early. It stays null until a load passes its context check
     * or setHandled is called.
     */
    private Boolean handled;

    /**
     * Callback of the latest load. The timeout handler reports to this field rather than to a
     * captured callback.
     */
    private AdLoadCallback adLoadCallback;
    /**
     * Ad type of the latest load. The two bidding reports use it to choose which stored ad object
     * to notify.
     */
    private int adType;
    /**
     * Log tag of the latest load, also written by the timeout handler.
     */
    private String adName;

    private String platformId;
    /**
     * Own slot id of the latest load. The timeout handler passes it to the error stat.
     */
    private String slotId;
    private String adId;
    /**
     * Reward ad from the latest loadRewardVideo. It is kept for showRewardVideo and the bidding
     * reports until clearRewardAd drops it.
     */
    private RewardVideoAd rewardAd;

    /**
     * 加载激励视频
     *
     * @param context               上下文环境
     * @param adId                  广告平台广告位编号
     * @param channelId             广告平台编号
     * @param slotId                本平台广告位编号
     * @param rewardListener        激励视频监听
     * @param adLoadCallback        加载视频监听
     */
    public void loadRewardVideo(Context context, String adId, String channelId, String slotId, CJRewardListener rewardListener, AdLoadCallback adLoadCallback) {
        // The request stat is recorded before any field is set and before the context check. A
        // null context therefore still counts as a request, followed by an error stat and onError.
        AdHttpClient.recordRequestStat(AppConfig.bdKey, adId, slotId);
        this.adLoadCallback = adLoadCallback;
        this.platformId = channelId;
        this.slotId = slotId;
        this.adId = adId;
        this.context = context;
        this.adType = AdType.REWARD;
        this.adName = "reward";
        //日志-基本信息
        String version = bidding ? "reward-load-bidding" : "reward-load";
        AdLogger.logVerbose(version, "" + adId);
        //没有上下文环境
        if (context == null) {
            AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, slotId, "context=null");
            AdLogger.logVerbose(adName, "" + adId + "-context=null");
            if (adLoadCallback != null) {
                adLoadCallback.onError(AppConfig.bdKey, adId);
            }
            return;
        }
        // Reset before the timeout is posted, so the new request starts with a fresh guard even if
        // the previous one had finished.
        handled = false;
        //超时检查
        Message m = new Message();
        m.obj = adId;
        // Removing every pending message first means only this request's timer can fire. Otherwise
        // a timer left by an earlier load could mark this request handled and report a timeout for
        // it.
        timeoutHandler.removeCallbacksAndMessages(null);
        // If nothing has set handled within 2000 ms, the handler reports a timeout. The timer does
        // not wait for SDK object creation, so slow setup below also counts against it.
        timeoutHandler.sendMessageDelayed(m, 2000);
        statusCode = "203";
        //初始化
        rewardAd = new RewardVideoAd(context, adId, new RewardVideoListener(this, context, channelId, adId, slotId, rewardListener, adLoadCallback));
        //下载确认策略
        rewardAd.setDownloadAppConfirmPolicy(3);
        //广告平台标识
        rewardAd.setAppSid(AppConfig.channel);
        //发起广告请求
        rewardAd.load();
    }

    /**
     * Does nothing when no reward ad has been loaded or it has been cleared.
     */
    public void showRewardVideo(Activity activity) {
        if (rewardAd != null) {
            rewardAd.show(activity);
        }
    }

    /**
     * Drops the reference without calling any SDK cleanup. Afterwards showRewardVideo and both
     * bidding reports skip the reward ad.
     */
    public void clearRewardAd() {
        if (rewardAd != null) {
            rewardAd = null;
        }
    }

    /**
     * Splash ad from the latest loadSplash. onAdLoaded reads this field, which is assigned only
     * once the SplashAd constructor returns.
     */
    private SplashAd splashAd;

    /**
     * 加载开屏
     *
     * @param context               上下文环境
     * @param channelId             广告平台编号
     * @param slotId                本平台广告位编号
     * @param adId                  广告平台广告位编号
     * @param adWidth               开屏广告宽
     * @param adHeight              开屏广告高
     * @param splashListener        开屏视频监听
     * @param adLoadCallback        加载视频监听
     */
    public void loadSplash(Context context, String channelId, String slotId, String adId, int adWidth, int adHeight, CJSplashListener splashListener, AdLoadCallback adLoadCallback) {
        this.adLoadCallback = adLoadCallback;
        this.platformId = channelId;
        this.slotId = slotId;
        this.adId = adId;
        this.context = context;
        this.adType = AdType.SPLASH;
        this.adName = "splash";
        //日志-基本信息
        String version = bidding ? "splash-load-bidding" : "splash-load";
        AdHttpClient.recordRequestStat(AppConfig.bdKey, adId, slotId);
        AdLogger.logVerbose(version, "" + adId);
        //没有上下文环境
        if (context == null) {
            //统计请求失败
            AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, slotId, "context=null");
            AdLogger.logVerbose(adName, "" + adId + "-context=null");
            if (adLoadCallback != null) {
                adLoadCallback.onError(AppConfig.bdKey, adId);
            }
            return;
        }
        handled = false;
        //超时检查
        Message m = new Message();
        m.obj = adId;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(m, 2000);
        statusCode = "203";
        // Width and height arrive in pixels and are converted with SignUtil.pxToDip before being
        // set on the request.
        RequestParameters.Builder builder = new RequestParameters.Builder()
                //设置广告的高宽
                .setHeight(SignUtil.pxToDip(context, adHeight))
                .setWidth(SignUtil.pxToDip(context, adWidth))
                //极速版参数设置
                .addExtra("fetchAd", "false").addExtra("use_dialog_frame", "true");
        // 创建SplashAd对象
        splashAd = new SplashAd(context, adId, builder.build(), new SplashInteractionListener() {
            @Override
            //广告展现
            public void onAdPresent() {
            }

            // A click first notifies the caller, then calls AdHttpClient.reportBidLoss with ecpm
            // and discount as they stand at that moment. The other click handlers in this class
            // make the same call.
            @Override
            //广告点击
            public void onAdClick() {
                //点击回调
                if (splashListener != null) {
                    splashListener.onClick();
                }
                //点击统计
                AdHttpClient.reportBidLoss(context, channelId, AppConfig.bdKey, adId, ecpm, discount, AdController.this.channelId, slotId);
            }

            @Override
            //广告关闭
            public void onAdDismissed() {
                //关闭回调
                if (splashListener != null) {
                    splashListener.onClose();
                }
            }

            // Exposure calls onShow first, then AdHttpClient.reportWinPrice. After a successful
            // load, the ecpm it sends is the discounted price.
            @Override
            //广告曝光
            public void onAdExposed() {
                //展示回调
                if (splashListener != null) {
                    splashListener.onShow();
                }
                //展示统计
                AdHttpClient.reportWinPrice(context, channelId, AppConfig.bdKey, adId, ecpm, discount, AdController.this.channelId, slotId, "");
            }

            @Override
            //广告跳过
            public void onAdSkip() {
            }

            // If the timeout or onAdLoaded has already set handled, a failure is only logged.
            // Unlike the failure callbacks of the other ad types, this one also clears statusCode,
            // so a later reportBiddingFail sends an empty reason.
            @Override
            //广告失败
            public void onAdFailed(String s) {
                AdLogger.logVerbose("splash", "" + adId + "-" + s);
                //为true就进入下一个渠道
                if (handled) return;
                //并未超时则回调
                handled = true;
                //错误回调
                statusCode = "";
                AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, slotId, s);
                if (adLoadCallback != null) {
                    adLoadCallback.onError(AppConfig.bdKey, adId);
                }
            }

            // Marks the request handled before checking the ad. A null ad or a rejected bid
            // therefore still ends the request, and the pending timeout will find handled true and
            // do nothing.
            @Override
            //加载成功
            public void onAdLoaded() {
                //已超时或已处理
                if (handled) return;
                //标记已处理
                handled = true;
                //为空，广告请求错误
                if (splashAd == null) {
                    // This branch runs only if the SDK reports a load before the constructor's
                    // result has been stored in splashAd.
                    AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, slotId, "AD=null");
                    AdLogger.logVerbose(adName, "" + adId + "-AD=null");
                    if (adLoadCallback != null) {
                        adLoadCallback.onError(AppConfig.bdKey, adId);
                    }
                    return;
                }
                //竞价广告校验
                else if (bidding && splashAd.getECPMLevel() != null && !splashAd.getECPMLevel().equals("")) {
                    // In bidding mode, a non-empty ECPM level is compared with the floor. For
                    // example, floor 300 with level "250" rejects the ad through onError and
                    // clears statusCode. Level "450" is accepted and replaces ecpm with 450.
                    int v = Integer.parseInt(splashAd.getECPMLevel());
                    if (v < ecpm) {
                        statusCode = "";
                        AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, slotId, "");
                        AdLogger.logVerbose(adName, "" + adId + "");
                        if (adLoadCallback != null) {
                            adLoadCallback.onError(AppConfig.bdKey, adId);
                        }
                        return;
                    }
                    ecpm = v;
                }
                //加载成功回调
                AdHttpClient.recordLoadStat(AppConfig.bdKey, ecpm, discount,  adId, slotId);
                // The discount is applied after recordLoadStat, so the stat receives the
                // undiscounted price. For example, 450 with discount 1000 gives 450 × 0.9 = 405
                // for onSuccess. The int cast drops fractions, so 333 with discount 1500 gives
                // 283.05, which becomes 283.
                ecpm = (int) (ecpm * ((10000 - discount) / 10000d));
                if (adLoadCallback != null) {
                    // ecpm now holds the discounted value. Later exposure and click reports and
                    // the next load's floor check all use it.
                    adLoadCallback.onSuccess(AppConfig.bdKey, adId, ecpm);
                }
            }

            @Override
            //广告缓存失败
            public void onAdCacheFailed() {
            }

            @Override
            //广告缓存成功
            public void onAdCacheSuccess() {
            }

            @Override
            //落地页关闭
            public void onLpClosed() {
            }
        });
        //广告平台标识
        splashAd.setAppSid(AppConfig.channel);
        // Starts the request with the app sid taken from AppConfig.channel, which initSdk sets.
        splashAd.load();
    }

    /**
     * Shows the ad in the given container. Without a loaded splash, it only writes a log line with
     * an empty message.
     */
    public void showSplash(ViewGroup container) {
        if (splashAd != null) {
            splashAd.show(container);
        } else {
            //统计不成功
            AdLogger.logVerbose(adName, "");
        }
    }

    /**
     * Releases the SDK object but leaves splashAd set. Only the next loadSplash replaces it.
     */
    public void destroySplash() {
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    /**
     * Interstitial from the latest loadInterstitial, read by its own load callback and by the
     * bidding reports.
     */
    private ExpressInterstitialAd interstitialAd;

    /**
     * 加载插屏
     *
     * @param context               上下文环境
     * @param adId                  广告平台广告位编号
     * @param codeId                本平台广告位编号
     * @param channelId             广告平台编号
     * @param interstitialListener  插屏监听
     * @param adLoadCallback        加载插屏监听
     */
    public void loadInterstitial(Context context, String adId, String codeId, String channelId, CJInterstitialListener interstitialListener, AdLoadCallback adLoadCallback) {
        // The parameter order here is (adId, codeId, channelId), unlike loadSplash's (channelId,
        // slotId, adId). codeId is stored as slotId.
        this.adLoadCallback = adLoadCallback;
        this.platformId = channelId;
        this.slotId = codeId;
        this.adId = adId;
        this.context = context;
        this.adType = AdType.INTERSTITIAL;
        this.adName = "interstitial";
        //日志-基本信息
        String version = bidding ? "interstitial-load-bidding" : "interstitial-load";
        AdLogger.logVerbose(version, "" + adId);
        AdHttpClient.recordRequestStat(AppConfig.bdKey, adId, codeId);
        //没有上下文环境
        if (context == null) {
            AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, codeId, "context=null");
            AdLogger.logVerbose(adName, "" + adId + "-context=null");
            if (adLoadCallback != null) {
                adLoadCallback.onError(AppConfig.bdKey, adId);
            }
            return;
        }
        handled = false;
        //超时检查
        Message m = new Message();
        m.obj = adId;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(m, 2000);
        statusCode = "203";
        interstitialAd = new ExpressInterstitialAd(context, adId);
        // One listener receives both the load results and the interaction events. It is set before
        // load, so no callback is missed.
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                if (handled) {
                    return;
                }
                handled = true;
                if (interstitialAd == null) {
                    AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, codeId, "AD=null");
                    AdLogger.logVerbose(adName, "" + adId + "-AD=null");
                    if (adLoadCallback != null) {
                        adLoadCallback.onError(AppConfig.bdKey, adId);
                    }
                    return;
                } else if (bidding && interstitialAd.getECPMLevel() != null && !interstitialAd.getECPMLevel().equals("")) {
                    // The same floor check as in loadSplash: an ECPM level below ecpm is rejected,
                    // and any other level replaces ecpm.
                    int v = Integer.parseInt(interstitialAd.getECPMLevel());
                    if (v < ecpm) {
                        statusCode = "";
                        AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, codeId, "");
                        AdLogger.logVerbose("interstitial", "" + adId + "");
                        if (adLoadCallback != null) {
                            adLoadCallback.onError(AppConfig.bdKey, adId);
                        }
                        return;
                    }
                    ecpm = v;
                }
                // Here the discount comes before recordLoadStat, so the stat receives the
                // discounted price. Splash and express loads do the reverse.
                ecpm = (int) (ecpm * ((10000 - discount) / 10000d));
                AdHttpClient.recordLoadStat(AppConfig.bdKey, ecpm, discount,  adId, codeId);
                if (adLoadCallback != null) {
                    adLoadCallback.onSuccess(AppConfig.bdKey, adId, ecpm);
                }
            }

            // The win-price report is sent before the caller's onShow, the reverse of the splash
            // order.
            @Override
            public void onADExposed() {
                //广告展示统计
                AdHttpClient.reportWinPrice(context, channelId, AppConfig.bdKey, adId, ecpm, discount, AdController.this.channelId, codeId, "");
                if (interstitialListener != null) {
                    interstitialListener.onShow();
                }
            }

            @Override
            public void onAdClick() {
                //广告点击统计
                AdHttpClient.reportBidLoss(context, channelId, AppConfig.bdKey, adId, ecpm, discount, AdController.this.channelId, codeId);
                if (interstitialListener != null) {
                    interstitialListener.onClick();
                }
            }

            @Override
            public void onAdClose() {
                if (interstitialListener != null) {
                    interstitialListener.onClose();
                }
            }

            // The numeric code goes to the error stat and the caller gets onError. statusCode
            // keeps its current value, so a later reportBiddingFail sends whatever it held,
            // normally "203".
            @Override
            public void onAdFailed(int code, String msg) {
                if (handled) {
                    return;
                }
                //为true就进入下一个渠道
                handled = true;
                AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, codeId, code);
                if (adLoadCallback != null) {
                    adLoadCallback.onError(AppConfig.bdKey, adId);
                }
                AdLogger.logVerbose("interstitial", "" + adId + "-" + code + "---" + msg);
            }

            // Handled exactly like onAdFailed. Both share the guard, so only one of them, or the
            // timeout, can report.
            @Override
            public void onNoAd(int code, String msg) {
                if (handled) {
                    return;
                }
                handled = true;
                AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, codeId, code);
                if (adLoadCallback != null) {
                    adLoadCallback.onError(AppConfig.bdKey, adId);
                }
                AdLogger.logVerbose("interstitial", "" + adId + "-" + code + "---" + msg);
            }

            @Override
            public void onADExposureFailed() {
            }

            @Override
            public void onAdCacheFailed() {
            }

            @Override
            public void onAdCacheSuccess() {
            }

            @Override
            public void onLpClosed() {
            }
        });
        interstitialAd.setAppSid(AppConfig.channel);
        interstitialAd.load();
    }

    /**
     * Does nothing until an interstitial has been created by loadInterstitial.
     */
    public void showInterstitial(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

    /**
     * Releases the SDK object but keeps the reference, so the bidding reports can still reach it.
     */
    public void destroyInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Full-screen video from the latest loadFullScreen.
     */
    private FullScreenVideoAd fullScreenAd;

    /**
     * 全屏激励
     *
     * @param context               上下文环境
     * @param codeId                本平台广告位编号
     * @param adId                  广告平台广告位编号
     * @param channelId             广告平台编号
     * @param fullListener          全屏视频监听
     * @param adLoadCallback        加载全屏视频监听
     */
    public void loadFullScreen(Context context, String codeId, String adId, String channelId, CJFullListener fullListener, AdLoadCallback adLoadCallback) {
        // The parameter order is (codeId, adId, channelId), different again from loadInterstitial.
        // codeId becomes slotId.
        this.adLoadCallback = adLoadCallback;
        this.platformId = channelId;
        this.slotId = codeId;
        this.adId = adId;
        this.context = context;
        this.adType = AdType.FULL_SCREEN;
        this.adName = "fullScreen";
        //日志-基本信息
        String version = bidding ? "fullScreen-load-bidding" : "fullScreen-load";
        AdLogger.logVerbose(version, "" + adId);
        AdHttpClient.recordRequestStat(AppConfig.bdKey, adId, codeId);
        //没有上下文环境
        if (context == null) {
            AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, codeId, "context=null");
            AdLogger.logVerbose(adName, "" + adId + "-context=null");
            if (adLoadCallback != null) {
                adLoadCallback.onError(AppConfig.bdKey, adId);
            }
            return;
        }
        handled = false;
        //超时检查
        Message m = new Message();
        m.obj = adId;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(m, 2000);
        statusCode = "203";
        // The listener goes into the constructor, so a callback could arrive before fullScreenAd
        // is assigned. onAdLoaded treats that case as an "AD=null" error.
        fullScreenAd = new FullScreenVideoAd(context, adId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            // Sends the win-price report before the caller's onShow, as the interstitial does.
            @Override
            public void onAdShow() {
                //广告展示统计
                AdHttpClient.reportWinPrice(context, channelId, AppConfig.bdKey, adId, ecpm, discount, AdController.this.channelId, codeId, "");
                if (fullListener != null) {
                    fullListener.onShow();
                }
            }

            @Override
            public void onAdClick() {
                //广告点击统计
                AdHttpClient.reportBidLoss(context, channelId, AppConfig.bdKey, adId, ecpm, discount, AdController.this.channelId, codeId);
                if (fullListener != null) {
                    fullListener.onClick();
                }
            }

            // playScale is ignored; the caller only learns that the ad closed.
            @Override
            public void onAdClose(float playScale) {
                if (fullListener != null) {
                    fullListener.onClose();
                }
            }

            // Video completion is forwarded to the caller as onVideoEnd.
            @Override
            public void playCompletion() {
                if (fullListener != null) {
                    fullListener.onVideoEnd();
                }
            }

            // Logs only the message, under the "full" tag. statusCode is left unchanged.
            @Override
            public void onAdFailed(String msg) {
                if (handled) {
                    return;
                }
                //为true就进入下一个渠道
                handled = true;
                AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, codeId, msg);
                if (adLoadCallback != null) {
                    adLoadCallback.onError(AppConfig.bdKey, adId);
                }
                AdLogger.logVerbose("full", "" + msg);
            }

            // Follows the same guard, null check and floor check as the interstitial load
            // callback.
            @Override
            public void onAdLoaded() {
                if (handled) {
                    return;
                }
                handled = true;
                if (fullScreenAd == null) {
                    AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, codeId, "AD=null");
                    AdLogger.logVerbose(adName, "" + adId + "-AD=null");
                    if (adLoadCallback != null) {
                        adLoadCallback.onError(AppConfig.bdKey, adId);
                    }
                    return;
                } else if (bidding && fullScreenAd.getECPMLevel() != null && !fullScreenAd.getECPMLevel().equals("")) {
                    int v = Integer.parseInt(fullScreenAd.getECPMLevel());
                    if (v < ecpm) {
                        statusCode = "";
                        AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, codeId, "");
                        AdLogger.logVerbose("fullScreen", "" + adId + "");
                        if (adLoadCallback != null) {
                            adLoadCallback.onError(AppConfig.bdKey, adId);
                        }
                        return;
                    }
                    ecpm = v;
                }
                // The discount is applied before recordLoadStat, as in loadInterstitial.
                ecpm = (int) (ecpm * ((10000 - discount) / 10000d));
                AdHttpClient.recordLoadStat(AppConfig.bdKey, ecpm, discount,  adId, codeId);
                if (adLoadCallback != null) {
                    adLoadCallback.onSuccess(AppConfig.bdKey, adId, ecpm);
                }
            }

            @Override
            public void onAdSkip(float playScale) {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }
        });
        fullScreenAd.setAppSid(AppConfig.channel);
        fullScreenAd.load();
    }

    /**
     * Shows without an activity, unlike the reward and interstitial show methods.
     */
    public void showFullScreenAd() {
        if (fullScreenAd != null) {
            fullScreenAd.show();
        }
    }

    /**
     * Drops the reference only. The bidding reports then skip the full-screen ad.
     */
    public void clearFullScreenAd() {
        if (fullScreenAd != null) {
            fullScreenAd = null;
        }
    }

    /**
     * Shared by native express and banner loads. It holds the first response of the latest load of
     * either type, and the bidding reports target it for both.
     */
    private ExpressResponse expressResponse;
    /**
     * View of that response, read after render is called. attachView places it into a container.
     */
    private View expressView;

    /**
     * Null until a native express or banner load succeeds. clearExpressResponse does not reset it.
     */
    public View getExpressView() {
        return expressView;
    }

    /**
     * Clears only the response. expressView stays set, so getExpressView and attachView still
     * return and place the last view.
     */
    public void clearExpressResponse() {
        if (expressResponse != null) {
            expressResponse = null;
        }
    }

    /**
     * 加载信息流模板广告
     *
     * @param context                   上下文环境
     * @param channelId                 广告平台编号
     * @param codeId                    本平台广告位编号
     * @param adId                      广告平台广告位编号
     * @param nativeExpressListener     信息模板流监听
     * @param adLoadCallback            加载信息流监听
     */
    public void loadNativeExpress(Context context, String channelId, String codeId, String adId, CJNativeExpressListener nativeExpressListener, AdLoadCallback adLoadCallback) {
        // The parameter order is (channelId, codeId, adId), the same as loadSplash apart from the
        // missing size.
        this.adLoadCallback = adLoadCallback;
        this.platformId = channelId;
        this.slotId = codeId;
        this.adId = adId;
        this.context = context;
        this.adType = AdType.NATIVE_EXPRESS;
        this.adName = "nativeExpress";
        //日志-基本信息
        String version = bidding ? "nativeExpress-load-bidding" : "nativeExpress-load";
        AdLogger.logVerbose(version, "" + adId);
        AdHttpClient.recordRequestStat(AppConfig.bdKey, adId, codeId);
        //没有上下文环境
        if (context == null) {
            AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, codeId, "context=null");
            AdLogger.logVerbose(adName, "" + adId + "-context=null");
            if (adLoadCallback != null) {
                adLoadCallback.onError(AppConfig.bdKey, adId);
            }
            return;
        }
        handled = false;
        //超时检查
        Message m = new Message();
        m.obj = adId;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(m, 2000);
        statusCode = "203";
        // A new manager is created for each request and is not stored. Only the chosen response is
        // kept.
        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(context, adId);
        RequestParameters request = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        baiduNativeManager.setAppSid(AppConfig.channel);
        baiduNativeManager.loadExpressAd(request, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                if (handled) {
                    return;
                }
                handled = true;
                if (list.isEmpty()) {
                    AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, codeId, "AD=null");
                    AdLogger.logVerbose(adName, "" + adId + "-AD=null");
                    if (adLoadCallback != null) {
                        adLoadCallback.onError(AppConfig.bdKey, adId);
                    }
                    return;
                }
                // The response is stored before the bidding check. Even a rejected response
                // therefore becomes the target of a later reportBiddingSuccess or
                // reportBiddingFail.
                expressResponse = list.get(0);
                if (bidding && expressResponse.getECPMLevel() != null && !expressResponse.getECPMLevel().equals("")) {
                    int v = Integer.parseInt(expressResponse.getECPMLevel());
                    if (v < ecpm) {
                        statusCode = "";
                        AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, codeId, "");
                        AdLogger.logVerbose(adName, "" + adId + "");
                        if (adLoadCallback != null) {
                            adLoadCallback.onError(AppConfig.bdKey, adId);
                        }
                        return;
                    }
                    ecpm = v;
                }
                // renderNativeExpress attaches the click, exposure and dislike listeners and then
                // renders. The view is read afterwards and reaches the screen later through
                // attachView.
                renderNativeExpress(context, channelId, codeId, nativeExpressListener, expressResponse);
                expressView = expressResponse.getExpressAdView();
                // The stat receives the undiscounted price here, as in loadSplash.
                AdHttpClient.recordLoadStat(AppConfig.bdKey, ecpm, discount,  adId, codeId);
                ecpm = (int) (ecpm * ((10000 - discount) / 10000d));
                if (adLoadCallback != null) {
                    adLoadCallback.onSuccess(AppConfig.bdKey, adId, ecpm);
                }
            }

            @Override
            public void onNativeFail(int code, String msg, ExpressResponse expressResponse) {
                if (handled) {
                    return;
                }
                //为true就进入下一个渠道
                handled = true;
                AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, codeId, code);
                AdLogger.logVerbose("NativeExpress", "" + code + "---" + msg);
                adLoadCallback.onError(AppConfig.bdKey, adId);
            }

            @Override
            public void onNoAd(int code, String msg, ExpressResponse response) {
                if (handled) {
                    return;
                }
                handled = true;
                AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, codeId, code);
                AdLogger.logVerbose("NativeExpress", "" + code + "---" + msg);
                adLoadCallback.onError(AppConfig.bdKey, adId);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }
        });
    }

    /**
     * 渲染信息流广告
     *
     * @param context                         上下文环境
     * @param channelId                       广告平台编号
     * @param codeId                          本平台广告位编号
     * @param nativeExpressListener           信息模板流监听
     * @param expressResponse                 信息流广告
     */
    private void renderNativeExpress(Context context, String channelId, String codeId, CJNativeExpressListener nativeExpressListener, ExpressResponse expressResponse) {
        // Click and exposure send their reports first, then pass the response's view to the
        // caller. adId here is read from the controller field, not a parameter, so these reports
        // send whatever ad id the latest load set.
        expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdClick() {
                //点击统计
                AdHttpClient.reportBidLoss(context, channelId, AppConfig.bdKey, adId, ecpm, discount, AdController.this.channelId, codeId);
                //监听广告点击
                nativeExpressListener.onClick(expressResponse.getExpressAdView());
            }

            @Override
            public void onAdUnionClick() {
            }

            @Override
            public void onAdExposed() {
                //广告展示统计
                AdHttpClient.reportWinPrice(context, channelId, AppConfig.bdKey, adId, ecpm, discount, AdController.this.channelId, codeId, "");
                //监听广告展示
                nativeExpressListener.onShow(expressResponse.getExpressAdView());
            }

            @Override
            public void onAdRenderFail(View view, String s, int i) {
            }

            @Override
            public void onAdRenderSuccess(View view, float v, float v1) {
            }
        });
        // Choosing a dislike item is reported to the caller as onClose with the view. Unlike
        // renderBanner, the view stays in its container.
        expressResponse.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
            @Override
            public void onDislikeItemClick(String s) {
                //监听广告点击关闭按钮
                nativeExpressListener.onClose(expressResponse.getExpressAdView());
            }

            @Override
            public void onDislikeWindowShow() {

            }

            @Override
            public void onDislikeWindowClose() {

            }

        });
        //渲染广告
        expressResponse.render();
    }

    /**
     * Set by attachView. The banner dislike handler empties it.
     */
    private ViewGroup container;

    /**
     * 加载banner广告
     *
     * @param context                         上下文环境
     * @param channelId                       广告平台编号
     * @param codeId                          本平台广告位编号
     * @param adId                            广告平台广告位编号
     * @param bannerWidth                     banner宽
     * @param bannerHeight                    banner高
     * @param bannerListener                  banner监听
     * @param adLoadCallback                  banner加载监听
     */
    public void loadBanner(Context context, String channelId, String codeId, String adId, int bannerWidth, int bannerHeight, CJBannerListener bannerListener, AdLoadCallback adLoadCallback) {
        // Banners load through the same express-ad request and response handling as
        // loadNativeExpress. They differ only in the ad type, the log tag and the render step.
        this.adLoadCallback = adLoadCallback;
        this.platformId = channelId;
        this.slotId = codeId;
        this.adId = adId;
        this.context = context;
        this.adType = AdType.BANNER;
        this.adName = "banner";
        //日志-基本信息
        String version = bidding ? "banner-load-bidding" : "banner-load";
        AdLogger.logVerbose(version, "" + adId);
        AdHttpClient.recordRequestStat(AppConfig.bdKey, adId, codeId);
        //没有上下文环境
        if (context == null) {
            AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, codeId, "context=null");
            AdLogger.logVerbose(adName, "" + adId + "-context=null");
            if (adLoadCallback != null) {
                adLoadCallback.onError(AppConfig.bdKey, adId);
            }
            return;
        }
        handled = false;
        //超时检查
        Message m = new Message();
        m.obj = adId;
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendMessageDelayed(m, 2000);
        statusCode = "203";
        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(context, adId);
        RequestParameters request = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        baiduNativeManager.setAppSid(AppConfig.channel);
        baiduNativeManager.loadExpressAd(request, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                if (handled) {
                    return;
                }
                handled = true;
                if (list.isEmpty()) {
                    AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, codeId, "AD=null");
                    AdLogger.logVerbose(adName, "" + adId + "-AD=null");
                    if (adLoadCallback != null) {
                        adLoadCallback.onError(AppConfig.bdKey, adId);
                    }
                    return;
                }
                // Stored before the bidding check, as in loadNativeExpress, so a rejected banner
                // still receives the bidding reports.
                expressResponse = list.get(0);
                if (bidding && expressResponse.getECPMLevel() != null && !expressResponse.getECPMLevel().equals("")) {
                    int v = Integer.parseInt(expressResponse.getECPMLevel());
                    if (v < ecpm) {
                        statusCode = "";
                        AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, codeId, "");
                        AdLogger.logVerbose(adName, "" + adId + "");
                        if (adLoadCallback != null) {
                            adLoadCallback.onError(AppConfig.bdKey, adId);
                        }
                        return;
                    }
                    ecpm = v;
                }
                // renderBanner attaches the listeners and renders. The view is kept for
                // attachView.
                renderBanner(context, channelId, codeId, bannerListener, expressResponse);
                expressView = expressResponse.getExpressAdView();
                AdHttpClient.recordLoadStat(AppConfig.bdKey, ecpm, discount,  adId, codeId);
                ecpm = (int) (ecpm * ((10000 - discount) / 10000d));
                if (adLoadCallback != null) {
                    adLoadCallback.onSuccess(AppConfig.bdKey, adId, ecpm);
                }
            }

            @Override
            public void onNativeFail(int code, String msg, ExpressResponse expressResponse) {
                if (handled) {
                    return;
                }
                //为true就进入下一个渠道
                handled = true;
                AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, codeId, code);
                AdLogger.logVerbose(adName, "" + code + "---" + msg);
                adLoadCallback.onError(AppConfig.bdKey, adId);
            }

            @Override
            public void onNoAd(int code, String msg, ExpressResponse response) {
                if (handled) {
                    return;
                }
                handled = true;
                AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, codeId, code);
                AdLogger.logVerbose(adName, "" + code + "---" + msg);
                adLoadCallback.onError(AppConfig.bdKey, adId);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }
        });
    }

    /**
     * 渲染banner广告
     *
     */
    private void renderBanner(Context context, String channelId, String codeId, CJBannerListener bannerListener, ExpressResponse expressResponse) {
        // Click and exposure send their stats before calling the caller's onClick or onShow, which
        // take no view for banners.
        expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdClick() {
                //点击统计
                AdHttpClient.reportBidLoss(context, channelId, AppConfig.bdKey, adId, ecpm, discount, AdController.this.channelId, codeId);
                bannerListener.onClick();
            }

            @Override
            public void onAdUnionClick() {
            }

            @Override
            public void onAdExposed() {
                //展示统计
                AdHttpClient.reportWinPrice(context, channelId, AppConfig.bdKey, adId, ecpm, discount, AdController.this.channelId, codeId, "");
                bannerListener.onShow();
            }

            @Override
            public void onAdRenderFail(View view, String s, int i) {
            }

            @Override
            public void onAdRenderSuccess(View view, float v, float v1) {
            }
        });
        // Dislike empties the container given to attachView, if there is one, and then calls
        // onClose. If attachView was never called, only the callback runs.
        expressResponse.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
            @Override
            public void onDislikeItemClick(String s) {
                if (container != null) {
                    container.removeAllViews();
                }
                bannerListener.onClose();
            }

            @Override
            public void onDislikeWindowShow() {

            }

            @Override
            public void onDislikeWindowClose() {

            }
        });
        expressResponse.render();
    }

    /**
     * 绑定广告视图
     *
     */
    public void attachView(ViewGroup container) {
        //记录容器
        this.container = container;
        //绑定广告视图
        if (expressView != null) {
            // A View can have only one parent in Android, so it is detached from any earlier
            // container first. Calling attachView again with another container moves the view
            // there. The container is stored even when no view exists yet, so banner dislike can
            // use it later.
            if (expressView.getParent() != null) {
                ((ViewGroup) expressView.getParent()).removeView(expressView);
            }
            container.addView(expressView);
        }
    }

    /**
     * 竞价成功通知
     */
    public void reportBiddingSuccess(int price) {
        // Puts the price into a one-entry map and sends it to the ad object that matches the
        // latest load's adType. Nothing is sent when bidding is off or that object is null. The
        // result listener ignores the outcome.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("", price);
        BiddingListener biddingListener = new BiddingListener() {
            @Override
            public void onBiddingResult(boolean success, String msg, HashMap<String, Object> result) {
            }
        };
        if (bidding) {
            if (adType == AdType.REWARD) {
                if (rewardAd != null) {
                    rewardAd.biddingSuccess(map, biddingListener);
                }
            } else if (adType == AdType.SPLASH) {
                if (splashAd != null) {
                    splashAd.biddingSuccess(map, biddingListener);
                }
            } else if (adType == AdType.INTERSTITIAL) {
                if (interstitialAd != null) {
                    interstitialAd.biddingSuccess(map, biddingListener);
                }
            } else if (adType == AdType.NATIVE_EXPRESS || adType == AdType.BANNER) {
                // Native express and banner share expressResponse, so the response from whichever
                // of them loaded last receives the notice.
                if (expressResponse != null) {
                    expressResponse.biddingSuccess(map, biddingListener);
                }
            } else if (adType == AdType.FULL_SCREEN) {
                if (fullScreenAd != null) {
                    fullScreenAd.biddingSuccess(map, biddingListener);
                }
            }
        }
    }

    /**
     * 竞价失败通知
     */
    public void reportBiddingFail(int price) {
        // Dispatches like reportBiddingSuccess, adding statusCode under "reason". That value is
        // "203" when the request was never reset, and empty after a timeout, a splash failure or a
        // rejected bid.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("", price);
        map.put("reason", statusCode);
        BiddingListener biddingListener = new BiddingListener() {
            @Override
            public void onBiddingResult(boolean success, String msg, HashMap<String, Object> result) {
            }
        };
        if (bidding) {
            if (adType == AdType.REWARD) {
                if (rewardAd != null) {
                    rewardAd.biddingFail(map, biddingListener);
                }
            } else if (adType == AdType.SPLASH) {
                if (splashAd != null) {
                    splashAd.biddingFail(map, biddingListener);
                }
            } else if (adType == AdType.INTERSTITIAL) {
                if (interstitialAd != null) {
                    interstitialAd.biddingFail(map, biddingListener);
                }
            } else if (adType == AdType.NATIVE_EXPRESS || adType == AdType.BANNER) {
                if (expressResponse != null) {
                    expressResponse.biddingFail(map, biddingListener);
                }
            } else if (adType == AdType.FULL_SCREEN) {
                if (fullScreenAd != null) {
                    fullScreenAd.biddingFail(map, biddingListener);
                }
            }
        }
    }

    /**
     * Builds the timeout handler that every load method needs before it can post a timer. It runs
     * on the main looper, so timeouts are handled on the main thread whatever thread called the
     * load.
     */
    public AdController() {
        //超时处理
        timeoutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The ad id comes from the message. slotId, adName and adLoadCallback are read
                // from the fields the latest load set.
                String adId = (String) msg.obj;
                //已处理
                if (handled) return;
                //超时
                handled = true;
                // A timeout clears statusCode and reports onError. A result that arrives later
                // finds handled true and is dropped.
                statusCode = "";
                AdLogger.logVerbose(adName, "" + adId + "----timeOut");
                AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, AdController.this.slotId, "timeOut");
                adLoadCallback.onError(AppConfig.bdKey, adId);
            }
        };
    }

    /** Package accessors used by the listener and report classes. */
    static String getAdName(AdController self) { return self.adName; }
    /**
     * These static accessors take the controller as an argument and give package code access to
     * private state. That includes the handled guard and statusCode of the current request.
     */
    static String getChannelId(AdController self) { return self.channelId; }
    static String getChannelKey(AdController self) { return self.channelKey; }
    static int getDiscount(AdController self) { return self.discount; }
    static Boolean getHandled(AdController self) { return self.handled; }
    static RewardVideoAd getRewardAd(AdController self) { return self.rewardAd; }
    static boolean isLoadOnStart(AdController self) { return self.loadOnStart; }
    /**
     * Setting handled to true from outside makes the timeout handler and the load callbacks in
     * this class return early for the current request.
     */
    static void setHandled(AdController self, Boolean value) { self.handled = value; }
    static void setStatusCode(AdController self, String value) { self.statusCode = value; }
}
