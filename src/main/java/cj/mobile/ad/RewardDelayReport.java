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
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
        }
        long s = System.currentTimeMillis();
        long ss = s / 1000;
        String ssss = SignUtil.md5(rewardListener.slotId + rewardListener.requestId + ss + AdController.getChannelId(rewardListener.controller) + AppConfig.decodeAppKey());
        AdHttpClient adHttpClient = new AdHttpClient();
        adHttpClient.reportReward(rewardListener.context, ss, rewardListener.slotId, AdController.getChannelId(rewardListener.controller), AdController.getChannelKey(rewardListener.controller), rewardListener.requestId, ssss);
    }
}
