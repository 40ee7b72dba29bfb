package com.torvalia.adsdk.lib.model;

/** Where a touch on an ad view went down and up (view pixels); kept as the view's tag. */
public class TInfo {
    /**
     * The fields are final, so each touch makes a new TInfo. -999 in every field means no touch
     * was seen.
     */
    public final int downX, downY, upX, upY;

    public TInfo(int downX, int downY, int upX, int upY) {
        this.downX = downX;
        this.downY = downY;
        this.upX = upX;
        this.upY = upY;
    }
}
