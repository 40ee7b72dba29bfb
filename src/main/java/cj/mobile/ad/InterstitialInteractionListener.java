/*
 * Forwards the JY SDK's interstitial show, click and close events to the app's
 * CJInterstitialListener held by the load listener that created this object. On show and click it
 * also sends a server report built from that loader's IDs and its adapter's price, discount and
 * media ID.
 */
package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;

import cn.jy.ad.sdk.jyapi.JyInterstitial;

import java.util.Map;

/**
 * 插屏广告交互事件监听器
 */
public class InterstitialInteractionListener implements JyInterstitial.AdInteractionListener {
    private final JyInterstitialLoadListener loader;

    InterstitialInteractionListener(JyInterstitialLoadListener loader) {
        this.loader = loader;
    }

    @Override
    public void onAdShow() {
        if (loader.listener != null) {
            loader.listener.onShow();
        }
        // 展示上报，附带请求 ID
        String requestId;
        try {
            // A null map gives "unknown", and so does any exception, including a failed cast. A
            // map without request_id passes null on to the report.
            Map<String, Object> extraInfo = loader.adapter.getInterstitialAd().getExtraInfo();
            requestId = extraInfo != null ? (String) extraInfo.get("request_id") : "unknown";
        } catch (Exception ignored) {
            requestId = "unknown";
        }
        AdHttpClient.reportWinPrice(loader.adapter.getContext(), loader.placementId, "jy", loader.codeId,
                loader.adapter.getPrice(), loader.adapter.getBidDiscount(), loader.adapter.getMediaId(), loader.slotId, requestId);
    }

    @Override
    public void onAdClicked() {
        if (loader.listener != null) {
            loader.listener.onClick();
        }
        AdHttpClient.reportBidLoss(loader.adapter.getContext(), loader.placementId, "jy", loader.codeId,
                loader.adapter.getPrice(), loader.adapter.getBidDiscount(), loader.adapter.getMediaId(), loader.slotId);
    }

    @Override
    public void onAdClose() {
        if (loader.listener != null) {
            loader.listener.onClose();
        }
    }
}
