/*
 * Bridges AnyThink rewarded-video callbacks to the app's CJRewardListener and the AdLoadCallback,
 * keeping pricing and state on the shared AdLoader. Loading follows the native-ad path: a
 * once-only flag decides whether loaded or failed counts. A bid is then checked against the floor
 * and may replace it, and the floor is discounted before onSuccess. Playback start and click are
 * reported through AdHttpClient with that discounted floor. A reward is reported right away unless
 * the loader is muted; when muted, playback start launches a DelayedReporter thread that reads
 * this object's package-visible fields instead.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;
import cj.mobile.listener.CJRewardListener;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

class RewardVideoAdapterListener implements ATRewardVideoListener {
    final AdLoader adLoader;
    private final String adTypeName;
    final String placementId;
    private final AdLoadCallback callback;
    final Context context;
    final String appKey;
    private final CJRewardListener rewardListener;

    RewardVideoAdapterListener(AdLoader adLoader, String adTypeName, String placementId,
                              AdLoadCallback callback, Context context, String appKey,
                              CJRewardListener rewardListener) {
        this.adLoader = adLoader;
        this.adTypeName = adTypeName;
        this.placementId = placementId;
        this.callback = callback;
        this.context = context;
        this.appKey = appKey;
        this.rewardListener = rewardListener;
    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
        // When muted, no report is sent here. With an owner id set, the DelayedReporter thread
        // started at playback start is used instead.
        if (!AdLoader.isMuted(adLoader)) {
            // A report is sent only when the owner id is non-null and non-empty.
            if (AdLoader.getOwnerId(adLoader) != null && !AdLoader.getOwnerId(adLoader).equals("")) {
                // The time is in seconds since the epoch. The same value goes into both the
                // signature and the request, so the two match.
                long timeStamp = System.currentTimeMillis() / 1000;
                // The signature is the MD5 of appKey, placementId, timestamp, owner id and decoded
                // app key joined in that order. Changing the order or any part changes the sign.
                String sign = SignUtil.md5(appKey + placementId + timeStamp + AdLoader.getOwnerId(adLoader) + AppConfig.decodeAppKey());
                new AdHttpClient().reportReward(context, timeStamp, appKey, AdLoader.getOwnerId(adLoader), AdLoader.getOwnerName(adLoader), placementId, sign);
            }
        }
        if (rewardListener != null) {
            // The token passed to the app depends only on the placement id and the decoded app
            // key, not on the time or the owner.
            rewardListener.onReward(SignUtil.md5(placementId + AppConfig.decodeAppKey()));
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        // Playback start is reported before the app callbacks, using the floor as
        // onRewardedVideoAdLoaded left it.
        AdHttpClient.reportWinPrice(context, appKey, "tk", adTypeName,
                AdLoader.getFloorPrice(adLoader), AdLoader.getDiscountRate(adLoader),
                AdLoader.getOwnerId(adLoader), placementId, "");
        if (rewardListener != null) {
            rewardListener.onShow();
            rewardListener.onVideoStart();
        }
        // Uses the same owner-id check as onReward. The work runs on a new thread, so this
        // callback returns at once.
        if (AdLoader.isMuted(adLoader) && AdLoader.getOwnerId(adLoader) != null && !AdLoader.getOwnerId(adLoader).equals("")) {
            new Thread(new DelayedReporter(this)).start();
        }
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        if (rewardListener != null) {
            rewardListener.onVideoEnd();
        }
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        if (rewardListener != null) {
            rewardListener.onClose();
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        // The click goes through reportBidLoss with the same price values as the play-start
        // report.
        AdHttpClient.reportBidLoss(context, appKey, "tk", adTypeName,
                AdLoader.getFloorPrice(adLoader), AdLoader.getDiscountRate(adLoader),
                AdLoader.getOwnerId(adLoader), placementId);
        if (rewardListener != null) {
            rewardListener.onClick();
        }
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        // Uses the same once-only guard as onRewardedVideoAdLoaded, so a failure arriving after a
        // counted load is ignored.
        if (AdLoader.getTimedOut(adLoader)) {
            return;
        }
        AdLoader.setTimedOut(adLoader, true);
        AdHttpClient.recordErrorStat("tk", adTypeName, placementId,
                adError.getCode());
        AdLogger.logVerbose(AdLoader.getAdTypeName(adLoader), "tk" + "-" + adTypeName + "-" + adError.getDesc() + "-" + adError.getDesc());
        if (callback != null) {
            callback.onError("tk", adTypeName);
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (AdLoader.getTimedOut(adLoader)) {
            return;
        }
        AdLoader.setTimedOut(adLoader, true);
        if (AdLoader.isBidding(adLoader)) {
            // Bid pricing needs both the status and its top ad info to be non-null. Otherwise the
            // configured floor is kept.
            if (AdLoader.getRewardVideoAd(adLoader).checkAdStatus() != null && AdLoader.getRewardVideoAd(adLoader).checkAdStatus().getATTopAdInfo() != null) {
                ATAdInfo atAdInfo = AdLoader.getRewardVideoAd(adLoader).checkAdStatus().getATTopAdInfo();
                // Uses the same conversion as native ads: eCpm in hundredths, truncated, with USD
                // multiplied by 7. For example, 2.0 USD gives 200 and then 1400.
                int eCpm = (int) (atAdInfo.getEcpm() * 100);
                if (atAdInfo.getCurrency().equals("USD")) {
                    eCpm *= 7;
                } else if (!atAdInfo.getCurrency().equals("CNY")) {
                    AdHttpClient.recordErrorStat("tk", adTypeName, placementId, "货币单位不支持-" + atAdInfo.getCurrency());
                    AdLogger.logVerbose(AdLoader.getAdTypeName(adLoader), "tk" + "-" + adTypeName + "-货币单位不支持-" + atAdInfo.getCurrency());
                    if (callback != null) {
                        callback.onError("tk", adTypeName);
                    }
                    return;
                }
                // A lower bid fails the load. An equal or higher bid becomes the floor.
                if (eCpm < AdLoader.getFloorPrice(adLoader)) {
                    AdHttpClient.recordErrorStat("tk", adTypeName, placementId, "bidding-eCpm<后台设定");
                    AdLogger.logVerbose(AdLoader.getAdTypeName(adLoader), "tk" + "-" + adTypeName + "-bidding-eCpm<后台设定");
                    if (callback != null) {
                        callback.onError("tk", adTypeName);
                    }
                    return;
                } else {
                    AdLoader.setFloorPrice(adLoader, eCpm);
                }
            }
        }
        AdHttpClient.recordLoadStat("tk", AdLoader.getFloorPrice(adLoader), AdLoader.getDiscountRate(adLoader), adTypeName, placementId);
        // The discount is in parts per 10000. For example, floor 2000 with rate 1000 gives 1800,
        // and that is the value passed to onSuccess.
        AdLoader.setFloorPrice(adLoader, (int) (AdLoader.getFloorPrice(adLoader) * ((10000 - AdLoader.getDiscountRate(adLoader)) / 10000.0)));
        if (callback != null) {
            callback.onSuccess("tk", adTypeName, AdLoader.getFloorPrice(adLoader));
        }
    }
}
