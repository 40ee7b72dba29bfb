// Stand-in for the LY ad SDK's banner load callbacks (cj.mobile.zy.ad.BannerAdListener).
package cj.mobile.zy.ad;

public interface BannerAdListener {
    void onAdLoaded(NativeAdResponse response);

    void onAdFailed(int errorCode);
}
