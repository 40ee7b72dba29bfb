// Stand-in for the LY ad SDK's banner ad (cj.mobile.zy.ad.BannerAd); plain behaviour of StandInAds.
package cj.mobile.zy.ad;

import android.app.Activity;

public class BannerAd extends AdBase {
    private final BannerAdListener listener;

    public BannerAd(Activity activity, String slotId, BannerAdListener listener) {
        super(activity, slotId);
        this.listener = listener;
    }

    public void loadAd() {
        load(() -> listener.onAdLoaded(new NativeAdResponse(context, slotId)), listener::onAdFailed);
    }
}
