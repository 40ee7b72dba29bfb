/*
 * A process-wide singleton that holds the one NiceVideoPlayer currently registered.
 */
package com.torvalia.ptgapi.component.videoplayer;

/** Keeps the one player that plays; starting another releases it. */
public class NiceVideoPlayerManager {
    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();
    private NiceVideoPlayer current;

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    public void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        // Registering the current player again does nothing, so restarting it does not release it.
        if (current != player) {
            releaseNiceVideoPlayer();
            current = player;
        }
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
