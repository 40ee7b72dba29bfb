// Stand-in for Huawei Ads' splash load callbacks (com.huawei.hms.ads.splash.listener.SplashLoadListener): plain, no real ad service.
package com.huawei.hms.ads.splash.listener;

public interface SplashLoadListener {
    void onAdLoaded();

    void onAdFailed(int code);
}
