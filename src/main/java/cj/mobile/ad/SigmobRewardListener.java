/*
 * Handles WindAd reward-video callbacks for a SigmobAdapter. On load it applies a once-per-slotKey
 * flag, checks the bid against the adapter's configured price, applies the discount and passes the
 * final price to the AdLoadCallback. Playback events are reported through AdHttpClient and
 * forwarded to the CJRewardListener. The adapter's load-state map, loss flag and price are shared
 * state changed here. The reward report is sent either after a delay from play start by
 * SigmobRewardReportTask when bidding is enabled, or at once on the rewarded callback when it is
 * not.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;
import cj.mobile.listener.CJRewardListener;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

/**
 * Sigmob 激励视频广告回调
 */
public class SigmobRewardListener implements WindRewardVideoAdListener {
    final SigmobAdapter adapter;
    private final String slotKey;
    /**
     * adId, context, sceneKey and adapter are package-private because SigmobRewardReportTask reads
     * them.
     */
    final String adId;
    private final AdLoadCallback loadCallback;
    final Context context;
    final String sceneKey;
    private final CJRewardListener rewardListener;

    public SigmobRewardListener(SigmobAdapter adapter, String slotKey, String adId,
                                AdLoadCallback loadCallback, Context context,
                                String sceneKey, CJRewardListener rewardListener) {
        this.adapter = adapter;
        this.slotKey = slotKey;
        this.adId = adId;
        this.loadCallback = loadCallback;
        this.context = context;
        this.sceneKey = sceneKey;
        this.rewardListener = rewardListener;
    }

    /**
     * Preload results are ignored; only the load callbacks below drive the flow.
     */
    @Override
    public void onRewardAdPreLoadSuccess(String placementId) {
    }

    @Override
    public void onRewardAdPreLoadFail(String placementId) {
    }

    @Override
    public void onRewardAdLoadSuccess(String placementId) {
        // The slotKey entry in the adapter's load-state map is a once-only flag shared with the
        // error path. Whichever callback arrives first sets it, and any later load callback
        // returns here.
        if (SigmobAdapter.getLoadStates(adapter).get(slotKey)) {
            return;
        }
        SigmobAdapter.getLoadStates(adapter).put(slotKey, true);
        // Success clears the loss-by-error flag that the error path sets.
        SigmobAdapter.setLossByError(adapter, false);
        // A success with no stored reward ad is reported as an error with the reason "AD=null".
        if (SigmobAdapter.getRewardAd(adapter) == null) {
            AdHttpClient.recordErrorStat("sig", slotKey, adId, "AD=null");
            AdLogger.logVerbose(SigmobAdapter.getLogTag(adapter), "sig" + "-" + slotKey + "-" + "AD=null");
            if (loadCallback != null) {
                loadCallback.onError("sig", slotKey);
            }
            return;
        }
        // In bidding mode the ad's eCPM string must be a plain integer, or Integer.parseInt
        // throws. A bid below the adapter's current price rejects the ad; otherwise the real bid
        // replaces that price.
        if (SigmobAdapter.isBidding(adapter) && SigmobAdapter.getRewardAd(adapter).getEcpm() != null) {
            int realPrice = Integer.parseInt(SigmobAdapter.getRewardAd(adapter).getEcpm());
            if (realPrice < adapter.getPrice()) {
                AdHttpClient.recordErrorStat("sig", slotKey, adId, "bidding-eCpm<后台设定");
                AdLogger.logVerbose(SigmobAdapter.getLogTag(adapter), "sig" + "-" + slotKey + "-" + "bidding-eCpm<后台设定");
                if (loadCallback != null) {
                    loadCallback.onError("sig", slotKey);
                }
                return;
            }
            adapter.setPrice(realPrice);
        }
        // The discount rate is in parts per 10000 and the result is truncated. For example, price
        // 500 with rate 1500 gives 500 × 0.85 = 425. It applies to whatever price remains after
        // the bidding step, and the stat and onSuccess receive the discounted value.
        adapter.setPrice((int) (adapter.getPrice() * ((10000 - adapter.getDiscountRate()) / 10000.0)));
        AdHttpClient.recordLoadStat("sig", adapter.getPrice(),
                adapter.getDiscountRate(), slotKey, adId);
        if (loadCallback != null) {
            loadCallback.onSuccess("sig", slotKey, adapter.getPrice());
        }
    }

