/*
 * Forwards show, click and close events of a rendered native express ad to the app's listener,
 * passing the ad's view each time. Show and click are also reported to the server using the values
 * held by the load listener. No method null-checks the listener, so the load listener must have
 * been built with a non-null one.
 */
package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;

import cn.jy.ad.sdk.jyapi.JyNativeExpress;

import java.util.Map;

public class JyNativeExpressInteractionListener implements JyNativeExpress.AdInteractionListener {

    public final JyNativeExpressLoadListener loader;

    public JyNativeExpressInteractionListener(JyNativeExpressLoadListener loader) {
        this.loader = loader;
    }

    @Override
    public void onAdShow() {
        // This default is kept when the ad or its extra info can't be read; a map without
        // "request_id" yields null instead.
        String extendId = "unknown";
        try {
            Map<String, Object> extraInfo = loader.adapter
                    .getNativeExpressAd().getExtraInfo();
            if (extraInfo != null) {
                extendId = (String) extraInfo.get("request_id");
            }
        } catch (Exception e) {
        }
        // The win-price report goes out before the app is told of the show, using the discounted
        // price left on the adapter by the render listener.
        AdHttpClient.reportWinPrice(loader.context, loader.placementId, "jy", loader.codeId, loader.adapter.getPrice(),
                loader.adapter.getBidDiscount(), loader.adapter.getMediaId(), loader.slotId, extendId);
        loader.listener.onShow(loader.adapter.getNativeExpressAd().getAdView());
    }

    @Override
    public void onAdClicked() {
        AdHttpClient.reportBidLoss(loader.context, loader.placementId, "jy", loader.codeId, loader.adapter.getPrice(),
                loader.adapter.getBidDiscount(), loader.adapter.getMediaId(), loader.slotId);
        loader.listener.onClick(loader.adapter.getNativeExpressAd().getAdView());
    }

    @Override
    public void onAdClose() {
        loader.listener.onClose(loader.adapter.getNativeExpressAd().getAdView());
    }
}
