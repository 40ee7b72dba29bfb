/*
 * Relays JY splash events to the CJSplashListener kept by the SplashLoadListener2 that attached
 * this object. Exposure and click also send server reports built from that loader's fields and the
 * adapter's price, discount and media ID. The show callback and show report are driven by
 * exposure, not by onAdShow.
 */
package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;

import cn.jy.ad.sdk.jyapi.JySplash;

import java.util.Map;

/**
 * 开屏广告交互事件监听器
 */
public class SplashInteractionListener2 implements JySplash.AdInteractionListener {
    private final SplashLoadListener2 loader;

    SplashInteractionListener2(SplashLoadListener2 loader) {
        this.loader = loader;
    }

    @Override
    public void onAdExposure() {
        if (loader.listener != null) {
            loader.listener.onShow();
        }
        String requestId;
        try {
            // A null map gives "unknown", and so does any exception, including a failed cast. A
            // map without request_id passes null to the report.
            Map<String, Object> extraInfo = loader.adapter.getSplashAd().getExtraInfo();
            requestId = extraInfo != null ? (String) extraInfo.get("request_id") : "unknown";
        } catch (Exception ignored) {
            requestId = "unknown";
        }
        // The price read here is the value SplashLoadListener2 left in the adapter, which is the
        // eCPM in bidding mode with the discount already taken off.
        AdHttpClient.reportWinPrice(loader.context, loader.adId, "jy", loader.codeId,
                loader.adapter.getPrice(), loader.adapter.getBidDiscount(), loader.adapter.getMediaId(), loader.slotId, requestId);
    }

    @Override
    public void onAdShow() {
        // 不处理
    }

    @Override
    public void onAdClicked() {
        if (loader.listener != null) {
            loader.listener.onClick();
        }
        AdHttpClient.reportBidLoss(loader.context, loader.adId, "jy", loader.codeId,
                loader.adapter.getPrice(), loader.adapter.getBidDiscount(), loader.adapter.getMediaId(), loader.slotId);
    }

    @Override
    public void onAdClose() {
        if (loader.listener != null) {
            loader.listener.onClose();
        }
    }
}
