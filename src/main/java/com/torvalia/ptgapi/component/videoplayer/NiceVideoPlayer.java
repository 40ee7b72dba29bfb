/*
 * A FrameLayout around a VideoView that plays the controller's url under a load timeout. start()
 * registers the player with NiceVideoPlayerManager, which releases any other player, then sets the
 * URI, starts playback and posts the timeout runnable. Preparation, an error or release() removes
 * that runnable. The controller must be set before start(), since start() reads its url.
 */
package com.torvalia.ptgapi.component.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays the url of its controller. onTimeout when the video is not prepared within TIMEOUT_MS. One
 * player plays at a time (NiceVideoPlayerManager).
 */
public class NiceVideoPlayer extends FrameLayout {
    public static final long TIMEOUT_MS = 10000;

    private final VideoView videoView;
    private PtgVideoPlayerController controller;
    private OnErrorListener onErrorListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private boolean prepared;
    private final Runnable timeout = () -> {
        if (!prepared && onErrorListener != null) {
            onErrorListener.onTimeout();
        }
    };

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            prepared = true;
            removeCallbacks(timeout);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
        });
        // handled here, so that VideoView shows no error dialog of its own
        videoView.setOnErrorListener((mp, what, extra) -> {
            removeCallbacks(timeout);
            if (onErrorListener != null) {
                onErrorListener.onError(mp, what, extra);
            }
            return true;
        });
    }

    public void setController(PtgVideoPlayerController controller) {
        // The previous controller is removed so that only one controller layer remains; the new
        // one is added last and so draws over the VideoView.
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        addView(controller);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void start() {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        // prepared is cleared before the new URI is set, so a prepared state left from an earlier
        // start cannot suppress this start's timeout.
        prepared = false;
        videoView.setVideoURI(Uri.parse(controller.getUrl()));
        videoView.start();
        // With TIMEOUT_MS at 10000, the timeout runs ten seconds after start unless preparation or
        // an error removes it first.
        postDelayed(timeout, TIMEOUT_MS);
    }

    public void pause() {
        videoView.pause();
    }

    public void release() {
        // Removes a pending timeout so a released player reports none; the manager calls this when
        // another player starts.
        removeCallbacks(timeout);
        videoView.stopPlayback();
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);

        void onTimeout();
    }
}
