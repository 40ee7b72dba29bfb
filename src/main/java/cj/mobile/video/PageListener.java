package cj.mobile.video;

import android.view.View;

/** Paging of a full-screen vertical list: a page left the screen, or a page settled on it. */
public interface PageListener {
    /**
     * itemView is the page concerned; isNext gives the direction of the move.
     */
    void onPageReleased(boolean isNext, View itemView);

    void onPageSelected(boolean isNext, View itemView);
}
