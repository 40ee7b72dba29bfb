// Stand-in for Huawei Ads' splash display callbacks (com.huawei.hms.ads.splash.SplashAdDisplayListener): plain, no real ad service.
package com.huawei.hms.ads.splash;

public class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
