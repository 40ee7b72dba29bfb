package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;

public class ReportTask implements Runnable {
    public final QmRewardVideoListener listener;

    public ReportTask(QmRewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // wait a moment before sending the reward report
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        long unixStamp = System.currentTimeMillis() / 1000;
        String sign = SignUtil.md5(HailiangAdManager.getAppId(listener.manager) + HailiangAdManager.getPlacementId(listener.manager) + unixStamp + HailiangAdManager.getExtraKey(listener.manager) + AppConfig.decodeAppKey());
        AdHttpClient adHttpClient = new AdHttpClient();
        adHttpClient.reportReward(listener.activity, unixStamp, HailiangAdManager.getAppId(listener.manager), HailiangAdManager.getExtraKey(listener.manager), HailiangAdManager.getExtraValue(listener.manager), HailiangAdManager.getPlacementId(listener.manager), sign);
    }
}
