// Stand-in for TopOn's interstitial callbacks (com.anythink.interstitial.api.ATInterstitialListener): plain, no real ad service.
package com.anythink.interstitial.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATInterstitialListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(AdError error);

    void onInterstitialAdShow(ATAdInfo info);

    void onInterstitialAdClicked(ATAdInfo info);

    void onInterstitialAdVideoStart(ATAdInfo info);

    void onInterstitialAdVideoEnd(ATAdInfo info);

    void onInterstitialAdVideoError(AdError error);

    void onInterstitialAdClose(ATAdInfo info);
}
