package cj.mobile.video;

import android.view.View;

/** A page of the short-video feed: a video (link, id), or (adView set) a video-flow ad. */
public class FrameCallback {
    private String link, id;
    private View adView;

    public FrameCallback(String link, String id) {
        this.link = link;
        this.id = id;
    }

    /**
     * An ad page has a null link and id; a video page has a null adView.
     */
    public FrameCallback(View adView) {
        this.adView = adView;
    }

    public View getAdView() {
        return adView;
    }

    public String getLink() {
        return link;
    }
}
