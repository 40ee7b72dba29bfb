/*
 * Declares how a reward video is loaded and the listener that gets the result, either through
 * onError or through onRewardVideoAdLoad.
 */
package com.torvalia.adsdk.lib.provider;

import android.content.Context;

import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;

/** Loads ads (PtgAdSdk.get()). Listeners are called on the main thread. */
public interface PtgAdNative {
    void loadRewardVideoAd(Context context, AdSlot adSlot, RewardVideoAdListener listener);

    interface RewardVideoAdListener {
        void onError(AdError error);

        void onRewardVideoAdLoad(PtgRewardVideoAd ad);
    }

    /**
     * Has only onError, and no load method in this interface takes a SplashAdListener.
     */
    interface SplashAdListener {
        void onError(AdError error);
    }
}
