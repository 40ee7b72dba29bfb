// Stand-in for the GDT (Tencent) ad SDK: an interstitial or full-screen ad; showing it runs
// open and exposure, (video start and complete), close, posted to the main looper.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.DownloadConfirmListener;

import java.util.Map;

import standin.StandInAds;

/**
 * Loading goes through StandInAds.load instead of a request, and the video option and download
 * listener are ignored. showFullScreenAD reads the media listener at the moment of the call, so a
 * listener set later hears nothing, and with none no video-complete step is passed.
 */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAds.load(posId, listener::onADReceive, () -> listener.onNoAD(new AdError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG)));
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void show(Activity activity) {
        StandInAds.sequence(() -> {
            listener.onADOpened();
            listener.onADExposure();
        }, listener::onADClosed);
    }

    public void showFullScreenAD(Activity activity) {
        UnifiedInterstitialMediaListener media = mediaListener;
        StandInAds.sequence(() -> {
            listener.onADOpened();
            listener.onADExposure();
            if (media != null) {
                media.onVideoStart();
            }
        }, media == null ? null : media::onVideoComplete, listener::onADClosed);
    }

    public int getECPM() {
        return StandInAds.ecpm(posId);
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void sendWinNotification(Map<String, Object> info) {
        StandInAds.log("GDT", "win " + posId + " " + info);
    }

    public void sendLossNotification(Map<String, Object> info) {
        StandInAds.log("GDT", "loss " + posId + " " + info);
    }

    public void destroy() {
        mediaListener = null;
    }
}
