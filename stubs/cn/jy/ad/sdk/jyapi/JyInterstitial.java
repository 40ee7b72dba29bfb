// Stand-in for JY's interstitial ad (cn.jy.ad.sdk.jyapi.JyInterstitial): plain, no real ad service.
package cn.jy.ad.sdk.jyapi;

import android.app.Activity;

import standin.StandInAds;

public class JyInterstitial extends JyAd {
    private AdInteractionListener listener;

    JyInterstitial(String codeId) {
        super(codeId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        StandInAds.sequence(() -> listener.onAdShow(), () -> listener.onAdClose());
    }

    public void destroy() {
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClose();
    }
}
