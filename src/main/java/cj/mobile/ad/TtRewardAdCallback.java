/*
 * Forwards TTRewardVideoAd interaction events to a CJRewardListener, and reports show and click
 * with the CsjAdManager's platform, code id, eCPM, discount and slot id. Reward reporting needs a
 * non-empty manager slot id and follows the manager's load flag: when set, onAdShow starts a
 * TtRewardReportTask thread; when clear, a valid onRewardArrived sends the report at once. Two
 * slot ids are in play, the slotId passed in and CsjAdManager.getSlotId, and both go into the
 * sign.
 */
package cj.mobile.ad;

import android.content.Context;
import android.os.Bundle;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;
import cj.mobile.listener.CJRewardListener;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 穿山甲激励视频广告回调转接
 */
public class TtRewardAdCallback implements TTRewardVideoAd.RewardAdInteractionListener {
    final CsjAdManager adManager;
    final Context context;
    final String slotId;
    final String adId;
    private final CJRewardListener rewardListener;

    public TtRewardAdCallback(CsjAdManager adManager, Context context, String slotId, String adId, CJRewardListener rewardListener) {
        this.adManager = adManager;
        this.context = context;
        this.slotId = slotId;
        this.adId = adId;
        this.rewardListener = rewardListener;
    }

    @Override
    public void onAdShow() {
        // The reported slot id is the constructor's slotId, while the manager's slot id goes in as
        // the source position.
        AdHttpClient.reportWinPrice(context, slotId,
                CsjAdManager.getPlatform(adManager), CsjAdManager.getCodeId(adManager),
                CsjAdManager.getEcpm(adManager), CsjAdManager.getDiscount(adManager),
                CsjAdManager.getSlotId(adManager), adId, "");
        if (rewardListener != null) {
            rewardListener.onShow();
            // One show event drives both onShow and onVideoStart.
            rewardListener.onVideoStart();
        }

        // This is the opposite of the load-flag check in onRewardArrived, so at most one of the
        // two report paths runs.
        if (CsjAdManager.isLoadFlag(adManager) && CsjAdManager.getSlotId(adManager) != null
                && !CsjAdManager.getSlotId(adManager).equals("")) {
            new Thread(new TtRewardReportTask(this)).start();
        }
    }

    @Override
    public void onAdVideoBarClick() {
        AdHttpClient.reportBidLoss(context, slotId,
                CsjAdManager.getPlatform(adManager), CsjAdManager.getCodeId(adManager),
                CsjAdManager.getEcpm(adManager), CsjAdManager.getDiscount(adManager),
                CsjAdManager.getSlotId(adManager), adId);
        if (rewardListener != null) {
            rewardListener.onClick();
        }
    }

    @Override
    public void onAdClose() {
        if (rewardListener != null) {
            rewardListener.onClose();
        }
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraData) {
        // An invalid reward sends no report and does not call onReward.
        if (isRewardValid) {
            if (!CsjAdManager.isLoadFlag(adManager) && CsjAdManager.getSlotId(adManager) != null
                    && !CsjAdManager.getSlotId(adManager).equals("")) {
                long timestamp = System.currentTimeMillis() / 1000L;
                // The sign is the md5 of slotId, adId, timestamp in seconds, the manager's slot id
                // and the decoded app key, in that order.
                String sign = SignUtil.md5(slotId + adId + timestamp + CsjAdManager.getSlotId(adManager) + AppConfig.decodeAppKey());
                AdHttpClient httpClient = new AdHttpClient();
                httpClient.reportReward(context, timestamp, slotId, CsjAdManager.getSlotId(adManager),
                        CsjAdManager.getSlotKey(adManager), adId, sign);
            }
            if (rewardListener != null) {
                // The listener receives md5(adId + decoded app key) as its reward token.
                rewardListener.onReward(SignUtil.md5(adId + AppConfig.decodeAppKey()));
            }
        }
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
    }

    @Override
    public void onSkippedVideo() {
    }

    @Override
    public void onVideoComplete() {
        // Completion maps to onVideoEnd; skip, error and verify events are not forwarded.
        if (rewardListener != null) {
            rewardListener.onVideoEnd();
        }
    }
}
