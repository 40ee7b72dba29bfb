// Stand-in for the LY ad SDK's interstitial callbacks (cj.mobile.zy.ad.InterstitialAdListener).
package cj.mobile.zy.ad;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdCacheLoaded(boolean success);

    void onAdFailedToLoad(int errorCode);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
