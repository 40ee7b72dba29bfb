// Stand-in for the HX ad SDK's interstitial callbacks (com.torrotra.sdk.ad.interstitial.inner.HXInterstitialListener).
package com.torrotra.sdk.ad.interstitial.inner;

import com.torrotra.sdk.model.HXErrorInfo;

public interface HXInterstitialListener {
    void onAdLoadSucceed();

    void onAdLoadFailed(HXErrorInfo errorInfo);

    void onAdExposed();

    void onAdExposeFailed(HXErrorInfo errorInfo);

    void onAdClicked();

    void onAdClosed();
}
