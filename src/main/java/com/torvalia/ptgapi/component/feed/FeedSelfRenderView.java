/*
 * Renders a self-drawn native feed ad whose root view is supplied by the caller. A
 * NativeAdvertExtraInfo lists the click views and a close view, and render or bindAdView wires
 * them to this container's click handling. Both entry points report render success and one show to
 * the interaction listener. The show is reported at once when the root view's window is visible,
 * or later when the root view attaches, and is posted through MainLooper after RpHelper.buildIDt.
 * Clicks go through viewOnclickListener into either the enhanced path or handlerAdvertClick, which
 * updates the slot and ad, calls CallManager and then notifies the listener.
 */
package com.torvalia.ptgapi.component.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.torvalia.adsdk.lib.helper.CallManager;
import com.torvalia.adsdk.lib.model.NativeAdvertExtraInfo;
import com.torvalia.adsdk.lib.model.TIndex;
import com.torvalia.adsdk.lib.model.TInfo;
import com.torvalia.adsdk.lib.utils.MainLooper;
import com.torvalia.adsdk.lib.utils.ot.ViewsUtils;
import com.torvalia.adsdk.lib.utils.rp.RpHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 描述：信息流广告
 */

public class FeedSelfRenderView extends NativeContainerView {
    private final String TAG = "FeedSelfRenderViewTag";
    /**
     * Holds the last extra info passed to render or bindAdView; getAdvertViews returns its
     * clickViewList, or null before any bind.
     */
    private NativeAdvertExtraInfo tempAdvertExtraInfo;

    /**
     * Shared by both entry points and their attach listeners; it is set before the show is
     * reported, so later attaches or calls on this instance do not report onAdShow again.
     */
    private AtomicBoolean hasShowed = new AtomicBoolean(false);

    @Override
    protected List<View> getAdvertViews() {
        if (tempAdvertExtraInfo != null) return tempAdvertExtraInfo.clickViewList;
        return null;
    }

    public FeedSelfRenderView(Context context) {
        super(context);

    }

