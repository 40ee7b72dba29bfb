// Stand-in for Beizi's native ad callbacks (com.beizi.fusion.NativeAdListener): plain, no real ad service.
package com.beizi.fusion;

import android.view.View;

public interface NativeAdListener {
    void onAdLoaded(View view);

    void onAdFailed(int code);

    void onAdShown();

    void onAdClick();

    void onAdClosed();

    void onAdClosed(View view);
}
