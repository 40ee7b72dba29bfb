/*
 * Sends a signed reward report for the slot and request held by a RewardVideoListener one second
 * after it starts. RewardVideoListener.onAdShow starts it on a new thread in load-on-start mode.
 */
package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;

public class RewardDelayReport implements Runnable{
    public final RewardVideoListener rewardListener;

    public RewardDelayReport(RewardVideoListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public void run() {
        try {
            // An interrupt only ends the wait early; the report is still sent.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
        }
        long nowMs = System.currentTimeMillis();
        long timestamp = nowMs / 1000;
        String sign = SignUtil.md5(rewardListener.slotId + rewardListener.requestId + timestamp + AdController.getChannelId(rewardListener.controller) + AppConfig.decodeAppKey());
        AdHttpClient adHttpClient = new AdHttpClient();
        adHttpClient.reportReward(rewardListener.context, timestamp, rewardListener.slotId, AdController.getChannelId(rewardListener.controller), AdController.getChannelKey(rewardListener.controller), rewardListener.requestId, sign);
    }
}
