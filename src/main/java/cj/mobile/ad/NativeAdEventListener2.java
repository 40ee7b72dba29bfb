/*
 * Forwards impression and click events of a rendered native ad to the app's
 * CJNativeExpressListener and reports each one through AdHttpClient. The price values come from
 * the AdLoader shared with the NativeAdLoadListener that created this object. The video and
 * deeplink callbacks do nothing.
 */
package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventExListener;

class NativeAdEventListener2 implements ATNativeEventExListener {
    private final NativeAdLoadListener loadListener;

    NativeAdEventListener2(NativeAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo) {
        // The app listener may be null. The report below still runs either way.
        if (loadListener.listener != null) {
            loadListener.listener.onShow(view);
        }
        // Sends the floor price as NativeAdLoadListener left it after the bid and discount were
        // applied, with an empty trailing argument.
        AdHttpClient.reportWinPrice(loadListener.context, loadListener.appKey, "tk",
                loadListener.adTypeName, AdLoader.getFloorPrice(loadListener.adLoader),
                AdLoader.getDiscountRate(loadListener.adLoader),
                AdLoader.getOwnerId(loadListener.adLoader),
                loadListener.placementId, "");
    }

    @Override
    public void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo) {
        if (loadListener.listener != null) {
            loadListener.listener.onClick(view);
        }
        // Sends the same price values as the impression report, but through reportBidLoss, which
        // takes no trailing string.
        AdHttpClient.reportBidLoss(loadListener.context, loadListener.appKey, "tk",
                loadListener.adTypeName, AdLoader.getFloorPrice(loadListener.adLoader),
                AdLoader.getDiscountRate(loadListener.adLoader),
                AdLoader.getOwnerId(loadListener.adLoader),
                loadListener.placementId);
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView view, int total) {
    }

    @Override
    public void onDeeplinkCallback(ATNativeAdView view, ATAdInfo atAdInfo, boolean jump) {
    }

    @Override
    public void onAdVideoStart(ATNativeAdView view) {
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView view) {
    }
}
