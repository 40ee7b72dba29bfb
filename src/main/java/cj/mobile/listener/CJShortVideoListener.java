/*
 * Start, pause, resume and end of the video at a feed position, with its isFlow flag.
 */
package cj.mobile.listener;

public interface CJShortVideoListener {
    void startVideo(int position, boolean isFlow);

    void pauseVideo(int position, boolean isFlow);

    void resumeVideo(int position, boolean isFlow);

    void endVideo(int position, boolean isFlow);
}
