// Stand-in for JY's splash ad (cn.jy.ad.sdk.jyapi.JySplash): plain, no real ad service.
package cn.jy.ad.sdk.jyapi;

import android.view.ViewGroup;

import standin.StandInAds;

public class JySplash extends JyAd {
    private AdInteractionListener listener;

    JySplash(String codeId) {
        super(codeId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        StandInAds.splash(container, "JY", () -> {
            listener.onAdExposure();
            listener.onAdShow();
        }, () -> listener.onAdClicked(), () -> listener.onAdClose());
    }

    public void destroy() {
    }

    public interface AdInteractionListener {
        void onAdExposure();

        void onAdShow();

        void onAdClicked();

        void onAdClose();
    }
}
