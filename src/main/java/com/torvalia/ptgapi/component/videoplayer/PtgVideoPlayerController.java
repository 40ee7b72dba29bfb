package com.torvalia.ptgapi.component.videoplayer;

import android.content.Context;
import android.widget.FrameLayout;

/** The layer over a NiceVideoPlayer; it carries the url to play. */
public class PtgVideoPlayerController extends FrameLayout {
    private String url;

    public PtgVideoPlayerController(Context context) {
        super(context);
    }

    public String getUrl() {
        return url;
    }

    /**
     * NiceVideoPlayer.start reads this, so it must be set before that call.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
