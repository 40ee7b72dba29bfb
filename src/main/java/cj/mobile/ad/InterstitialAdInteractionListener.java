/*
 * Forwards Kuaishou interstitial ad events to the app's CJInterstitialListener, using the context,
 * slot, group and loader of the InterstitialAdLoadListener that created it. Only click, show and
 * close reach the app; click and show first send price data through AdHttpClient.
 */
package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;

import com.kwad.sdk.api.KsInterstitialAd;

public class InterstitialAdInteractionListener implements KsInterstitialAd.AdInteractionListener {
    public final InterstitialAdLoadListener loadListener;

    public InterstitialAdInteractionListener(InterstitialAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked() {
        // Uses the stored context, not an activity, for the reportBidLoss call made before
        // onClick.
        AdHttpClient.reportBidLoss(loadListener.context, loadListener.placementId, "ks", loadListener.slotId, loadListener.loader.getEcpm(),
                KsAdLoader.getDiscountRate(loadListener.loader), KsAdLoader.getSourceTag(loadListener.loader), loadListener.groupId);
        loadListener.listener.onClick();
    }

    @Override
    public void onAdClosed() {
        loadListener.listener.onClose();
    }

    @Override
    public void onAdShow() {
        // Show sends reportWinPrice with the loader's eCPM, rate, source tag and an empty last
        // argument before onShow.
        AdHttpClient.reportWinPrice(loadListener.context, loadListener.placementId, "ks", loadListener.slotId, loadListener.loader.getEcpm(),
                KsAdLoader.getDiscountRate(loadListener.loader), KsAdLoader.getSourceTag(loadListener.loader), loadListener.groupId, "");
        loadListener.listener.onShow();
    }

    /**
     * Page dismiss, skip and the video callbacks do nothing; onAdClosed alone raises onClose.
     */
    @Override
    public void onPageDismiss() {

    }

    @Override
    public void onSkippedAd() {

    }

    @Override
    public void onVideoPlayEnd() {

    }

    @Override
    public void onVideoPlayError(int i, int i1) {

    }

    @Override
    public void onVideoPlayStart() {

    }
}
