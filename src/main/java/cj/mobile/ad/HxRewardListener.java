/*
 * Turns the reward-video SDK's callbacks into calls on the app's CJRewardListener and
 * AdLoadCallback, reading and updating load state kept on the HxAdapter owner. Once the owner's
 * responded flag is set, later load events are ignored, so only the first success or failure
 * reaches the callback. On success, a bidding floor check and a discount set the price the
 * callback receives. Exposure, click and reward events send reports through AdHttpClient before
 * reaching the listener, which may be null. The owner's preload flag decides whether the server
 * reward report starts at exposure or at reward time.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;
import cj.mobile.listener.CJRewardListener;

import com.torrotra.sdk.ad.rewardvideo.inner.HXRewardVideoListener;
import com.torrotra.sdk.model.HXErrorInfo;

import java.util.Map;

public class HxRewardListener extends HXRewardVideoListener {
    public final HxAdapter owner;
    public final String appId;
    public final String slotId;
    public final Context context;
    public final CJRewardListener listener;
    public final String placementId;
    public final AdLoadCallback callback;
    /**
     * Only stores references; the owner is read and changed in place, so the adapter sees any
     * price or flag updates made here.
     */
    public HxRewardListener(HxAdapter owner, String appId, String slotId, Context context, CJRewardListener listener, String placementId, AdLoadCallback callback){
        this.owner = owner;
        this.appId = appId;
        this.slotId = slotId;
        this.context = context;
        this.listener = listener;
        this.placementId = placementId;
        this.callback = callback;
    }
    @Override
    public void onAdClosed() {
        //关闭激励视频播放页事件
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onVideoComplete() {
        //视频播放完成
        if (listener != null) {
            listener.onVideoEnd();
        }
    }

    @Override
    public void onVideoError() {
        //视频错误

    }

    @Override
    public void onAdExposed() {
        //激励视频曝光事件
        AdHttpClient.reportWinPrice(context, appId, "hx", placementId, HxAdapter.getFloorPrice(owner), HxAdapter.getDiscountRate(owner), HxAdapter.getMediaId(owner), slotId, "");
        if (listener != null) {
            listener.onShow();
            listener.onVideoStart();
        }
        // In preload mode the server reward report starts here on a new thread and onReward skips
        // its own; both paths need a non-empty media id.
        if (HxAdapter.isPreload(owner)) {
            if (HxAdapter.getMediaId(owner) != null && !HxAdapter.getMediaId(owner).equals("")) {
                new Thread(new ReportTask(this)).start();
            }
        }
    }

    @Override
    public void onAdExposeFailed(HXErrorInfo hxErrorInfo) {
        //激励视频曝光失败事件
    }

    @Override
    public void onAdClicked() {
        //激励视频点击事件
        AdHttpClient.reportBidLoss(context, appId, "hx", placementId, HxAdapter.getFloorPrice(owner), HxAdapter.getDiscountRate(owner), HxAdapter.getMediaId(owner), slotId);
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void onAdLoadSucceed() {
        //激励视频物料加载成功事件
        if (HxAdapter.isResponded(owner)) {
            return;
        }
        HxAdapter.setResponded(owner, true);
        if (HxAdapter.getRewardVideoAd(owner) == null) {
            AdHttpClient.recordErrorStat("hx", placementId, slotId, "ad=null");
            AdLogger.logVerbose(HxAdapter.getAdType(owner), "hx" + "-" + placementId + "-ad=null");
            if (callback != null) {
                callback.onError("hx", placementId);
            }
        } else {
            if (HxAdapter.isBidding(owner)) {
                // Example: with floor 500, an eCPM of 400 ends as an error, while 800 replaces the
                // floor with 800 before the discount.
                if (HxAdapter.getRewardVideoAd(owner).getEcpm() < HxAdapter.getFloorPrice(owner)) {
                    AdHttpClient.recordErrorStat("hx", placementId, slotId, "bidding-eCpm<后台设定");
                    AdLogger.logVerbose("reward", "hx" + "-" + placementId + "-bidding-eCpm<后台设定");
                    if (callback != null) {
                        callback.onError("hx", placementId);
                    }
                    return;
                }
                HxAdapter.setFloorPrice(owner, HxAdapter.getRewardVideoAd(owner).getEcpm());
            }
            // The discount rate is in units of 1/10000 and applies in bidding and fixed-price
            // modes alike; 800 with rate 1500 gives 800 × 0.85 = 680, and the int cast drops any
            // fraction.
            HxAdapter.setFloorPrice(owner, (int) (HxAdapter.getFloorPrice(owner) * ((10000 - HxAdapter.getDiscountRate(owner)) / 10000d)));
            AdHttpClient.recordLoadStat("hx", HxAdapter.getFloorPrice(owner), HxAdapter.getDiscountRate(owner), placementId, slotId);
            if (callback != null) {
                callback.onSuccess("hx", placementId, HxAdapter.getFloorPrice(owner));
            }
        }
    }

    @Override
    public void onAdLoadFailed(HXErrorInfo hxErrorInfo) {
        //激励视频物料加载失败事件
        if (HxAdapter.isResponded(owner)) {
            return;
        }
        HxAdapter.setResponded(owner, true);
        // The SDK's error code is recorded as the failure reason; the message only goes to the
        // verbose log.
        AdHttpClient.recordErrorStat("hx", placementId, slotId, hxErrorInfo.getCode());
        AdLogger.logVerbose("reward", "hx" + "-" + placementId + "-" + hxErrorInfo.getCode() + "---" + hxErrorInfo.getMessage());
        if (callback != null) {
            callback.onError("hx", placementId);
        }
    }

    @Override
    public void onReward(boolean verify, int rewardCount, Map<String, Object> extraData) {
        //激励视频验证结果返回事件
        if (!HxAdapter.isPreload(owner)) {
            if (HxAdapter.getMediaId(owner) != null && !HxAdapter.getMediaId(owner).equals("")) {
                // The timestamp is in seconds and is used in both the signature and the request,
                // so the two must stay the same value.
                long time = System.currentTimeMillis() / 1000;
                String sign = SignUtil.md5(appId + slotId + time + HxAdapter.getMediaId(owner) + AppConfig.decodeAppKey());
                new AdHttpClient().reportReward(context, time, appId, HxAdapter.getMediaId(owner), HxAdapter.getMediaKey(owner), slotId, sign);
            }
        }
        if (listener != null) {
            // The listener gets an MD5 of slot id plus app key, whatever the verify flag or reward
            // count the SDK passed.
            listener.onReward(SignUtil.md5(slotId + AppConfig.decodeAppKey()));
        }
    }
}
