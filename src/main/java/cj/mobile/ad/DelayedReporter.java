package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;

/**
 * Sends the reward report for a reward video listener one second after it is started. The sleep
 * blocks the thread this runs on.
 */
public class DelayedReporter implements Runnable {
    public final RewardVideoAdapterListener outer;

    public DelayedReporter(RewardVideoAdapterListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        try {
            // An interrupt ends the wait early, and the report is still sent.
            Thread.sleep(1000);
        } catch (InterruptedException ignored) {}
        long currTime = System.currentTimeMillis() / 1000;
        // The time is in seconds. The signature is the md5 of placementId, appKey, time, ownerId
        // and the decoded app key joined in that order, and the same time is sent with it.
        String sign = SignUtil.md5(outer.placementId + outer.appKey + currTime
                + AdLoader.getOwnerId(outer.loader) + AppConfig.decodeAppKey());
        AdHttpClient client = new AdHttpClient();
        client.reportReward(outer.context, currTime, outer.placementId,
                AdLoader.getOwnerId(outer.loader), AdLoader.getOwnerName(outer.loader), outer.appKey, sign);
    }
}
