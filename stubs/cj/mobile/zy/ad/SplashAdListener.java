// Stand-in for the LY ad SDK's splash callbacks (cj.mobile.zy.ad.SplashAdListener).
package cj.mobile.zy.ad;

public interface SplashAdListener {
    void onAdLoaded();

    void onAdCacheLoaded(boolean success);

    void onAdFailedToLoad(int errorCode);

    void onAdShown();

    void onAdTick(long millisLeft);

    void onAdClicked();

    void onAdClosed();
}
