/*
 * Drives one reward video request through a WmAdAgent. The agent's responded flag, shared by
 * onAdLoad and onNoAd, lets only the first of the two report, and a successful load turns the ad's
 * price into a discounted floor price stored back on the agent. Later playback events report win
 * price, click and reward to AdHttpClient and go on to the optional CJRewardListener. The server
 * reward report is sent from onRewarded when load mode is off and from a delayed XRewardReportTask
 * after exposure when it is on, so each mode uses one of the two paths.
 */
package cj.mobile.ad;

import android.content.Context;
import android.os.Bundle;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.wm.common.Ilistener.XAdRewardVideoListener;

/**
 * 加载激励
 */
public class XRewardVideoAdListener implements XAdRewardVideoListener {
    public final WmAdAgent agent;
    public final String slotId;
    public final Context context;
    public final AdLoadCallback callback;
    public final String adTypeName;
    public final CJRewardListener rewardListener;
    public final String placementId;

    public XRewardVideoAdListener(WmAdAgent agent, String slotId, String adTypeName, AdLoadCallback callback, CJRewardListener rewardListener, String placementId, Context context) {
        this.agent = agent;
        this.slotId = slotId;
        this.adTypeName = adTypeName;
        this.callback = callback;
        this.rewardListener = rewardListener;
        this.placementId = placementId;
        this.context = context;
    }

    @Override
    public void onAdRequest() {

    }

    @Override
    public void onAdLoad() {

        // Whichever of onAdLoad or onNoAd runs first sets the flag; a later call returns without
        // reporting anything.
        if (WmAdAgent.getResponded(agent)) {
            return;
        }
        WmAdAgent.setResponded(agent, true);
        // The ad object is read from the agent, so the agent must have stored it before this
        // callback; null is reported as an error.
        if (WmAdAgent.getRewardVideoAd(agent) == null) {
            AdHttpClient.recordErrorStat(WmAdAgent.getPlatform(agent), slotId, adTypeName, "AD=null");
            AdLogger.logVerbose(WmAdAgent.getScene(agent), WmAdAgent.getPlatform(agent) + "-" + slotId + "-" + "AD=null");
            if (callback != null) {
                callback.onError(WmAdAgent.getPlatform(agent), slotId);
            }
            return;
        }
        if (WmAdAgent.isBidding(agent)) {
            // An eCPM below the floor fails the request; otherwise the eCPM becomes the price,
            // e.g. floor 200 and eCPM 260 give 260 before the discount.
            if (WmAdAgent.getRewardVideoAd(agent).getECPM() < agent.getFloorPrice()) {
                AdHttpClient.recordErrorStat(WmAdAgent.getPlatform(agent), slotId, adTypeName, "bidding-eCpm<后台设定");
                AdLogger.logVerbose(WmAdAgent.getScene(agent), WmAdAgent.getPlatform(agent) + "-" + slotId + "-" + WmAdAgent.getRewardVideoAd(agent).getECPM() + "-" + "bidding-eCpm<后台设定");
                callback.onError(WmAdAgent.getPlatform(agent), slotId);
                return;
            }
            agent.setFloorPrice(WmAdAgent.getRewardVideoAd(agent).getECPM());
        }
        // The discount is in ten-thousandths and the int cast truncates: 260 at a discount of 500
        // gives 260 × 0.95 = 247.
        agent.setFloorPrice((int) (agent.getFloorPrice() * ((10000 - WmAdAgent.getDiscount(agent)) / 10000.0)));
        AdHttpClient.recordLoadStat(WmAdAgent.getPlatform(agent), agent.getFloorPrice(), WmAdAgent.getDiscount(agent), slotId, adTypeName);
        if (callback != null) {
            callback.onSuccess(WmAdAgent.getPlatform(agent), slotId, agent.getFloorPrice());
        }
    }

    @Override
    public void onVideoError(String msg) {

    }

    @Override
    public void onRewarded(boolean verify, Bundle info) {

        // The server report is sent from here only outside load mode and only with a non-null,
        // non-empty media id; the signature uses the current Unix time in seconds.
        if (!WmAdAgent.isLoadMode(agent) && WmAdAgent.getMediaId(agent) != null && !WmAdAgent.getMediaId(agent).equals("")) {
            long unixTime = System.currentTimeMillis() / 1000;
            String sign = SignUtil.md5(placementId + adTypeName + unixTime
                    + WmAdAgent.getMediaId(agent) + AppConfig.decodeAppKey());
            new AdHttpClient().reportReward(context, unixTime, placementId, WmAdAgent.getMediaId(agent)
                    , WmAdAgent.getExtra(agent), adTypeName, sign);
        }
        if (rewardListener != null) {
            // The listener gets an MD5 of the ad type name plus the decoded app key, whatever the
            // values of verify and info.
            rewardListener.onReward(SignUtil.md5(adTypeName + AppConfig.decodeAppKey()));
        }
    }

    @Override
    public void onAdClose() {

        if (rewardListener != null) {
            rewardListener.onClose();
        }
    }

    @Override
    public void onExposure() {

        String rid = "unknown";
        // Any exception, including one from a null ad, leaves the request id as unknown, so the
        // win report is still sent.
        try {
            rid = WmAdAgent.getRewardVideoAd(agent).getRequestId();
        } catch (Exception ignored) {
        }
        AdHttpClient.reportWinPrice(context, placementId, WmAdAgent.getPlatform(agent), slotId
                , agent.getFloorPrice(), WmAdAgent.getDiscount(agent), WmAdAgent.getMediaId(agent)
                , adTypeName, rid);
        if (rewardListener != null) {
            rewardListener.onShow();
            rewardListener.onVideoStart();
        }
        // In load mode the reward report moves to a new thread that waits one second, instead of
        // waiting for onRewarded.
        if (WmAdAgent.isLoadMode(agent)) {
            if (WmAdAgent.getMediaId(agent) != null && !WmAdAgent.getMediaId(agent).equals("")) {
                new Thread(new XRewardReportTask(this)).start();
            }
        }
    }

    @Override
    public void onClick() {

        AdHttpClient.reportBidLoss(context, placementId, WmAdAgent.getPlatform(agent), slotId
                , agent.getFloorPrice(), WmAdAgent.getDiscount(agent), WmAdAgent.getMediaId(agent)
                , adTypeName);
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
    public void onNoAd(String msg){

        // The message is logged before the responded check, so even a late no-ad result is written
        // to the log.
        AdLogger.logVerbose(WmAdAgent.getScene(agent), WmAdAgent.getPlatform(agent) + "-" + slotId + "-" + msg);
        if (WmAdAgent.getResponded(agent)) {
            return;
        }
        WmAdAgent.setResponded(agent, true);
        AdHttpClient.recordErrorStat(WmAdAgent.getPlatform(agent), slotId, adTypeName, msg);
        if (callback != null) {
            callback.onError(WmAdAgent.getPlatform(agent), slotId);
        }
    }
}
