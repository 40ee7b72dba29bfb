// Stand-in for Huawei Ads' splash callbacks (com.huawei.hms.ads.splash.listener.SplashListener): plain, no real ad service.
package com.huawei.hms.ads.splash.listener;

public interface SplashListener {
    void onAdShowStart();

    void onAdDismissed();

    void onAdError(int code);
}
