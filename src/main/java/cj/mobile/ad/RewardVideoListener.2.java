package cj.mobile.ad;

import android.content.Context;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AppConfig;
import cj.mobile.core.PrefsStore;
import cj.mobile.core.SignUtil;
import cj.mobile.listener.CJRewardListener;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 加载激励
 */
public class RewardVideoListener implements RewardVideoADListener {
    public final GdtAdLoader loader;
    public final String adId;
    public final Context context;
    public final AdLoadCallback callback;
    public final String adTypeName;
    public final CJRewardListener rewardListener;
    public final String placementId;

    public RewardVideoListener(GdtAdLoader loader, String adId, String adTypeName, AdLoadCallback callback, Context context, String placementId, CJRewardListener rewardListener) {
        this.loader = loader;
        this.adId = adId;
        this.adTypeName = adTypeName;
        this.callback = callback;
        this.context = context;
        this.placementId = placementId;
        this.rewardListener = rewardListener;
    }

    @Override
    public void onADLoad() {

        // Only the first load or error outcome per adId is handled, and later ones return here.
        if (GdtAdLoader.getRequestStatus(loader).get(adId)) {
            return;
        }
        GdtAdLoader.getRequestStatus(loader).put(adId, true);

        // A missing reward ad is reported as "ad=null" and ends the request.
        if (GdtAdLoader.getRewardVideoAd(loader) == null) {
            AdHttpClient.recordErrorStat("gdt", adId, adTypeName, "ad=null");
            AdLogger.logVerbose(GdtAdLoader.getAdTypeName(loader), "gdt" + "-" + adId + "-ad=null");
            if (callback != null) {
                callback.onError("gdt", adId);
            }
            return;
        }
        // In bidding, an eCPM under the configured floor is rejected. Otherwise the ad's eCPM
        // becomes the price.
        if (GdtAdLoader.isBidding(loader)) {
            if (GdtAdLoader.getRewardVideoAd(loader).getECPM() < GdtAdLoader.getFloorPrice(loader)) {
                AdHttpClient.recordErrorStat("gdt", adId, adTypeName, "bidding-eCpm<后台设定");
                AdLogger.logVerbose("reward", "gdt" + "-" + adId + "-" + "bidding-eCpm<后台设定");
                if (callback != null) {
                    callback.onError("gdt", adId);
                }
                return;
            }
            GdtAdLoader.setFloorPrice(loader, GdtAdLoader.getRewardVideoAd(loader).getECPM());
        }
        // The discount is in ten-thousandths and the result is truncated. A price of 1000 with
        // discount 500 gives 950.
        GdtAdLoader.setFloorPrice(loader, (int) (GdtAdLoader.getFloorPrice(loader) * ((10000 - GdtAdLoader.getDiscountRate(loader)) / 10000.0)));
        AdHttpClient.recordLoadStat("gdt", GdtAdLoader.getFloorPrice(loader), GdtAdLoader.getDiscountRate(loader), adId, adTypeName);
        if (callback != null) {
            callback.onSuccess("gdt", adId, GdtAdLoader.getFloorPrice(loader));
        }
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onReward(Map<String, Object> map) {

        // Outside fetch-only mode, the server reward report is sent here on reward, and only when
        // the app id is non-empty. Fetch-only mode reports on exposure instead.
        if (!GdtAdLoader.isFetchOnly(loader) && GdtAdLoader.getAppId(loader) != null && !GdtAdLoader.getAppId(loader).equals("")) {
            long unixTime = System.currentTimeMillis() / 1000;
            String sign = SignUtil.md5(placementId + adTypeName + unixTime
                    + GdtAdLoader.getAppId(loader) + AppConfig.decodeAppKey());
            new AdHttpClient().reportReward(context, unixTime, placementId, GdtAdLoader.getAppId(loader), GdtAdLoader.getPosId(loader), adTypeName, sign);
        }
        if (rewardListener != null) {
            // The listener receives an MD5 of type name plus decoded app key, not the SDK reward
            // map.
            rewardListener.onReward(SignUtil.md5(adTypeName + AppConfig.decodeAppKey()));
        }
    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADExpose() {

        AdHttpClient.reportWinPrice(context, placementId, "gdt", adId, GdtAdLoader.getFloorPrice(loader),
                GdtAdLoader.getDiscountRate(loader), GdtAdLoader.getAppId(loader), adTypeName, "");
        // Each exposure is also recorded locally before the listeners are notified.
        PrefsStore.recordShow(context);
        if (rewardListener != null) {
            rewardListener.onShow();
            rewardListener.onVideoStart();
        }
        // In fetch-only mode, the reward report goes out from a new thread one second after
        // exposure, and only with a non-empty app id.
        if (GdtAdLoader.isFetchOnly(loader)) {
            if (GdtAdLoader.getAppId(loader) != null && !GdtAdLoader.getAppId(loader).equals("")) {
                new Thread(new RewardReportTask(this)).start();
            }
        }
    }

    @Override
    public void onADClick() {

        AdHttpClient.reportBidLoss(context, placementId, "gdt", adId, GdtAdLoader.getFloorPrice(loader),
                GdtAdLoader.getDiscountRate(loader), GdtAdLoader.getAppId(loader), adTypeName);
        if (rewardListener != null) {
            rewardListener.onClick();
        }
    }

    @Override
    public void onVideoComplete() {

        if (rewardListener != null) {
            rewardListener.onVideoEnd();
        }
    }

    @Override
    public void onADClose() {

        if (rewardListener != null) {
            rewardListener.onClose();
        }
    }

    @Override
    public void onError(AdError adError) {

        if (GdtAdLoader.getRequestStatus(loader).get(adId)) {
            return;
        }
        // An error marks the loader as having lost the bid before the request is closed.
        GdtAdLoader.setLostBidding(loader, true);
        GdtAdLoader.getRequestStatus(loader).put(adId, true);
        AdHttpClient.recordErrorStat("gdt", adId, adTypeName, adError.getErrorCode());
        AdLogger.logVerbose("reward", "gdt" + "-" + adId + "-" + adError.getErrorCode() + "---" + adError.getErrorMsg());
        if (callback != null) {
            callback.onError("gdt", adId);
        }
    }
}
