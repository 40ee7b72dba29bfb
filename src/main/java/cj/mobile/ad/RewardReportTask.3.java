package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;

/**
 * Sends the reward report from a background thread one second after exposure. It is started only
 * in fetch-only mode.
 */
public class RewardReportTask implements Runnable {
    public final RewardVideoListener parent;

    public RewardReportTask(RewardVideoListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

        try {
            // An interrupt only cuts the wait short; the report is still sent.
            Thread.sleep(1000);
        } catch (InterruptedException ignored) {
        }
        long unixTime = System.currentTimeMillis() / 1000;
        // The sign is an MD5 over placement id, type name, Unix seconds, app id and decoded app
        // key, concatenated in that order.
        String sign = SignUtil.md5(parent.placementId + parent.adTypeName + unixTime
                + GdtAdLoader.getAppId(parent.loader) + AppConfig.decodeAppKey());
        new AdHttpClient().reportReward(parent.context, unixTime, parent.placementId, GdtAdLoader.getAppId(parent.loader), GdtAdLoader.getPosId(parent.loader), parent.adTypeName, sign);
    }
}