    public FeedSelfRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedSelfRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initData(context, attrs, defStyleAttr);
        // Fills the parent's width and wraps the ad's height when a parent adds the view without
        // params of its own.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void setOnTouchAction(TInfo info) {
        super.setOnTouchAction(info);
        // 将触摸信息挂到 CView 上
        if (info != null) {
            View cView = getCView();
            if (cView != null) {
                // setTag replaces any earlier tag on that view, so only the latest touch info is
                // kept.
                cView.setTag(info);
            }
        }
    }

    @Override
    protected void advertEnhanceClick(View view, int ct, TIndex index) {
        // After the shared click handling, each registered click view is passed to RpHelper.setTLi
        // again, the same call made when the views were first bound.
        super.advertEnhanceClick(view, ct, index);
        handlerAdvertClick(view, ct, index);

        if (tempAdvertExtraInfo != null) {
            if (tempAdvertExtraInfo.clickViewList != null) {
                for (View clickView : tempAdvertExtraInfo.clickViewList) {
                    RpHelper.setTLi(clickView);
                }
            }
        }
    }

    public void render(View rootView, NativeAdvertExtraInfo advertExtraInfo) {
        // This container is bound as the ad view even when rootView is null, before the early
        // return.
        bindAdvertView(this);
        if (rootView == null) {
            return;
        }
        this.tempAdvertExtraInfo = advertExtraInfo;

        // When the root view's window is already visible, render success and the show are reported
        // now. hasShowed is set even without a listener; in that case neither event is reported
        // and the attach path below is skipped.
        if (rootView.getWindowVisibility() == VISIBLE) {
            if (!hasShowed.get()) {
                hasShowed.set(true);
                if (tempAdInteractionListener != null) {
                    tempAdInteractionListener.onRenderSuccess(bindAdvertView());
                    // The show is posted after onRenderSuccess has returned, so the listener hears
                    // render success first.
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            RpHelper.buildIDt(bindAdvertView(), advertInfo);
                            if (tempAdInteractionListener != null) {
                                tempAdInteractionListener.onAdShow();
                            }
                        }
                    });
                }

            }
        }
        if (!hasShowed.get()) {
            // The root view is not yet visible, so render success is reported right away and the
            // show waits until rootView attaches to a window. The attach listener is never
            // removed; hasShowed keeps later attaches from reporting again.
            rootView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!hasShowed.get()) {
                        hasShowed.set(true);
                        if (tempAdInteractionListener != null) {
                            MainLooper.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    RpHelper.buildIDt(bindAdvertView(), advertInfo);
                                    if (tempAdInteractionListener != null) {
                                        tempAdInteractionListener.onAdShow();
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            if (tempAdInteractionListener != null) {
                tempAdInteractionListener.onRenderSuccess(bindAdvertView());
            }
        }

        if (advertExtraInfo != null) {
            if (advertExtraInfo.clickViewList != null) {
                // Every click view shares viewOnclickListener, which replaces any click listener
                // the caller had set on it.
                for (View view : advertExtraInfo.clickViewList) {
                    view.setOnClickListener(viewOnclickListener);
                    RpHelper.setTLi(view);

                }
            }

            if (advertExtraInfo.closeView != null) {
                // Tapping the close view only forwards onAdDismiss; removing the ad is left to the
                // listener.
                advertExtraInfo.closeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tempAdInteractionListener != null) {
                            tempAdInteractionListener.onAdDismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Unlike render, this binds rootView itself as the ad view and mirrors rootView's attach and
     * detach into setAttachedToWindow and setDetachedFromWindow. It also skips an empty click list
     * and stores the extra info only at the end, so getAdvertViews returns the previous value
     * while it runs.
     */
    public void bindAdView(View rootView, NativeAdvertExtraInfo advertExtraInfo) {
        bindAdvertView(rootView);
        if (rootView == null) {
            return;
        }
        if (rootView.getWindowVisibility() == VISIBLE) {
            if (!hasShowed.get()) {
                hasShowed.set(true);
                bindAdvertView(rootView);
                setAttachedToWindow();
                if (tempAdInteractionListener != null) {
                    tempAdInteractionListener.onRenderSuccess(bindAdvertView());
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            RpHelper.buildIDt(bindAdvertView(), advertInfo);
                            if (tempAdInteractionListener != null) {
                                tempAdInteractionListener.onAdShow();
                            }
                        }
                    });
                }

            }
        }
        if (!hasShowed.get()) {
            rootView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Runs on every attach, including after the show was reported, so the attached
                    // state follows rootView each time.
                    setAttachedToWindow();
                    if (!hasShowed.get()) {
                        hasShowed.set(true);
                        if (tempAdInteractionListener != null) {
                            MainLooper.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    RpHelper.buildIDt(bindAdvertView(), advertInfo);
                                    if (tempAdInteractionListener != null) {
                                        tempAdInteractionListener.onAdShow();
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    setDetachedFromWindow();
                }
            });

            if (tempAdInteractionListener != null) {
                tempAdInteractionListener.onRenderSuccess(bindAdvertView());
            }
        }

        if (advertExtraInfo != null) {
            if (advertExtraInfo.clickViewList != null && !advertExtraInfo.clickViewList.isEmpty()) {
                for (View view : advertExtraInfo.clickViewList) {
                    view.setOnClickListener(viewOnclickListener);
                    RpHelper.setTLi(view);
                }
            }

            if (advertExtraInfo.closeView != null) {
                advertExtraInfo.closeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tempAdInteractionListener != null) {
                            tempAdInteractionListener.onAdDismiss();
                        }
                    }
                });
            }
        }
        this.tempAdvertExtraInfo = advertExtraInfo;
    }

    private View.OnClickListener viewOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Views flagged by ViewsUtils.isEnhanceClk take the enhanced path with their own ct
            // value; every other view is handled as a plain CLICK_TAP.
            if (ViewsUtils.isEnhanceClk(view)) {
                advertEnhanceClick(view, ViewsUtils.getCt(view), null);
            } else {
                handlerAdvertClick(view, CallManager.CLICK_TAP, null);
            }
        }
    };

    /**
     * 广告点击,统一处理
     */
    private void handlerAdvertClick(View view, int ct, TIndex tIndex) {
        // ct and tIndex are stored on the slot and ad before the click is reported and handed to
        // CallManager. tIndex is null for clicks from viewOnclickListener, and view must be
        // non-null because its context is used.
        resetEnhance();
        if (advertSlot != null) {
            advertSlot.setCt(ct);
        }
        if (advertInfo != null) {
            advertInfo.setTIndex(tIndex);
        }
        RpHelper.buildCDt(view, advertInfo, CallManager.CLICK_TAP);
        CallManager.callViewClick(view.getContext(), advertInfo, advertSlot);
        if (tempAdInteractionListener != null) {
            tempAdInteractionListener.onAdClicked();
        }

    }
}
