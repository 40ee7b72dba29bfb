// Stand-in for Beizi's splash callbacks (com.beizi.fusion.AdListener): plain, no real ad service.
package com.beizi.fusion;

public interface AdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int code);

    void onAdShown();

    void onAdClicked();

    void onAdTick(long millisLeft);

    void onAdClosed();
}
