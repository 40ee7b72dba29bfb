// Stand-in for the HX ad SDK's reward video ad (com.torrotra.sdk.ad.rewardvideo.HXRewardVideoAd): plain behaviour of
// StandInAds, except that a space id starting with AdConstants.PTG_PREFIX hands the ad on to the PTG adapter.
package com.torrotra.sdk.ad.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.torrotra.sdk.AdConstants;
import com.torrotra.sdk.AdapterConfig;
import com.torrotra.sdk.BaseAdapter;
import com.torrotra.sdk.HXSDK;
import com.torrotra.sdk.ad.rewardvideo.inner.HXRewardVideoAdapterListener;
import com.torrotra.sdk.ad.rewardvideo.inner.HXRewardVideoListener;
import com.torrotra.sdk.config.HXRequestConfig;
import com.torrotra.sdk.model.HXErrorInfo;

import standin.StandInAds;

public class HXRewardVideoAd {
    private static final String PTG_ADAPTER = "com.torrotra.sdk.PtgRewardVideoAdapter";
    private final Context context;
    private final String spaceId;
    private HXRewardVideoListener listener;
    private BaseAdapter adapter;

    public HXRewardVideoAd(Context context, HXRequestConfig config, HXRewardVideoListener listener) {
        this.context = context;
        this.spaceId = config.spaceId;
        this.listener = listener;
    }

    public void loadAd() {
        if (spaceId != null && spaceId.startsWith(AdConstants.PTG_PREFIX)) {
            loadAdapter();
            return;
        }
        StandInAds.load(spaceId, () -> listener, HXRewardVideoListener::onAdLoadSucceed,
                l -> l.onAdLoadFailed(new HXErrorInfo(String.valueOf(StandInAds.NO_FILL_CODE), StandInAds.NO_FILL_MSG)));
    }

    private void loadAdapter() {
        AdapterConfig config = new AdapterConfig(HXSDK.getAppId(), null, spaceId, AdConstants.BIDDING_TYPE_PRICE, StandInAds.ecpm(spaceId));
        try {
            adapter = (BaseAdapter) Class.forName(PTG_ADAPTER)
                    .getConstructor(Context.class, AdapterConfig.class, HXRewardVideoAdapterListener.class)
                    .newInstance(context, config, listener);
        } catch (ReflectiveOperationException e) {
            HXRewardVideoListener l = listener;
            StandInAds.post(() -> l.onAdLoadFailed(new HXErrorInfo(AdConstants.ERROR_SDK_NOT_IMPORTED, e.toString())));
            return;
        }
        adapter.loadAd();
    }

    public int getEcpm() {
        return adapter != null ? adapter.getEcpm() : StandInAds.ecpm(spaceId);
    }

    public void showAd(Activity activity) {
        if (adapter != null) {
            adapter.showAd(activity);
            return;
        }
        HXRewardVideoListener l = listener;
        if (l != null) {
            StandInAds.sequence(l::onAdExposed, l::onVideoComplete, () -> l.onReward(true, 1, null), l::onAdClosed);
        }
    }

    public void destroy() {
        listener = null;
        if (adapter != null) {
            adapter.destroy();
        }
    }
}
