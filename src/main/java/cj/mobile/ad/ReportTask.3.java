package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;

// Sends the signed reward report after a short delay
public class ReportTask implements Runnable
{
    public final RewardAdListener listener;

    public ReportTask(RewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        try {
            // If interrupted, the wait ends early, but the report is still sent.
            Thread.sleep(1000L);
        }
        catch (InterruptedException localInterruptedException) {}
        long timestamp = System.currentTimeMillis() / 1000L;
        // Timestamp is in seconds. The hash covers appId, sourceId, timestamp, reportKey and the
        // app key in this order, and reordering changes the sign.
        String v = listener.appId + listener.sourceId + timestamp + ZyAdLoader.getReportKey(this.listener.loader) + AppConfig.decodeAppKey();
        String sign = SignUtil.md5(v);

        AdHttpClient adclient = new AdHttpClient();
        adclient.reportReward(listener.context, timestamp, listener.appId, ZyAdLoader.getReportKey(this.listener.loader), ZyAdLoader.getReportValue(this.listener.loader), listener.sourceId, sign);
    }
}
