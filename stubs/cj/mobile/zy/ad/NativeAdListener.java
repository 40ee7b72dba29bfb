// Stand-in for the LY ad SDK's native load callbacks (cj.mobile.zy.ad.NativeAdListener).
package cj.mobile.zy.ad;

public interface NativeAdListener {
    void onAdLoaded(NativeAdResponse response);

    void onAdFailed(int errorCode);
}
