// Stand-in for Beizi's interstitial callbacks (com.beizi.fusion.InterstitialAdListener): plain, no real ad service.
package com.beizi.fusion;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdFailed(int code);

    void onAdShown();

    void onAdClick();

    void onAdClosed();
}
