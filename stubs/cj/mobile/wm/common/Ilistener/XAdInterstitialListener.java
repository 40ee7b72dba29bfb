// Stand-in for the WindMill dex SDK's interstitial callbacks (cj.mobile.wm.common.Ilistener.XAdInterstitialListener).
package cj.mobile.wm.common.Ilistener;

public interface XAdInterstitialListener {
    void onAdRequest();

    void onNoAd(String msg);

    void onExposure();

    void onClick();

    void onAdClose();
}
