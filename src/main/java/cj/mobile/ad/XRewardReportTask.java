/*
 * Sends the reward report for load-mode reward videos one second after exposure, on the new thread
 * that XRewardVideoAdListener.onExposure starts. The signature is an MD5 over placement id, ad
 * type name, Unix seconds, media id and the decoded app key, matching the one onRewarded builds.
 */
package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;

public class XRewardReportTask implements Runnable {
    public final XRewardVideoAdListener parent;

    public XRewardReportTask(XRewardVideoAdListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

        try {
            // An interrupt ends the sleep early, but the report is still sent.
            Thread.sleep(1000);
        } catch (InterruptedException ignored) {
        }
        long unixTime = System.currentTimeMillis() / 1000;
        String sign = SignUtil.md5(parent.placementId + parent.adTypeName + unixTime
                + WmAdAgent.getMediaId(parent.agent) + AppConfig.decodeAppKey());
        new AdHttpClient().reportReward(parent.context, unixTime, parent.placementId, WmAdAgent.getMediaId(parent.agent)
                , WmAdAgent.getExtra(parent.agent), parent.adTypeName
                , sign);
    }
}