    @Override
    public void onRewardAdLoadError(WindAdError windAdError, String placementId) {
        if (SigmobAdapter.getLoadStates(adapter).get(slotKey)) {
            return;
        }
        // The loss flag is set before the once-only flag, so the adapter sees this load as lost by
        // error.
        SigmobAdapter.setLossByError(adapter, true);
        SigmobAdapter.getLoadStates(adapter).put(slotKey, true);
        AdHttpClient.recordErrorStat("sig", slotKey, adId, windAdError.getErrorCode());
        AdLogger.logVerbose("reward", "sig" + "-" + slotKey + "-" + windAdError.getErrorCode() + "---" + windAdError.getMessage());
        if (loadCallback != null) {
            loadCallback.onError("sig", slotKey);
        }
    }

    @Override
    public void onRewardAdPlayStart(String placementId) {
        // sceneKey is reported as the slot id and slotKey as the code. Price and discount are the
        // values already discounted at load.
        AdHttpClient.reportWinPrice(context, sceneKey, "sig", slotKey,
                adapter.getPrice(), adapter.getDiscountRate(), SigmobAdapter.getSourceId(adapter), adId, "");
        if (rewardListener != null) {
            // Play start drives both onShow and onVideoStart.
            rewardListener.onShow();
            rewardListener.onVideoStart();
        }
        // Uses isBiddingEnabled, which is a different accessor from isBidding in the load path.
        // Together with the opposite check in onRewardAdRewarded, at most one report path runs for
        // a non-empty sourceId.
        if (SigmobAdapter.isBiddingEnabled(adapter) && SigmobAdapter.getSourceId(adapter) != null && !SigmobAdapter.getSourceId(adapter).equals("")) {
            new Thread(new SigmobRewardReportTask(this)).start();
        }
    }

    @Override
    public void onRewardAdPlayEnd(String placementId) {
        if (rewardListener != null) {
            rewardListener.onVideoEnd();
        }
    }

    @Override
    public void onRewardAdPlayError(WindAdError windAdError, String placementId) {
        AdHttpClient.recordErrorStat("sig", slotKey, adId, windAdError.getErrorCode());
        // A play error goes to loadCallback.onError even after a successful load, and the
        // load-state flag does not gate it.
        AdLogger.logVerbose("reward", "sig" + windAdError.getErrorCode() + "---" + windAdError.getMessage());
        if (loadCallback != null) {
            loadCallback.onError("sig", slotKey);
        }
    }

    @Override
    public void onRewardAdRewarded(final WindRewardInfo windRewardInfo, String placementId) {
        if (!SigmobAdapter.isBiddingEnabled(adapter) && SigmobAdapter.getSourceId(adapter) != null && !SigmobAdapter.getSourceId(adapter).equals("")) {
            long timestamp = System.currentTimeMillis() / 1000L;
            // Uses the same sign layout as SigmobRewardReportTask: sceneKey, adId, timestamp in
            // seconds, sourceId and decoded app key.
            String sign = SignUtil.md5(sceneKey + adId + timestamp + SigmobAdapter.getSourceId(adapter) + AppConfig.decodeAppKey());
            AdHttpClient httpClient = new AdHttpClient();
            httpClient.reportReward(context, timestamp, sceneKey, SigmobAdapter.getSourceId(adapter),
                    SigmobAdapter.getSourceName(adapter), adId, sign);
        }
        if (rewardListener != null) {
            // The reward token is md5(adId + decoded app key), the same form used by the other
            // reward adapters.
            rewardListener.onReward(SignUtil.md5(adId + AppConfig.decodeAppKey()));
        }
    }

    @Override
    public void onRewardAdClosed(String placementId) {
        if (rewardListener != null) {
            rewardListener.onClose();
        }
    }

    @Override
    public void onRewardAdClicked(String placementId) {
        // Clicks go through reportBidLoss with the current discounted price and rate.
        AdHttpClient.reportBidLoss(context, sceneKey, "sig", slotKey,
                adapter.getPrice(), adapter.getDiscountRate(), SigmobAdapter.getSourceId(adapter), adId);
        if (rewardListener != null) {
            rewardListener.onClick();
        }
    }
}
