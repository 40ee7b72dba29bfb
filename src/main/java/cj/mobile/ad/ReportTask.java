package cj.mobile.ad;

import android.content.Context;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;

/**
 * Reports a reward for the owner's placement, request and media after a 1 s delay (the reward
 * paths that report at show time). It sleeps, so it must not run on the main thread. One
 * constructor per owner; each hands over the values its network keeps.
 */
public class ReportTask implements Runnable {
    public final Context context;
    public final String advId, userId, extend, requestId;

    /** HX reward video. */
    public ReportTask(HxRewardListener owner) {
        this(owner.context, owner.appId, HxAdapter.getMediaId(owner.owner), HxAdapter.getMediaKey(owner.owner), owner.slotId);
    }

    /** Hailiang reward video. */
    public ReportTask(QmRewardVideoListener listener) {
        this(listener.activity, HailiangAdManager.getAppId(listener.manager), HailiangAdManager.getExtraKey(listener.manager),
                HailiangAdManager.getExtraValue(listener.manager), HailiangAdManager.getPlacementId(listener.manager));
    }

    /** LY reward video. */
    public ReportTask(RewardAdListener listener) {
        this(listener.context, listener.appId, ZyAdLoader.getReportKey(listener.adsLoader), ZyAdLoader.getReportValue(listener.adsLoader), listener.reqId);
    }

    ReportTask(Context context, String advId, String userId, String extend, String requestId) {
        this.context = context;
        this.advId = advId;
        this.userId = userId;
        this.extend = extend;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        try {
            // An interrupt only shortens the delay; the report is still sent.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
        }
        // Timestamp in seconds. The hash covers adv id, request id, timestamp, user id and the app
        // key in this order, and reordering changes the sign.
        long now = System.currentTimeMillis() / 1000;
        String sign = SignUtil.md5(advId + requestId + now + userId + AppConfig.decodeAppKey());
        new AdHttpClient().reportReward(context, now, advId, userId, extend, requestId, sign);
    }
}
