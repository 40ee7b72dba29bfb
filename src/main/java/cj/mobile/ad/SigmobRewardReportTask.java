/*
 * Sends the delayed reward report for SigmobRewardListener on its own thread. It waits about one
 * second, then signs and sends the report. If the wait is interrupted, the interrupt is swallowed
 * and the report still goes out.
 */
package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;

/**
 * Sigmob 激励视频奖励上报线程
 */
class SigmobRewardReportTask implements Runnable {
    private final SigmobRewardListener owner;

    public SigmobRewardReportTask(SigmobRewardListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException ignored) {
        }
        // The timestamp is taken after the wait, and the source id and name are read from the
        // adapter at that moment, so the sign covers the values that are actually sent.
        long timestamp = System.currentTimeMillis() / 1000L;
        String sign = SignUtil.md5(owner.sceneKey + owner.adId + timestamp
                + SigmobAdapter.getSourceId(owner.adapter) + AppConfig.decodeAppKey());
        AdHttpClient httpClient = new AdHttpClient();
        httpClient.reportReward(owner.context, timestamp, owner.sceneKey,
                SigmobAdapter.getSourceId(owner.adapter), SigmobAdapter.getSourceName(owner.adapter),
                owner.adId, sign);
    }
}
