/*
 * Sends the reward report for a shown reward video on its own thread about one second after it
 * starts. It uses the same signature scheme as the direct report in JyRewardInteractionListener,
 * reading all IDs through that listener's load listener.
 */
package cj.mobile.ad;

import cj.mobile.core.AppConfig;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.SignUtil;

public class RewardCallbackTask implements Runnable {

    public final JyRewardInteractionListener interaction;

    public RewardCallbackTask(JyRewardInteractionListener interaction) {
        this.interaction = interaction;
    }

    @Override
    public void run() {
        try {
            // If the sleep is interrupted, the report is sent at once rather than cancelled.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }

        // The time is taken after the wait, so the signed time is the send time.
        long curTime = System.currentTimeMillis() / 1000;
        String sign = SignUtil.md5(interaction.loader.placementId
                + interaction.loader.slotId + curTime + interaction.loader.adapter
                .getMediaId() + AppConfig.decodeAppKey());
        AdHttpClient client = new AdHttpClient();
        client.reportReward(interaction.loader.context, curTime, interaction.loader.placementId, interaction.loader.adapter.getMediaId(),
                interaction.loader.adapter.getMediaKey(), interaction.loader.slotId, sign);
    }
}
