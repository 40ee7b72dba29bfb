package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;

public class RewardReportTask implements Runnable {
    public final RewardAdInteractionListener interactionListener;

    public RewardReportTask(RewardAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ignored) {

        }
        long timeStamp = System.currentTimeMillis() / 1000;
        String sign = SignUtil.md5(interactionListener.loadListener.placementId + interactionListener.loadListener.groupId + timeStamp +
                KsAdLoader.getSourceTag(interactionListener.loadListener.loader) + AppConfig.decodeAppKey());
        new AdHttpClient().reportReward(interactionListener.loadListener.context, timeStamp, interactionListener.loadListener.placementId, KsAdLoader.getSourceTag(interactionListener.loadListener.loader), KsAdLoader.getSourceName(interactionListener.loadListener.loader), interactionListener.loadListener.groupId, sign);
    }
}
