// Stand-in for the WindMill dex SDK's splash callbacks (cj.mobile.wm.common.Ilistener.XAdSplashListener).
package cj.mobile.wm.common.Ilistener;

public interface XAdSplashListener {
    void onAdRequest();

    void onNoAd(String msg);

    void onExposure();

    void onClick();

    void onAdDismissed();

    void onAdZoomOut();

    void onAdZoomOutClick();

    void onAdZoomOutDismissed();
}
