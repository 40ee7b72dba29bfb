package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;

/**
 * Reports a reward for the owner's app, slot and media after a 1 s delay. It sleeps, so it must
 * not run on the main thread.
 */
public class ReportTask implements Runnable {
    public final HxRewardListener owner;

    public ReportTask(HxRewardListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // An interrupt only shortens the delay; the report is still sent.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
        }
        // timestamp in seconds
        long now = System.currentTimeMillis() / 1000;
        // signature over ids, timestamp and app key
        String sign = SignUtil.md5(owner.appId + owner.slotId + now + HxAdapter.getMediaId(owner.adapter) + AppConfig.decodeAppKey());
        AdHttpClient adHttpClient = new AdHttpClient();
        adHttpClient.reportReward(owner.context, now, owner.appId, HxAdapter.getMediaId(owner.adapter), HxAdapter.getMediaKey(owner.adapter), owner.slotId, sign);
    }
}
