// Stand-in for the HX ad SDK's base of custom reward video adapters (com.torrotra.sdk.BaseAdapter): HXRewardVideoAd
// creates one for its space and the adapter's notify calls reach HXRewardVideoAd's listener, posted to the main looper.
package com.torrotra.sdk;

import android.content.Context;

import com.torrotra.sdk.ad.rewardvideo.inner.HXRewardVideoAdapterListener;
import com.torrotra.sdk.model.HXErrorInfo;

import java.util.Map;
import java.util.function.Consumer;

import standin.StandInAds;

public abstract class BaseAdapter {
    protected final Context context;
    protected final String appId;
    protected final String appKey;
    protected final String spaceId;
    protected final int biddingType;
    protected final int basePrice;
    private HXRewardVideoAdapterListener listener;

    public BaseAdapter(Context context, AdapterConfig config, HXRewardVideoAdapterListener listener) {
        this.context = context;
        this.appId = config.appId;
        this.appKey = config.appKey;
        this.spaceId = config.spaceId;
        this.biddingType = config.biddingType;
        this.basePrice = config.basePrice;
        this.listener = listener;
    }

    public abstract void loadAd();

    public abstract boolean isReady();

    public abstract int getEcpm();

    public abstract void showAd(Context context);

    public abstract void sendWinNotification(Map<String, Object> info);

    public abstract void sendLossNotification(Map<String, Object> info);

    public void destroy() {
        listener = null;
    }

    protected int adjustPrice(int price) {
        return price;
    }

    private void notify(Consumer<HXRewardVideoAdapterListener> call) {
        StandInAds.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }

    protected void notifyLoadSuccess() {
        notify(HXRewardVideoAdapterListener::onAdLoadSucceed);
    }

    protected void notifyLoadFailed(HXErrorInfo error) {
        notify(l -> l.onAdLoadFailed(error));
    }

    protected void notifyAdShow() {
        notify(HXRewardVideoAdapterListener::onAdExposed);
    }

    protected void notifyShowFailed(HXErrorInfo error) {
        notify(l -> l.onAdExposeFailed(error));
    }

    protected void notifyAdClick() {
        notify(HXRewardVideoAdapterListener::onAdClicked);
    }

    protected void notifyVideoComplete() {
        notify(HXRewardVideoAdapterListener::onVideoComplete);
    }

    protected void notifyVideoError() {
        notify(HXRewardVideoAdapterListener::onVideoError);
    }

    protected void notifyReward(boolean verify, int amount, Map<String, Object> extra) {
        notify(l -> l.onReward(verify, amount, extra));
    }

    protected void notifyAdClose() {
        notify(HXRewardVideoAdapterListener::onAdClosed);
    }
}
