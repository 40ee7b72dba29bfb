// Stand-in for Baidu's interstitial ad (com.baidu.mobads.sdk.api.ExpressInterstitialAd): plain, no real ad service.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import standin.StandInAds;

public class ExpressInterstitialAd extends BaiduAd {
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String id) {
        super(id);
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void load() {
        StandInAds.load(id, listener::onADLoaded, () -> listener.onNoAd(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG));
    }

    /**
     * The activity is ignored; Baidu presents the ad in it.
     */
    public void show(Activity activity) {
        StandInAds.sequence(listener::onADExposed, listener::onAdClose);
    }

    public void destroy() {
    }
}
