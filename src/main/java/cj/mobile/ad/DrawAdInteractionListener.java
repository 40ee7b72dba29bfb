/*
 * Forwards Kuaishou draw (video flow) ad events to the app's CJVideoFlowListener, reading every
 * value it needs from the DrawAdLoadListener that created it. Click and show first pass the
 * loader's eCPM, discount rate, source tag and group to AdHttpClient, then notify the app.
 * Playback start, pause, resume and end hand the app the draw view of the ad stored on the loader.
 * The listener is attached only after a successful load, so the loader already holds that ad when
 * events arrive.
 */
package cj.mobile.ad;

import com.kwad.sdk.api.KsDrawAd;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;

public class DrawAdInteractionListener implements KsDrawAd.AdInteractionListener {
    public final DrawAdLoadListener loadListener;

    public DrawAdInteractionListener(DrawAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked() {
        // Passes the same slot, placement, eCPM and group values as onAdShow to
        // AdHttpClient.reportBidLoss before the app sees the click.
        AdHttpClient.reportBidLoss(loadListener.activity, loadListener.placementId, "ks", loadListener.slotId, loadListener.loader.getEcpm(),
                KsAdLoader.getDiscountRate(loadListener.loader), KsAdLoader.getSourceTag(loadListener.loader), loadListener.groupId);
        // The view is fetched again from the stored ad with the saved activity, rather than from
        // the content view cached at load time.
        loadListener.listener.onClick(KsAdLoader.getDrawAd(loadListener.loader).getDrawView(loadListener.activity));
    }

    @Override
    public void onAdShow() {
        AdHttpClient.reportWinPrice(loadListener.activity, loadListener.placementId, "ks", loadListener.slotId, loadListener.loader.getEcpm(),
                KsAdLoader.getDiscountRate(loadListener.loader), KsAdLoader.getSourceTag(loadListener.loader), loadListener.groupId, "");
        loadListener.listener.onShow(KsAdLoader.getDrawAd(loadListener.loader).getDrawView(loadListener.activity));
    }

    @Override
    public void onVideoPlayEnd() {
        loadListener.listener.onVideoCompleted(KsAdLoader.getDrawAd(loadListener.loader).getDrawView(loadListener.activity));
    }

    @Override
    public void onVideoPlayError() {
        // Playback errors are only logged; neither the app listener nor the load callback is told.
        AdLogger.logVerbose("VideoFlow", "ks视频播放错误");
    }

    @Override
    public void onVideoPlayPause() {
        loadListener.listener.onVideoPaused(KsAdLoader.getDrawAd(loadListener.loader).getDrawView(loadListener.activity));
    }

    @Override
    public void onVideoPlayResume() {
        loadListener.listener.onVideoResume(KsAdLoader.getDrawAd(loadListener.loader).getDrawView(loadListener.activity));
    }

    @Override
    public void onVideoPlayStart() {
        loadListener.listener.onVideoStart(KsAdLoader.getDrawAd(loadListener.loader).getDrawView(loadListener.activity));
    }
}
