/*
 * Loads and shows a rewarded video through PtgAdSdk and relays its events to the notify methods
 * inherited from BaseAdapter. loadAd checks its preconditions, then initializes the SDK and
 * requests the ad on a pool thread. The load callback stores the ad, and that stored ad is what
 * isReady, getEcpm, showAd and the win and loss notifications all read. showAd attaches an
 * interaction listener before showing, and destroy releases the ad.
 */
package com.torrotra.sdk;

import android.app.Activity;
import android.content.Context;

import com.torrotra.sdk.ad.rewardvideo.inner.HXRewardVideoAdapterListener;
import com.torrotra.sdk.model.HXErrorInfo;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.NativeAdvertData;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import java.util.Map;

public class PtgRewardVideoAdapter extends BaseAdapter {
    /**
     * Set only by a successful load callback, and set back to null by destroy. Before that it
     * stays null.
     */
    private PtgRewardVideoAd rewardVideoAd;

    public PtgRewardVideoAdapter(Context context, AdapterConfig adapterConfig, HXRewardVideoAdapterListener listener) {
        super(context, adapterConfig, listener);
    }

    /**
     * Runs on the pool thread right after initSdk. spaceId is used directly as the slot id.
     */
    private void loadRewardVideo() {
        AdLogger.log(AdConstants.TAG, AdConstants.PTG_PREFIX + " loadRewardVideo spaceId:" + spaceId);
        AdSlot adSlot = new AdSlot.Builder().setPtgSlotId(spaceId).build();
        PtgAdSdk.get().loadRewardVideoAd(context.getApplicationContext(), adSlot, new PtgAdNative.RewardVideoAdListener() {
            @Override
            public void onError(AdError error) {
                // When error is null, both values stay null and the nulls are passed into
                // HXErrorInfo. Otherwise the numeric code is turned into a string, so 5 becomes
                // "5".
                String code = null;
                String message = null;
                if (error != null) {
                    code = error.getErrorCode() + "";
                    message = error.getMessage();
                }
                AdLogger.log(AdConstants.TAG, AdConstants.PTG_PREFIX + " onAdLoadFailed code:" + code + ";message:" + message);
                notifyLoadFailed(new HXErrorInfo(code, message));
            }

            @Override
            public void onRewardVideoAdLoad(PtgRewardVideoAd ptgRewardVideoAd) {
                AdLogger.log(AdConstants.TAG, AdConstants.PTG_PREFIX + " onRewardVideoAdLoad");
                // A null ad returns without notifying success or failure, so the listener hears
                // nothing for this load.
                if (ptgRewardVideoAd == null) {
                    return;
                }
                // The ad is stored before success is announced, so a listener that calls isReady
                // or showAd from the success callback already sees it.
                rewardVideoAd = ptgRewardVideoAd;
                notifyLoadSuccess();
            }
        });
    }

    @Override
    public int getEcpm() {
        // Without bidding the configured base price is used
        if (rewardVideoAd == null || biddingType == AdConstants.BIDDING_TYPE_NONE) {
            return basePrice;
        }
        // In bidding mode a missing advert data object also falls back to basePrice. Otherwise the
        // price is cast to int and passed through adjustPrice.
        NativeAdvertData advertData = rewardVideoAd.getAdvertData();
        if (null == advertData) {
            return basePrice;
        }
        return adjustPrice((int) advertData.getPrice());
    }

    @Override
    public boolean isReady() {
        // Stays true after showing, until destroy clears the ad.
        return rewardVideoAd != null;
    }

