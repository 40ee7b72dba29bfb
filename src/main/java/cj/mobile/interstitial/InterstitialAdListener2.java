package cj.mobile.interstitial;

/** Events of the SDK's own ("sup") interstitial: type and target url of the ad on show and click. */
public interface InterstitialAdListener2 {
    void onLoad();

    void onError(String code, String message);

    /**
     * type and targetUrl describe the same ad in onShow and in onClick.
     */
    void onShow(int type, String targetUrl);

    void onClick(int type, String targetUrl);

    void onClose();
}
