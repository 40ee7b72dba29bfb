// Stand-in for Huawei Ads' splash view (com.huawei.hms.ads.splash.SplashView): plain, no real ad service.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.widget.FrameLayout;

public class SplashView extends FrameLayout {
    SplashAdDisplayListener displayListener = new SplashAdDisplayListener();

    public SplashView(Context context) {
        super(context);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }
}
