package com.torvalia.ptgapi.component.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.TIndex;
import com.torvalia.adsdk.lib.model.TInfo;

import java.util.List;

/**
 * The container of a feed ad: holds the ad, its slot and the media's listener, and hands each touch
 * on it (down and up) to setOnTouchAction.
 */
public abstract class NativeContainerView extends FrameLayout {
    protected Ad advertInfo;
    protected AdSlot advertSlot;
    protected AdInteractionListener tempAdInteractionListener;
    private View advertView;
    private int downX, downY;

    public NativeContainerView(Context context) {
        this(context, null);
    }

    public NativeContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initData runs inside this constructor, before a subclass's field initializers, so an
     * override must not rely on its own fields.
     */
    public NativeContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs, defStyleAttr);
    }

    protected void initData(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    /** The views whose clicks go through. */
    protected abstract List<View> getAdvertViews();

    public void setAdvertInfo(Ad advertInfo) {
        this.advertInfo = advertInfo;
    }

    public void setAdSlot(AdSlot adSlot) {
        this.advertSlot = adSlot;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.tempAdInteractionListener = listener;
    }

    /**
     * Keeps the down point, and on up passes both points to setOnTouchAction before the children
     * see the up.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the exact DOWN and UP actions count. A cancelled gesture reports nothing, and an up
        // without a down reuses the last down point.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            setOnTouchAction(new TInfo(downX, downY, (int) ev.getX(), (int) ev.getY()));
        }
        // The event is never consumed here, so children still get every touch.
        return super.dispatchTouchEvent(ev);
    }

    protected void setOnTouchAction(TInfo info) {
    }

    /** Hooks of an enhanced click area (see ViewsUtils.isEnhanceClk); the container keeps no state of its own for them. */
    protected void advertEnhanceClick(View view, int ct, TIndex index) {
    }

    protected void resetEnhance() {
    }

    /** The view that the touch info goes to: the bound advert view, else the container. */
    protected View getCView() {
        return advertView != null ? advertView : this;
    }

    /**
     * Binding null makes getCView fall back to the container.
     */
    protected void bindAdvertView(View view) {
        advertView = view;
    }

    protected View bindAdvertView() {
        return advertView;
    }

    /** The bound advert view was attached to, or detached from, its window. */
    protected void setAttachedToWindow() {
    }

    protected void setDetachedFromWindow() {
    }

    /** Lets go of the ad, its views and the listener. */
    public void destroyAd() {
        // advertSlot is kept, while the views, the ad and the listener are dropped.
        removeAllViews();
        advertView = null;
        advertInfo = null;
        tempAdInteractionListener = null;
    }

    public interface AdInteractionListener {
        void onRenderSuccess(View view);

        void onRenderFail(AdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismiss();
    }
}
