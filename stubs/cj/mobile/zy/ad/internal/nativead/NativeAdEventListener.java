// Stand-in for the LY ad SDK's callbacks of a shown native or banner view (cj.mobile.zy.ad.internal.nativead.NativeAdEventListener).
package cj.mobile.zy.ad.internal.nativead;

public interface NativeAdEventListener {
    void onADExposed();

    void onAdClick();

    void onAdClose();

    void onAdRenderFailed(int errorCode);
}
