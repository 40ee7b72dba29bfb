/*
 * Video player events from init through loading, ready and playback to stop, with duration once
 * loaded.
 */
package cj.mobile.listener;

public interface CJMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded(int duration);

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(String code, String message);

    void onVideoStop();
}
