/*
 * Forwards the start, pause, resume and completion events of the bound video to the video flow
 * listener, each time passing the view currently stored on the loader. Video errors are only
 * logged and the other media events are ignored, so playback failures never reach the caller or
 * AdLoadCallback.
 */
package cj.mobile.ad;

import cj.mobile.core.AdLogger;

import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;

/**
 * 短视频媒体生命周期回调
 */
public class VideoMediaListener implements NativeADMediaListener {
    public final UnifiedVideoLoadListener parent;

    public VideoMediaListener(UnifiedVideoLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoLoaded(int i) {

    }

    @Override
    public void onVideoStart() {

        parent.videoListener.onVideoStart(parent.loader.getNativeView());
    }

    @Override
    public void onVideoPause() {

        parent.videoListener.onVideoPaused(parent.loader.getNativeView());
    }

    @Override
    public void onVideoResume() {

        parent.videoListener.onVideoResume(parent.loader.getNativeView());
    }

    @Override
    public void onVideoCompleted() {

        parent.videoListener.onVideoCompleted(parent.loader.getNativeView());
    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoClicked() {

    }

    @Override
    public void onVideoError(AdError adError) {

        // Logs under the same VideoFlow tag as the load listener, with the platform name and the
        // error code joined without a separator.
        AdLogger.logVerbose("VideoFlow", "gdt" + adError.getErrorCode() + "---" + adError.getErrorMsg());
    }
}
