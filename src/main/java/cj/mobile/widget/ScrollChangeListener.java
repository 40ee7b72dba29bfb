package cj.mobile.widget;

/** Told each time a view's content scrolls. */
public interface ScrollChangeListener {
    /**
     * x and y are the new scroll offsets; oldX and oldY are the previous ones.
     */
    void onScrollChanged(int x, int y, int oldX, int oldY);
}
