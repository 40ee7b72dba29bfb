// Stand-in for the LY ad SDK's native express ad (cj.mobile.zy.ad.NativeAd); plain behaviour of StandInAds.
package cj.mobile.zy.ad;

import android.content.Context;

public class NativeAd extends AdBase {
    private final NativeAdListener listener;

    public NativeAd(Context context, String slotId, NativeAdListener listener) {
        super(context, slotId);
        this.listener = listener;
    }

    public void loadAd() {
        load(() -> listener.onAdLoaded(new NativeAdResponse(context, slotId)), listener::onAdFailed);
    }
}
