/*
 * Wraps one loaded ad and its slot as a reward video ad. The listener, the data to show and the
 * teardown are all keyed in the RewardMessageHandler singleton by ad.beanHashCode(). Showing
 * starts PtgRewardVideoActivity with that same key as an intent extra.
 */
package com.torvalia.ptgapi.component.reward;

import android.app.Activity;
import android.content.Intent;

import com.torvalia.adsdk.lib.helper.core.InteractionManager;
import com.torvalia.adsdk.lib.interf.NativeAdvertData;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.ptgapi.activity.PtgRewardVideoActivity;
import com.torvalia.ptgapi.beans.NativeAdvertInfo;

/** A loaded reward video: shown by PtgRewardVideoActivity, its events reach the listener through RewardMessageHandler. */
public class PtgRewardVideoAdImpl implements PtgRewardVideoAd {
    private final Ad ad;
    private final AdSlot adSlot;

    public PtgRewardVideoAdImpl(Ad ad, AdSlot adSlot) {
        this.ad = ad;
        this.adSlot = adSlot;
    }

    @Override
    public NativeAdvertData getAdvertData() {
        return NativeAdvertInfo.buildAdData(ad);
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        RewardMessageHandler.getInstance().registerRewardInteractionListener(ad.beanHashCode(), listener);
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        // The ad and slot go to the handler before the activity starts, because the intent carries
        // only the hash key.
        RewardMessageHandler.getInstance().setAdvertData(ad, adSlot);
        activity.startActivity(new Intent(activity, PtgRewardVideoActivity.class)
                .putExtra(InteractionManager.ADVERT_HASH_CODE_KEY, ad.beanHashCode()));
    }

    @Override
    public void destroy() {
        // Only the key is passed, so destroy acts on the handler's entries for this ad and not on
        // the ad object held here.
        RewardMessageHandler.getInstance().onDestroy(ad.beanHashCode());
    }
}
