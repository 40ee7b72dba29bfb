/*
 * Adapts reward-video loader callbacks for AdSlot2. Each event is reported through AdHttpClient
 * under the fixed "sup" source, then forwarded to the caller's CJRewardListener, and for type 3
 * show and click also to AppConfig.appAdListener. Reward reporting needs a non-empty posId and
 * follows AdSlot2's reportDelayed flag: when it is set, onShow starts a RewardReportTask thread;
 * otherwise onReward sends the report immediately.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.reward.AdCallback;

/**
 * 激励视频广告回调转接
 */
public class RewardAdAdapter implements AdCallback {
    final AdSlot2 adSlot;
    final Context context;
    final String slotId;
    final String adId;
    private final CJRewardListener rewardListener;
    private final AdLoadCallback loadCallback;

    public RewardAdAdapter(AdSlot2 adSlot, Context context, String slotId, String adId,
                           CJRewardListener rewardListener, AdLoadCallback loadCallback) {
        this.adSlot = adSlot;
        this.context = context;
        this.slotId = slotId;
        this.adId = adId;
        this.rewardListener = rewardListener;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onShow(int type, String slotKey) {
        // The win price is reported with price and discount 0, and the slot's posId is read at the
        // moment of showing.
        AdHttpClient.reportWinPrice(context, slotId, "sup", "sup", 0, 0,
                AdSlot2.getPosId(adSlot), adId, "");
        if (rewardListener != null) {
            rewardListener.onShow();
        }
        if (type == 3 && AppConfig.appAdListener != null) {
            AppConfig.appAdListener.onShow(slotId, slotKey);
        }

        // This condition and the one in onReward differ only in reportDelayed, so for a given
        // posId setting at most one of the two report paths is triggered.
        if (AdSlot2.isReportDelayed(adSlot) && AdSlot2.getPosId(adSlot) != null
                && !AdSlot2.getPosId(adSlot).equals("")) {
            new Thread(new RewardReportTask(this)).start();
        }
    }

    @Override
    public void onClick(int type, String slotKey) {
        AdHttpClient.reportBidLoss(context, slotId, "sup", "sup", 0, 0, AdSlot2.getPosId(adSlot), adId);
        if (rewardListener != null) {
            rewardListener.onClick();
        }
        if (type == 3 && AppConfig.appAdListener != null) {
            AppConfig.appAdListener.onClick(slotId, slotKey);
        }
    }

    @Override
    public void onReward() {
        if (!AdSlot2.isReportDelayed(adSlot) && AdSlot2.getPosId(adSlot) != null
                && !AdSlot2.getPosId(adSlot).equals("")) {
            // The timestamp is in whole seconds, e.g. 12345 ms gives 12. The sign is the md5 of
            // slotId, adId, that timestamp, posId and the decoded app key joined in that order,
            // matching the values passed to reportReward.
            long timestamp = System.currentTimeMillis() / 1000L;
            String sign = SignUtil.md5(slotId + adId + timestamp + AdSlot2.getPosId(adSlot) + AppConfig.decodeAppKey());
            AdHttpClient httpClient = new AdHttpClient();
            httpClient.reportReward(context, timestamp, slotId, AdSlot2.getPosId(adSlot), AdSlot2.getAppId(adSlot), adId, sign);
        }
        if (rewardListener != null) {
            // The listener receives md5(adId + decoded app key) whether or not a report was sent.
            rewardListener.onReward(SignUtil.md5(adId + AppConfig.decodeAppKey()));
        }
    }

    @Override
    public void onClose() {
        if (rewardListener != null) {
            rewardListener.onClose();
        }
    }

    @Override
    public void onLoad() {
        // Load success reports price 0 and an empty slot key.
        AdHttpClient.recordLoadStat("sup", 0, 0, "sup", adId);
        if (loadCallback != null) {
            loadCallback.onSuccess("sup", "", 0);
        }
    }

    @Override
    public void onVideoStart() {
        if (rewardListener != null) {
            rewardListener.onVideoStart();
        }
    }

    @Override
    public void onVideoEnd() {
        if (rewardListener != null) {
            rewardListener.onVideoEnd();
        }
    }
}
