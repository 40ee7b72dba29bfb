package cj.mobile.video;

/** Playback of a feed page; isFlow: the page is a video-flow ad. */
public interface PlaybackCallback {
    /**
     * position is the page's index in the feed; all four calls take the same arguments.
     */
    void onVideoStart(int position, boolean isFlow);

    void onVideoPause(int position, boolean isFlow);

    void onVideoResume(int position, boolean isFlow);

    void onVideoEnd(int position, boolean isFlow);
}
