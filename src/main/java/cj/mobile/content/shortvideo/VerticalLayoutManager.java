/*
 * Turns a LinearLayoutManager into a one-page-at-a-time pager with PagerSnapHelper and reports
 * page changes to a PageListener. select() runs after every layout and whenever scrolling goes
 * idle; it compares the snapped page with the last selected position and fires onPageSelected only
 * on a change. Detached children fire onPageReleased with the direction of the last scroll.
 */
package cj.mobile.content.shortvideo;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cj.mobile.video.PageListener;

/**
 * A LinearLayoutManager that pages: a fling settles on one page, the page that settles is selected (also the
 * first page and a page scrolled to), and a page that leaves the list is released.
 */
public class VerticalLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PageListener listener;
    /**
     * Stays -1 until a page is selected, so the first page (position 0) counts as a move to the
     * next page.
     */
    private int selected = -1;
    /**
     * Holds the sign of the last dy. A positive dy scrolls toward later positions and reaches
     * onPageReleased as true; zero also counts as forward.
     */
    private int lastDelta;

    public VerticalLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnPageListener(PageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
                if (listener != null) {
                    listener.onPageReleased(lastDelta >= 0, child);
                }
            }
        });
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            select();
        }
    }

    /**
     * A layout without scrolling, such as the first fill or scrollToPosition, never passes through
     * the idle state, so selection is checked here too.
     */
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        select();
    }

    private void select() {
        View page = snapHelper.findSnapView(this);
        // Repeated layouts of the same page stop here, so onPageSelected fires once per page
        // change. For example, selected 3 and snapped page 2 gives isNext false.
        if (page == null || listener == null || getPosition(page) == selected) {
            return;
        }
        boolean isNext = getPosition(page) > selected;
        selected = getPosition(page);
        listener.onPageSelected(isNext, page);
    }
}
