/*
 * Forwards Kuaishou splash events to the optional CJSplashListener of a SplashAdLoadListener. Show
 * start sends reportWinPrice and click sends reportBidLoss, both with the loader's discounted
 * eCPM, before the app is told. Both show end and skip lead to onClose. Because the listener may
 * be null, each call to it is guarded while the reports are sent regardless.
 */
package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;

import com.kwad.sdk.api.KsSplashScreenAd;

public class SplashAdInteractionListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {
    public final SplashAdLoadListener loadListener;

    public SplashAdInteractionListener(SplashAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked() {
        AdHttpClient.reportBidLoss(loadListener.context, loadListener.placementId, "ks", loadListener.slotId, loadListener.loader.getEcpm(),
                KsAdLoader.getDiscountRate(loadListener.loader), KsAdLoader.getSourceTag(loadListener.loader), loadListener.groupId);
        if (loadListener.listener != null) {
            loadListener.listener.onClick();
        }
    }

    @Override
    public void onAdShowEnd() {
        if (loadListener.listener != null) {
            loadListener.listener.onClose();
        }
    }

    @Override
    public void onAdShowError(int i, String s) {
        // Show errors are logged and passed to the app only; the load callback is not told.
        AdLogger.logVerbose("splash", "ks-" + loadListener.slotId + "-" + i + "---" + s);
        if (loadListener.listener != null) {
            // The error code is "ks" followed by the SDK code, so code 5 becomes "ks5".
            loadListener.listener.onError("ks" + i, s);
        }
    }

    @Override
    public void onAdShowStart() {
        AdHttpClient.reportWinPrice(loadListener.context, loadListener.placementId, "ks", loadListener.slotId, loadListener.loader.getEcpm(),
                KsAdLoader.getDiscountRate(loadListener.loader), KsAdLoader.getSourceTag(loadListener.loader), loadListener.groupId, "");
        if (loadListener.listener != null) {
            loadListener.listener.onShow();
        }
    }

    @Override
    public void onSkippedAd() {
        // A skip ends the splash in the same way as show end, with a single onClose.
        if (loadListener.listener != null) {
            loadListener.listener.onClose();
        }

    }

    /**
     * The download tips dialog events are ignored.
     */
    @Override
    public void onDownloadTipsDialogCancel() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    @Override
    public void onDownloadTipsDialogShow() {

    }
}
