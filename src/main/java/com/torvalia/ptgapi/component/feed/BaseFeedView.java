/*
 * An abstract feed item view that links an express-ad listener to itself: render outcomes sent
 * through the base class's AdRenderListener become the listener's render callbacks, and taps on
 * rootView and closeView become click and dismiss events. rootView and closeView must be assigned
 * before setExpressAdInteractionListener runs, or their taps are not wired.
 */
package com.torvalia.ptgapi.component.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.AdRenderListener;
import com.torvalia.adsdk.lib.interf.PtgExpressAd;

/** An item view of a template feed: its root (clicks) and close view, reported to the express listener. */
public abstract class BaseFeedView extends BaseFeedCustomView {
    protected ViewGroup rootView;
    protected View closeView;

    public BaseFeedView(Context context) {
        super(context);
    }

    public BaseFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFeedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setParams(int width, int height);

    public ViewGroup getAdRootView() {
        return rootView;
    }

    /** Render results, clicks on the root and on the close view go to the listener. */
    public void setExpressAdInteractionListener(final PtgExpressAd.ExpressAdInteractionListener listener) {
        setAdRenderListener(new AdRenderListener() {
            @Override
            public void onAdRenderSuccess(View view) {
                // The reported size is the view's current width and height, which are 0 if it has
                // not been laid out yet.
                listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
            }

            @Override
            public void onAdRenderFail(View view, int code, Exception e) {
                // The exception becomes text through String.valueOf, so a null exception gives the
                // message "null".
                listener.onRenderFail(view, new AdErrorImpl(code, String.valueOf(e)));
            }
        });
        // A view that is still null is skipped, and setting it later does not attach the listener.
        if (rootView != null) {
            rootView.setOnClickListener(v -> listener.onAdClicked(v, 0));
        }
        if (closeView != null) {
            closeView.setOnClickListener(v -> listener.onAdDismiss());
        }
    }
}