    @Override
    public void loadAd() {
        // Both checks run on the caller's thread and fail at once, before any work is queued.
        if (context == null) {
            notifyLoadFailed(new HXErrorInfo(AdConstants.ERROR_CONTEXT_NULL, AdConstants.ERROR_CONTEXT_NULL));
            return;
        }
        if (!AdSdkManager.getInstance().isSdkImported()) {
            notifyLoadFailed(new HXErrorInfo(AdConstants.ERROR_SDK_NOT_IMPORTED, "sdk is not import"));
            return;
        }
        // initSdk is called on every loadAd, always before the request, on the AdThreadPool and
        // not on the caller's thread.
        AdThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().initSdk(appId, appKey);
                loadRewardVideo();
            }
        });
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        // In bidding mode the held ad is passed as it is, even if nothing has loaded yet.
        if (biddingType == AdConstants.BIDDING_TYPE_NONE) {
            return;
        }
        AdSdkManager.getInstance().sendLossNotification(rewardVideoAd, map);
    }

    @Override
    public void showAd(Context context) {
        try {
            // This checks the method argument, which shadows the adapter's own context field.
            if (context == null) {
                notifyShowFailed(new HXErrorInfo(AdConstants.ERROR_CONTEXT_NULL, "context is null"));
                return;
            }
            if (rewardVideoAd == null) {
                notifyShowFailed(new HXErrorInfo(AdConstants.ERROR_AD_NULL, "ad is null"));
                return;
            }
            // The listener is attached before showRewardVideoAd, so events raised during the show
            // reach the notify methods.
            rewardVideoAd.setRewardAdInteractionListener(new PtgRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClose() {
                    AdLogger.log(AdConstants.TAG, AdConstants.PTG_PREFIX + " onAdDismiss");
                    notifyAdClose();
                }

                @Override
                public void onAdShow() {
                    AdLogger.log(AdConstants.TAG, AdConstants.PTG_PREFIX + " onAdShow");
                    notifyAdShow();
                }

                @Override
                public void onAdVideoBarClick() {
                    AdLogger.log(AdConstants.TAG, AdConstants.PTG_PREFIX + " onAdClicked");
                    notifyAdClick();
                }

                public void onRewardVerify(boolean verify, int rewardAmount, String rewardName) {
                    AdLogger.log(AdConstants.TAG, AdConstants.PTG_PREFIX + " onRewardVerify verify:" + verify + ";amount:" + rewardAmount);
                    // The reward name is dropped, and null is forwarded in its place.
                    notifyReward(verify, rewardAmount, null);
                }

                @Override
                public void onSkippedVideo() {
                    // A skip is only logged; no notify method is called.
                    AdLogger.log(AdConstants.TAG, AdConstants.PTG_PREFIX + " onSkippedVideo");

                }

                @Override
                public void onVideoComplete() {
                    AdLogger.log(AdConstants.TAG, AdConstants.PTG_PREFIX + " onVideoComplete");
                    notifyVideoComplete();
                }

                @Override
                public void onVideoError(int errorType, String errorMsg) {
                    AdLogger.log(AdConstants.TAG, AdConstants.PTG_PREFIX + " onVideoError");
                    notifyVideoError();
                }
            });
            // A non-Activity context fails the show after the listener has already been attached.
            if (context instanceof Activity) {
                rewardVideoAd.showRewardVideoAd((Activity) context);
            } else {
                notifyShowFailed(new HXErrorInfo(AdConstants.ERROR_CONTEXT_NOT_ACTIVITY, "context is not activity"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from setting the listener or showing is reported as a show failure
            // that carries the exception message.
            notifyShowFailed(new HXErrorInfo(AdConstants.ERROR_SHOW_EXCEPTION, e.getMessage()));
        }
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        if (biddingType == AdConstants.BIDDING_TYPE_NONE) {
            return;
        }
        AdSdkManager.getInstance().sendWinNotification(rewardVideoAd, map);
    }

    @Override
    public void destroy() {
        try {
            // If the ad's destroy throws, the field is not cleared. super.destroy is outside the
            // try, so it runs in every case.
            if (rewardVideoAd != null) {
                rewardVideoAd.destroy();
            }
            rewardVideoAd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.destroy();
    }
}
