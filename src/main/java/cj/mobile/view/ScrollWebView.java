/*
 * A WebView that forwards each scroll change, with new and old offsets, to a listener set after
 * construction.
 */
package cj.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import cj.mobile.widget.ScrollChangeListener;

/** A WebView that tells a listener when its page scrolls. */
public class ScrollWebView extends WebView {
    private ScrollChangeListener scrollListener;

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // The listener is optional: while it is unset or null, scrolls are handled only by WebView
        // itself.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(x, y, oldX, oldY);
        }
    }
}
