/*
 * Forwards the show, click and close events of a loaded banner to the app's banner listener and
 * reports them to the server. It reads the ad, price, discount and IDs from the load listener that
 * created it. A show sends a win-price report tagged with the ad's request id, a click sends a
 * bid-loss report, and a close only notifies the app.
 */
package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;

import cn.jy.ad.sdk.jyapi.JyBanner;

import java.util.Map;

public class JyBannerInteractionListener implements JyBanner.AdInteractionListener {

    public final JyBannerLoadListener loader;

    public JyBannerInteractionListener(JyBannerLoadListener loader) {
        this.loader = loader;
    }

    @Override
    public void onAdShow() {
        if (loader.listener != null) {
            loader.listener.onShow();
        }
        // Stays "unknown" when the ad or its extra info can't be read, since the exception is
        // swallowed; if the map exists but has no "request_id" entry, it becomes null instead.
        String extendId = "unknown";
        try {
            Map<String, Object> extraInfo = loader.adapter
                    .getBannerAd().getExtraInfo();
            if (extraInfo != null) {
                extendId = (String) extraInfo.get("request_id");
            }
        } catch (Exception e) {
        }
        // The price sent here is whatever the load listener left on the adapter, which is the
        // value after the bid discount was applied.
        AdHttpClient.reportWinPrice(loader.context, loader.placementId, "jy", loader.codeId, loader.adapter.getPrice(),
                loader.adapter.getBidDiscount(), loader.adapter.getMediaId(), loader.slotId, extendId);
    }

    @Override
    public void onAdClicked() {
        if (loader.listener != null) {
            loader.listener.onClick();
        }
        AdHttpClient.reportBidLoss(loader.context, loader.placementId, "jy", loader.codeId, loader.adapter.getPrice(),
                loader.adapter.getBidDiscount(), loader.adapter.getMediaId(), loader.slotId);
    }

    @Override
    public void onAdClose() {
        if (loader.listener != null) {
            loader.listener.onClose();
        }
    }
}
