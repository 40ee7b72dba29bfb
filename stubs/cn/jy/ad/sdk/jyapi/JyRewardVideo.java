// Stand-in for JY's reward video ad (cn.jy.ad.sdk.jyapi.JyRewardVideo): plain, no real ad service.
package cn.jy.ad.sdk.jyapi;

import android.app.Activity;

import standin.StandInAds;

public class JyRewardVideo extends JyAd {
    private AdInteractionListener listener;

    JyRewardVideo(String codeId) {
        super(codeId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        StandInAds.sequence(() -> listener.onAdShow(), () -> listener.onVideoComplete(), () -> listener.onReward(codeId),
                () -> listener.onAdClose());
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onVideoComplete();

        void onReward(String codeId);

        void onAdClose();
    }
}
