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
        // The time is in seconds. The signature is the md5 of appKey, placementId, time, ownerId
        // and the decoded app key joined in that order, as in the immediate report of onReward.
        String sign = SignUtil.md5(outer.appKey + outer.placementId + currTime
                + AdLoader.getOwnerId(outer.adLoader) + AppConfig.decodeAppKey());
        AdHttpClient client = new AdHttpClient();
        client.reportReward(outer.context, currTime, outer.appKey,
                AdLoader.getOwnerId(outer.adLoader), AdLoader.getOwnerName(outer.adLoader), outer.placementId, sign);
    }
}
