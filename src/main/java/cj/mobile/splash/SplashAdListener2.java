package cj.mobile.splash;

/** Events of the SDK's own ("sup") splash: type and target url of the ad on show and click. */
public interface SplashAdListener2 {
    void onLoad();

    void onError(String code, String message);

    /**
     * type and targetUrl describe the ad shown, and again on click.
     */
    void onShow(int type, String targetUrl);

    void onClick(int type, String targetUrl);

    void onClose();
}
