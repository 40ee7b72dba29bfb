// Stand-in for Huawei Ads' splash ad (com.huawei.hms.ads.splash.SplashAd): plain, no real ad service.
package com.huawei.hms.ads.splash;

import android.content.Context;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.splash.listener.SplashListener;
import com.huawei.hms.ads.splash.listener.SplashLoadListener;

import standin.StandInAds;

public class SplashAd {
    private final Context context;
    private String adId;
    private SplashListener listener;
    private SplashView view;

    public SplashAd(Context context) {
        this.context = context;
    }

    /**
     * Only the ad id is kept; this stub drops the orientation and the bidding params in AdParam,
     * whereas Huawei's splash requests its ad for that orientation with those params.
     */
    public void setAdParam(String adId, int orientation, AdParam param) {
        this.adId = adId;
    }

    public void setAudioFocusType(int type) {
    }

    public void setSplashListener(SplashListener listener) {
        this.listener = listener;
    }

    public void loadAd(SplashLoadListener loadListener) {
        StandInAds.load(adId, () -> {
            view = new SplashView(context);
            loadListener.onAdLoaded();
        }, () -> loadListener.onAdFailed(StandInAds.NO_FILL_CODE));
    }

    public BiddingInfo getBiddingInfo() {
        return new BiddingInfo(adId);
    }

    public SplashView getSplashView() {
        return view;
    }

    /** Shows the ad in the splash view, which the caller has put on screen. */
    public void showAd(boolean preload) {
        StandInAds.splash(view, "Huawei", () -> {
            listener.onAdShowStart();
            view.displayListener.onAdShowed();
        }, () -> view.displayListener.onAdClick(), listener::onAdDismissed);
    }
}
