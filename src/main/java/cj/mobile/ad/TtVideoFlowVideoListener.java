/*
 * Forwards playback events of the video-flow express ad to the owner's CJVideoFlowListener, always
 * with the feed view stored in CsjAdManager. Video errors are only logged, and load, progress and
 * retry events are ignored.
 */
package cj.mobile.ad;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import cj.mobile.core.AdLogger;

public class TtVideoFlowVideoListener implements TTNativeExpressAd.ExpressVideoAdListener {
    private final TtVideoFlowLoader owner;

    public TtVideoFlowVideoListener(TtVideoFlowLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoLoad() {
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
    }

    @Override
    public void onVideoAdStartPlay() {
        owner.videoFlowListener.onVideoStart(CsjAdManager.getFeedView(owner.adManager));
    }

    @Override
    public void onVideoAdPaused() {
        owner.videoFlowListener.onVideoPaused(CsjAdManager.getFeedView(owner.adManager));
    }

    @Override
    public void onVideoAdContinuePlay() {
        owner.videoFlowListener.onVideoResume(CsjAdManager.getFeedView(owner.adManager));
    }

    @Override
    public void onVideoAdComplete() {
        owner.videoFlowListener.onVideoCompleted(CsjAdManager.getFeedView(owner.adManager));
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        // Video errors reach neither the listener nor the stats; they are only logged.
        AdLogger.logVerbose("VideoFlow", CsjAdManager.getPlatform(owner.adManager) + errorCode + "--" + extraCode);
    }

    @Override
    public void onClickRetry() {
    }
}
