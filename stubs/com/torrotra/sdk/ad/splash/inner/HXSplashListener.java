// Stand-in for the HX ad SDK's splash callbacks (com.torrotra.sdk.ad.splash.inner.HXSplashListener).
package com.torrotra.sdk.ad.splash.inner;

import com.torrotra.sdk.model.HXErrorInfo;

public interface HXSplashListener {
    void onAdLoadSucceed();

    void onAdLoadFailed(HXErrorInfo errorInfo);

    void onAdExposed();

    void onAdExposeFailed(HXErrorInfo errorInfo);

    void onAdClicked();

    void onAdSkipped();

    void onAdClosed();
}
