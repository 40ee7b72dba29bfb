/*
 * Forwards Kuaishou reward video events to the optional app listener of a RewardVideoLoadListener
 * and reports rewards to the server. The loader's auto-show flag picks the report path: without
 * it, onRewardVerify sends a signed report at once; with it, playback start launches a
 * RewardReportTask thread. Either path runs only when the loader's source tag is non-null and
 * non-empty. The app listener may be null, so every call to it is guarded.
 */
package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;

import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.Map;

public class RewardAdInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {
    public final RewardVideoLoadListener loadListener;

    public RewardAdInteractionListener(RewardVideoLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked() {
        // Passes extra, posId and requestId in the placement, slot and group positions of
        // reportBidLoss.
        AdHttpClient.reportBidLoss(loadListener.context, loadListener.extra, "ks", loadListener.posId, loadListener.loader.getEcpm(),
                KsAdLoader.getDiscountRate(loadListener.loader), KsAdLoader.getSourceTag(loadListener.loader), loadListener.requestId);
        if (loadListener.listener != null) {
            loadListener.listener.onClick();
        }
    }

    @Override
    public void onPageDismiss() {
        if (loadListener.listener != null) {
            loadListener.listener.onClose();
        }
    }

    @Override
    public void onRewardVerify() {
        if (!KsAdLoader.isAutoShow(loadListener.loader)) {
            if (KsAdLoader.getSourceTag(loadListener.loader) != null && !KsAdLoader.getSourceTag(loadListener.loader).equals("")) {
                // The timestamp is in seconds, and the same value is both signed and sent, so the
                // two match.
                long timeStamp = System.currentTimeMillis() / 1000;
                // The signature is the MD5 of extra, requestId, timestamp, source tag and decoded
                // app key joined in that order; reordering changes it.
                String sign = SignUtil.md5(loadListener.extra + loadListener.requestId + timeStamp + KsAdLoader.getSourceTag(loadListener.loader) + AppConfig.decodeAppKey());
                new AdHttpClient().reportReward(loadListener.context, timeStamp, loadListener.extra, KsAdLoader.getSourceTag(loadListener.loader), KsAdLoader.getSourceName(loadListener.loader), loadListener.requestId, sign);
            }
        }
        if (loadListener.listener != null) {
            // The app receives md5(requestId + app key) in both modes, whether or not a server
            // report was sent.
            loadListener.listener.onReward(SignUtil.md5(loadListener.requestId + AppConfig.decodeAppKey()));
        }
    }

    @Override
    public void onVideoPlayEnd() {

        if (loadListener.listener != null) {
            loadListener.listener.onVideoEnd();
        }
    }

    @Override
    public void onVideoPlayError(int i, int i1) {
        // Playback errors are only logged.
        AdLogger.logVerbose("reward", "ks" + i + "---" + i1);
    }

    @Override
    public void onVideoPlayStart() {
        AdHttpClient.reportWinPrice(loadListener.context, loadListener.extra, "ks", loadListener.posId, loadListener.loader.getEcpm(),
                KsAdLoader.getDiscountRate(loadListener.loader), KsAdLoader.getSourceTag(loadListener.loader), loadListener.requestId, "");
        if (loadListener.listener != null) {
            loadListener.listener.onShow();
            loadListener.listener.onVideoStart();
        }

        // in auto-show mode the reward is reported shortly after playback starts
        if (KsAdLoader.isAutoShow(loadListener.loader)) {
            if (KsAdLoader.getSourceTag(loadListener.loader) != null && !KsAdLoader.getSourceTag(loadListener.loader).equals("")) {
                // The task takes the context, extra, source tag, source name and requestId, and
                // runs on its own thread so this callback returns at once.
                new Thread(new RewardReportTask(this)).start();
            }
        }
    }

    /**
     * Skip to end, map-based verify, extra reward and step reward events are ignored.
     */
    @Override
    public void onVideoSkipToEnd(long l) {

    }

    @Override
    public void onRewardVerify(Map<String, Object> map) {

    }

    @Override
    public void onExtraRewardVerify(int i) {

    }

    @Override
    public void onRewardStepVerify(int i, int i1) {

    }
}
