package cj.mobile.listener;

/** Told of the shows and clicks of the SDK's own ("sup") ads that promote an app: placement id and target url. */
public interface CJAppAdListener {
    /**
     * Only show and click are reported; there is no load, error or close.
     */
    void onShow(String adId, String targetUrl);

    void onClick(String adId, String targetUrl);
}
