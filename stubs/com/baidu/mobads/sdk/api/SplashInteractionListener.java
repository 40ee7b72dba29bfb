// Stand-in for Baidu's splash callbacks (com.baidu.mobads.sdk.api.SplashInteractionListener): plain, no real ad service.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdPresent();

    void onAdExposed();

    void onAdClick();

    void onAdSkip();

    void onAdDismissed();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onLpClosed();
}
