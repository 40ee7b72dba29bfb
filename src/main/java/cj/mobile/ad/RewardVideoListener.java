package cj.mobile.ad;

import android.content.Context;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;
import cj.mobile.listener.CJRewardListener;

import com.baidu.mobads.sdk.api.RewardVideoAd;

public class RewardVideoListener implements RewardVideoAd.RewardVideoAdListener {
    public final AdController controller;
    public final AdLoadCallback loadCallback;
    public final CJRewardListener rewardListener;
    public final String adId;
    public final String slotId;
    public final String requestId;
    public final Context context;

    public RewardVideoListener(AdController controller, Context context, String slotId, String adId, String requestId, CJRewardListener rewardListener, AdLoadCallback loadCallback) {
        this.controller = controller;
        this.context = context;
        this.slotId = slotId;
        this.adId = adId;
        this.requestId = requestId;
        this.rewardListener = rewardListener;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdLoaded() {
        if (AdController.getHandled(controller)) return;
        AdController.setHandled(controller, true);
        if (AdController.getRewardAd(controller) == null) {
            AdHttpClient.recordErrorStat("", adId, requestId, "AD=null");
            AdLogger.logVerbose(AdController.getAdName(controller), "" + adId + "-" + "AD=null");
            if (loadCallback != null) loadCallback.onError("", adId);
            return;
        }
        String ecpm = "";
        if (AdController.isBidding(controller)) {
            if (AdController.getRewardAd(controller).getECPMLevel() != null && !AdController.getRewardAd(controller).getECPMLevel().equals("")) {
                ecpm = AdController.getRewardAd(controller).getECPMLevel();
                if (Integer.parseInt(ecpm) < AdController.getEcpm(controller)) {
                    AdController.setStatusCode(controller, "");
                    AdHttpClient.recordErrorStat("", adId, requestId, "");
                    AdLogger.logVerbose("reward", "" + adId + "");
                    if (loadCallback != null) loadCallback.onError("", adId);
                    return;
                }
                AdController.setEcpmValue(controller, Integer.parseInt(ecpm));
            }
        }
        // discount rate is given in ten-thousandths
        AdController.setEcpmValue(controller, (int) (AdController.getEcpm(controller) * ((10000 - AdController.getDiscount(controller)) / 10000.0)));
        AdHttpClient.recordLoadStat("", AdController.getEcpm(controller), AdController.getDiscount(controller), adId, requestId);
        if (loadCallback != null) loadCallback.onSuccess("", adId, AdController.getEcpm(controller));
    }

    @Override
    public void onAdShow() {
        AdHttpClient.reportWinPrice(context, slotId, "", adId, AdController.getEcpm(controller), AdController.getDiscount(controller), AdController.getChannelId(controller), requestId, "");
        if (rewardListener != null) {
            rewardListener.onShow();
            rewardListener.onVideoStart();
        }
        if (AdController.isLoadOnStart(controller)) {
            if (AdController.getChannelId(controller) != null && !AdController.getChannelId(controller).equals("")) {
                // report the reward one second after the ad is shown
                new Thread(new RewardDelayReport(this)).start();
            }
        }
    }

    @Override
    public void onAdClick() {
        AdHttpClient.reportBidLoss(context, slotId, "", adId, AdController.getEcpm(controller), AdController.getDiscount(controller), AdController.getChannelId(controller), requestId);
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
        AdLogger.logVerbose(AdController.getAdName(controller), "" + adId + "-" + s);
        if (AdController.getHandled(controller)) return;
        AdController.setHandled(controller, true);
        AdController.setStatusCode(controller, "");
        AdHttpClient.recordErrorStat("", adId, requestId, s);
        if (loadCallback != null) loadCallback.onError("", adId);
    }

    @Override
    public void onAdSkip(float v) {

    }

    @Override
    public void onRewardVerify(boolean b) {
        if (!AdController.isLoadOnStart(controller)) {
            if (AdController.getChannelId(controller) != null && !AdController.getChannelId(controller).equals("")) {
                long s = System.currentTimeMillis();
                long ss = s / 1000;
                String sss = SignUtil.md5(slotId + requestId + ss + AdController.getChannelId(controller) + AppConfig.decodeAppKey());
                AdHttpClient adHttpClient = new AdHttpClient();
                adHttpClient.reportReward(context, ss, slotId, AdController.getChannelId(controller), AdController.getChannelKey(controller), requestId, sss);
            }
        }
        if (rewardListener != null) {
            String s = SignUtil.md5(requestId + AppConfig.decodeAppKey());
            rewardListener.onReward(s);
        }
    }
}
