package com.galdavex.yiciyuan.utils;

import android.app.Activity;
import android.widget.FrameLayout;

import cj.mobile.CJSplash;
import cj.mobile.listener.CJSplashListener;

/**
 * Loads one splash ad at the container's size and shows it there as soon as it is loaded; the SDK's
 * events go on to LoadAd. The caller keeps the click and leave state in the public flags.
 */
public class OpenAdsUtils {
    private LoadAd loadAd;
    public CJSplash splash;
    public boolean isShow, isclick, isOpenOther;

    public interface LoadAd {
        void onShow();

        void onError(String msg, String code);

        void onLoad();

        void onClick();

        void onClose();
    }

    public void setLoadAd(LoadAd loadAd) {
        this.loadAd = loadAd;
    }

    public void destroy() {
        splash.destroy();
    }

    public OpenAdsUtils(Activity activity, FrameLayout container, String posId) {
        // The SDK posts its callbacks, so setLoadAd right after the constructor comes first.
        splash = new CJSplash();
        splash.loadAd(activity, posId, container.getWidth(), container.getHeight(), new CJSplashListener() {
            @Override
            public void onLoad() {
                loadAd.onLoad();
                splash.showAd(activity, container);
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
