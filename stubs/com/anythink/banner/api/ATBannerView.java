// Stand-in for TopOn's banner view (com.anythink.banner.api.ATBannerView): plain, no real ad service.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import standin.StandInAds;

/**
 * checkAdStatus always carries this placement's info, whether or not an ad has loaded, unlike
 * TopOn, where the status reflects the ad cache.
 */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerExListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ATAdInfo info = new ATAdInfo(placementId);
        StandInAds.load(placementId, () -> {
            removeAllViews();
            addView(StandInAds.adView(getContext(), "TopOn", () -> listener.onBannerShow(info), () -> listener.onBannerClicked(info)));
            listener.onBannerLoaded();
        }, () -> listener.onBannerFailed(new AdError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG)));
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(new ATAdInfo(placementId));
    }

    public void destroy() {
        removeAllViews();
    }
}
