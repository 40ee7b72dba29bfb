/*
 * Receives reward-video callbacks through two SDK listener interfaces and turns them into
 * AdLoadCallback results, stats and CJRewardListener events. The
 * RewardVideoAd.RewardVideoAdListener methods read the fields set by the AdController constructor,
 * and the RewardVideoADListener methods read those set by the GdtAdLoader constructor. On both
 * paths a handled mark lets only the first load or failure reach the load callback. Each path
 * checks a bid against a floor and applies the discount. Each mode sends its server reward report
 * either delayed after show or on the reward callback.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AppConfig;
import cj.mobile.core.PrefsStore;
import cj.mobile.core.SignUtil;
import cj.mobile.listener.CJRewardListener;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 加载激励: the reward video callbacks of Baidu (AdController) and GDT (GdtAdLoader), one
 * constructor each; each network calls only its own methods.
 */
public class RewardVideoListener implements RewardVideoAd.RewardVideoAdListener, RewardVideoADListener {
    public AdController controller;
    public AdLoadCallback loadCallback;
    public CJRewardListener rewardListener;
    public String adId;
    public String slotId;
    public String requestId;
    public Context context;
    public GdtAdLoader loader;
    public AdLoadCallback callback;
    public String adTypeName;
    public String placementId;

    /**
     * Constructor for the AdController path; loader, callback, adTypeName and placementId stay
     * null.
     */
    public RewardVideoListener(AdController controller, Context context, String slotId, String adId, String requestId, CJRewardListener rewardListener, AdLoadCallback loadCallback) {
        this.controller = controller;
        this.context = context;
        this.slotId = slotId;
        this.adId = adId;
        this.requestId = requestId;
        this.rewardListener = rewardListener;
        this.loadCallback = loadCallback;
    }

    /**
     * Constructor for the GdtAdLoader path; controller, slotId, requestId and loadCallback stay
     * null.
     */
    public RewardVideoListener(GdtAdLoader loader, String adId, String adTypeName, AdLoadCallback callback, Context context, String placementId, CJRewardListener rewardListener) {
        this.loader = loader;
        this.adId = adId;
        this.adTypeName = adTypeName;
        this.callback = callback;
        this.context = context;
        this.placementId = placementId;
        this.rewardListener = rewardListener;
    }

