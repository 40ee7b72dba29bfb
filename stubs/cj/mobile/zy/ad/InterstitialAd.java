// Stand-in for the LY ad SDK's interstitial ad (cj.mobile.zy.ad.InterstitialAd); plain behaviour of StandInAds.
package cj.mobile.zy.ad;

import android.app.Activity;
import android.content.Context;

import standin.StandInAds;

public class InterstitialAd extends AdBase {
    private final InterstitialAdListener listener;

    public InterstitialAd(Context context, String slotId, InterstitialAdListener listener) {
        super(context, slotId);
        this.listener = listener;
    }

    public void loadAd() {
        load(() -> {
            listener.onAdLoaded();
            listener.onAdCacheLoaded(true);
        }, listener::onAdFailedToLoad);
    }

    public void show(Activity activity) {
        StandInAds.sequence(listener::onAdShown, listener::onAdClosed);
    }
}
