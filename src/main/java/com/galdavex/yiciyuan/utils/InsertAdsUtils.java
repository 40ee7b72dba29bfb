package com.galdavex.yiciyuan.utils;

import android.app.Activity;

import cj.mobile.CJInterstitial;
import cj.mobile.listener.CJInterstitialListener;

/**
 * Loads one interstitial ad and shows it as soon as it is loaded; the SDK's events go on to LoadAd.
 */
public class InsertAdsUtils {
    private LoadAd loadAd;
    public CJInterstitial interstitial;
    public boolean isClick;

    public interface LoadAd {
        void onShow();

        void onLoad();

        void onError(String msg, String code);

        void onClick();

        void onClose();
    }

    public void setLoadAd(LoadAd loadAd) {
        this.loadAd = loadAd;
    }

    public void destroy() {
        interstitial.destroy();
    }

    public InsertAdsUtils(Activity activity, String posId) {
        interstitial = new CJInterstitial();
        interstitial.loadAd(activity, posId, new CJInterstitialListener() {
            @Override
            public void onLoad() {
                loadAd.onLoad();
                interstitial.showAd(activity);
            }

            @Override
            public void onShow() {
                loadAd.onShow();
            }

            @Override
            public void onClick() {
                loadAd.onClick();
            }

            @Override
            public void onClose() {
                loadAd.onClose();
            }

            @Override
            public void onError(String code, String msg) {
                loadAd.onError(msg, code);
            }
        });
    }
}