    @Override
    public void onAdLoaded() {
        // The handled mark lives on the controller and is shared with onAdFailed, so whichever of
        // the two comes first wins and the other returns here.
        if (AdController.getHandled(controller)) return;
        AdController.setHandled(controller, true);
        if (AdController.getRewardAd(controller) == null) {
            AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, requestId, "AD=null");
            AdLogger.logVerbose(AdController.getAdName(controller), "" + adId + "-" + "AD=null");
            if (loadCallback != null) loadCallback.onError(AppConfig.bdKey, adId);
            return;
        }
        String ecpm = "";
        // ECPMLevel is a numeric string. When bidding and it is non-empty, a level of 120 against
        // a floor of 100 becomes the price, while 80 is rejected. A null or empty level keeps the
        // controller's price, and a non-numeric one makes Integer.parseInt throw.
        if (controller.isBidding()) {
            if (AdController.getRewardAd(controller).getECPMLevel() != null && !AdController.getRewardAd(controller).getECPMLevel().equals("")) {
                ecpm = AdController.getRewardAd(controller).getECPMLevel();
                if (Integer.parseInt(ecpm) < controller.getEcpm()) {
                    AdController.setStatusCode(controller, "");
                    AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, requestId, "");
                    AdLogger.logVerbose("reward", "" + adId + "");
                    if (loadCallback != null) loadCallback.onError(AppConfig.bdKey, adId);
                    return;
                }
                controller.setEcpm(Integer.parseInt(ecpm));
            }
        }
        // discount rate is given in ten-thousandths
        controller.setEcpm((int) (controller.getEcpm() * ((10000 - AdController.getDiscount(controller)) / 10000.0)));
        AdHttpClient.recordLoadStat(AppConfig.bdKey, controller.getEcpm(), AdController.getDiscount(controller), adId, requestId);
        if (loadCallback != null) loadCallback.onSuccess(AppConfig.bdKey, adId, controller.getEcpm());
    }

    @Override
    public void onAdShow() {
        AdHttpClient.reportWinPrice(context, slotId, AppConfig.bdKey, adId, controller.getEcpm(), AdController.getDiscount(controller), AdController.getChannelId(controller), requestId, "");
        if (rewardListener != null) {
            rewardListener.onShow();
            rewardListener.onVideoStart();
        }
        // Load-on-start mode reports the reward from show via RewardDelayReport, and otherwise
        // onRewardVerify reports it; either way a non-empty channel id is required.
        if (AdController.isLoadOnStart(controller)) {
            if (AdController.getChannelId(controller) != null && !AdController.getChannelId(controller).equals("")) {
                // report the reward one second after the ad is shown
                new Thread(new RewardDelayReport(this)).start();
            }
        }
    }

    @Override
    public void onAdClick() {
        AdHttpClient.reportBidLoss(context, slotId, AppConfig.bdKey, adId, controller.getEcpm(), AdController.getDiscount(controller), AdController.getChannelId(controller), requestId);
        if (rewardListener != null) {
            rewardListener.onClick();
        }
    }

    @Override
    public void onVideoDownloadSuccess() {
        AdLogger.logVerbose(AdController.getAdName(controller), "" + adId + "-" + "onVideoDownloadSuccess");
    }

    @Override
    public void onVideoDownloadFailed() {
        AdLogger.logVerbose(AdController.getAdName(controller), "" + adId + "-" + "onVideoDownloadFailed");
    }

    @Override
    public void playCompletion() {
        if (rewardListener != null) {
            rewardListener.onVideoEnd();
        }
    }

    @Override
    public void onAdClose(float v) {
        if (rewardListener != null) {
            rewardListener.onClose();
        }
    }

    @Override
    public void onAdFailed(String s) {
        // Logged before the handled check, so late failures still appear in the log.
        AdLogger.logVerbose(AdController.getAdName(controller), "" + adId + "-" + s);
        if (AdController.getHandled(controller)) return;
        AdController.setHandled(controller, true);
        AdController.setStatusCode(controller, "");
        AdHttpClient.recordErrorStat(AppConfig.bdKey, adId, requestId, s);
        if (loadCallback != null) loadCallback.onError(AppConfig.bdKey, adId);
    }

    @Override
    public void onAdSkip(float v) {

    }

    @Override
    public void onRewardVerify(boolean b) {
        // Immediate signed reward report, used only when onAdShow did not start the delayed one.
        if (!AdController.isLoadOnStart(controller)) {
            if (AdController.getChannelId(controller) != null && !AdController.getChannelId(controller).equals("")) {
                long nowMs = System.currentTimeMillis();
                long timestamp = nowMs / 1000;
                String sign = SignUtil.md5(slotId + requestId + timestamp + AdController.getChannelId(controller) + AppConfig.decodeAppKey());
                AdHttpClient adHttpClient = new AdHttpClient();
                adHttpClient.reportReward(context, timestamp, slotId, AdController.getChannelId(controller), AdController.getChannelKey(controller), requestId, sign);
            }
        }
        if (rewardListener != null) {
            // The reward token handed to the app is the md5 of requestId plus the decoded app key.
            String s = SignUtil.md5(requestId + AppConfig.decodeAppKey());
            rewardListener.onReward(s);
        }
    }

    @Override
    public void onADLoad() {

        // Expects the loader's request-status map to hold an entry for adId, because the Boolean
        // is unboxed; true means a load result was already delivered.
        if (GdtAdLoader.getRequestStatus(loader).get(adId)) {
            return;
        }
        GdtAdLoader.getRequestStatus(loader).put(adId, true);

        if (GdtAdLoader.getRewardVideoAd(loader) == null) {
            AdHttpClient.recordErrorStat("gdt", adId, adTypeName, "ad=null");
            AdLogger.logVerbose(GdtAdLoader.getAdTypeName(loader), "gdt" + "-" + adId + "-ad=null");
            if (callback != null) {
                callback.onError("gdt", adId);
            }
            return;
        }
        // Same floor check as the AdController path, against loader.getFloorPrice(). A passing bid
        // becomes the floor price, which is then discounted in place and stays the price used by
        // the expose and click reports.
        if (GdtAdLoader.isBidding(loader)) {
            if (GdtAdLoader.getRewardVideoAd(loader).getECPM() < loader.getFloorPrice()) {
                AdHttpClient.recordErrorStat("gdt", adId, adTypeName, "bidding-eCpm<后台设定");
                AdLogger.logVerbose("reward", "gdt" + "-" + adId + "-" + "bidding-eCpm<后台设定");
                if (callback != null) {
                    callback.onError("gdt", adId);
                }
                return;
            }
            loader.setFloorPrice(GdtAdLoader.getRewardVideoAd(loader).getECPM());
        }
        loader.setFloorPrice((int) (loader.getFloorPrice() * ((10000 - GdtAdLoader.getDiscountRate(loader)) / 10000.0)));
        AdHttpClient.recordLoadStat("gdt", loader.getFloorPrice(), GdtAdLoader.getDiscountRate(loader), adId, adTypeName);
        if (callback != null) {
            callback.onSuccess("gdt", adId, loader.getFloorPrice());
        }
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onReward(Map<String, Object> map) {

        // Reports here only when not fetch-only; fetch-only mode reports from onADExpose through
        // RewardReportTask. The signature puts placementId and adTypeName where the other path
        // puts slotId and requestId.
        if (!GdtAdLoader.isFetchOnly(loader) && GdtAdLoader.getAppId(loader) != null && !GdtAdLoader.getAppId(loader).equals("")) {
            long unixTime = System.currentTimeMillis() / 1000;
            String sign = SignUtil.md5(placementId + adTypeName + unixTime
                    + GdtAdLoader.getAppId(loader) + AppConfig.decodeAppKey());
            new AdHttpClient().reportReward(context, unixTime, placementId, GdtAdLoader.getAppId(loader), GdtAdLoader.getPosId(loader), adTypeName, sign);
        }
        if (rewardListener != null) {
            // The token here is the md5 of adTypeName plus the decoded app key.
            rewardListener.onReward(SignUtil.md5(adTypeName + AppConfig.decodeAppKey()));
        }
    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADExpose() {

        // The win report uses the discounted floor price left by onADLoad.
        AdHttpClient.reportWinPrice(context, placementId, "gdt", adId, loader.getFloorPrice(),
                GdtAdLoader.getDiscountRate(loader), GdtAdLoader.getAppId(loader), adTypeName, "");
        PrefsStore.recordShow(context);
        if (rewardListener != null) {
            rewardListener.onShow();
            rewardListener.onVideoStart();
        }
        if (GdtAdLoader.isFetchOnly(loader)) {
            if (GdtAdLoader.getAppId(loader) != null && !GdtAdLoader.getAppId(loader).equals("")) {
                new Thread(new RewardReportTask(this)).start();
            }
        }
    }

    @Override
    public void onADClick() {

        AdHttpClient.reportBidLoss(context, placementId, "gdt", adId, loader.getFloorPrice(),
                GdtAdLoader.getDiscountRate(loader), GdtAdLoader.getAppId(loader), adTypeName);
        if (rewardListener != null) {
            rewardListener.onClick();
        }
    }

    @Override
    public void onVideoComplete() {

        if (rewardListener != null) {
            rewardListener.onVideoEnd();
        }
    }

    @Override
    public void onADClose() {

        if (rewardListener != null) {
            rewardListener.onClose();
        }
    }

    @Override
    public void onError(AdError adError) {

        if (GdtAdLoader.getRequestStatus(loader).get(adId)) {
            return;
        }
        // Marks the loader as having lost and the adId as handled before reporting, so a later
        // onADLoad for the same adId returns early.
        GdtAdLoader.setLostBidding(loader, true);
        GdtAdLoader.getRequestStatus(loader).put(adId, true);
        AdHttpClient.recordErrorStat("gdt", adId, adTypeName, adError.getErrorCode());
        AdLogger.logVerbose("reward", "gdt" + "-" + adId + "-" + adError.getErrorCode() + "---" + adError.getErrorMsg());
        if (callback != null) {
            callback.onError("gdt", adId);
        }
    }
}
