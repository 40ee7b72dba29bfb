package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;

/**
 * 激励视频奖励延迟上报线程
 */
class RewardReportTask implements Runnable {
    private final RewardAdAdapter owner;

    public RewardReportTask(RewardAdAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // An interrupt only ends the wait early. The report still goes out.
            Thread.sleep(1000L);
        } catch (InterruptedException ignored) {
        }
        long timestamp = System.currentTimeMillis() / 1000L;
        // Signed over slot id, ad id, seconds timestamp, posId and app key. appId is sent but not
        // signed.
        String sign = SignUtil.md5(owner.slotId + owner.adId + timestamp
                + AdSlot2.getPosId(owner.adSlot) + AppConfig.decodeAppKey());
        AdHttpClient httpClient = new AdHttpClient();
        httpClient.reportReward(owner.context, timestamp, owner.slotId,
                AdSlot2.getPosId(owner.adSlot), AdSlot2.getAppId(owner.adSlot), owner.adId, sign);
    }
}
