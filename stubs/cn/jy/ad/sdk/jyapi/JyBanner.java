// Stand-in for JY's banner ad (cn.jy.ad.sdk.jyapi.JyBanner): plain, no real ad service.
package cn.jy.ad.sdk.jyapi;

import android.content.Context;
import android.view.View;

import standin.StandInAds;

public class JyBanner extends JyAd {
    private final View view;
    private AdInteractionListener listener;

    JyBanner(Context context, String codeId) {
        super(codeId);
        view = StandInAds.adView(context, "JY", () -> listener.onAdShow(), () -> listener.onAdClicked());
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return view;
    }

    public void destroy() {
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClose();
    }
}
