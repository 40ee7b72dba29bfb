/*
 * Sends the delayed reward report for TtRewardAdCallback on a background thread. It waits about
 * one second, ignoring any interrupt, then signs with the manager's current slot id and sends the
 * report.
 */
package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;

/**
 * 穿山甲激励视频奖励上报线程
 */
class TtRewardReportTask implements Runnable {
    private final TtRewardAdCallback owner;

    public TtRewardReportTask(TtRewardAdCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException ignored) {
        }
        // The timestamp is taken in seconds after the wait. The sign is the md5 of the callback's
        // slotId, adId, that timestamp, the manager's slot id and the decoded app key.
        long timestamp = System.currentTimeMillis() / 1000L;
        String sign = SignUtil.md5(owner.slotId + owner.adId + timestamp
                + CsjAdManager.getSlotId(owner.adManager) + AppConfig.decodeAppKey());
        AdHttpClient httpClient = new AdHttpClient();
        httpClient.reportReward(owner.context, timestamp, owner.slotId,
                CsjAdManager.getSlotId(owner.adManager), CsjAdManager.getSlotKey(owner.adManager),
                owner.adId, sign);
    }
}
