/*
 * Forwards Kuaishou full-screen video events to the app's CJFullListener, using the slot, group,
 * placement and loader of the FullScreenAdLoadListener that created it. Playback start counts as
 * the show: it sends the win-price report, then calls onShow and onVideoStart in that order.
 */
package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;

import com.kwad.sdk.api.KsFullScreenVideoAd;

public class FullScreenAdInteractionListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final FullScreenAdLoadListener loadListener;

    public FullScreenAdInteractionListener(FullScreenAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked() {
        // Sends the loader's current eCPM, rate and source tag to reportBidLoss before the app's
        // onClick.
        AdHttpClient.reportBidLoss(loadListener.activity, loadListener.placementId, "ks", loadListener.slotId, loadListener.loader.getEcpm(),
                KsAdLoader.getDiscountRate(loadListener.loader), KsAdLoader.getSourceTag(loadListener.loader), loadListener.groupId);
        loadListener.listener.onClick();
    }

    @Override
    public void onPageDismiss() {
        loadListener.listener.onClose();
    }

    /**
     * Skips raise nothing here; the app hears onClose only through onPageDismiss.
     */
    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onVideoPlayEnd() {
        loadListener.listener.onVideoEnd();
    }

    @Override
    public void onVideoPlayError(int i, int i1) {
        AdLogger.logVerbose(KsAdLoader.getAdTypeName(loadListener.loader), "ks"+i + "---" + i1);

        // A playback error goes to the load callback as an error for this slot, not to the app
        // listener.
        loadListener.callback.onError("ks", loadListener.slotId);
    }

    @Override
    public void onVideoPlayStart() {
        AdHttpClient.reportWinPrice(loadListener.activity, loadListener.placementId, "ks", loadListener.slotId, loadListener.loader.getEcpm(),
                KsAdLoader.getDiscountRate(loadListener.loader), KsAdLoader.getSourceTag(loadListener.loader), loadListener.groupId, "");
        loadListener.listener.onShow();
        loadListener.listener.onVideoStart();
    }
}
