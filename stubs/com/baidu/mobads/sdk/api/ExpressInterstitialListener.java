// Stand-in for Baidu's interstitial callbacks (com.baidu.mobads.sdk.api.ExpressInterstitialListener): plain, no real ad service.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdFailed(int code, String msg);

    void onNoAd(int code, String msg);

    void onADExposed();

    void onADExposureFailed();

    void onAdClick();

    void onAdClose();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onLpClosed();
}
