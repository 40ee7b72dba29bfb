/*
 * Provides an abstract LinearLayout base for ad views. It holds the click, show and render
 * listeners that callers set, and each constructor runs the subclass hooks initAttr and then init.
 * It also records when the view is attached, reports whether the app or activity is in the
 * background, and provides a shake animation that swings endlessly and that subclasses build,
 * start and tear down.
 */
package com.torvalia.ptgapi.component.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import com.torvalia.adsdk.lib.interf.AdClickListener;
import com.torvalia.adsdk.lib.interf.AdRenderListener;
import com.torvalia.adsdk.lib.interf.AdShowListener;
import com.torvalia.adsdk.lib.interf.BaseAdvert;
import com.torvalia.adsdk.lib.lifecycle.Lifecycle;
import com.torvalia.adsdk.lib.model.Ad;

public abstract class BaseCustomView extends LinearLayout implements BaseAdvert {

    protected AdClickListener adClickListener;
    protected AdShowListener adShowListener;
    protected AdRenderListener adRenderListener;

    public void setAdClickListener(AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public void setAdShowListener(AdShowListener adShowListener) {
        this.adShowListener = adShowListener;
    }

    public void setAdRenderListener(AdRenderListener adRenderListener) {
        this.adRenderListener = adRenderListener;
    }

    protected abstract void init(Context context);

    protected abstract void initAttr(AttributeSet attrs, int defStyle);

    protected abstract void setAd(Ad data);

    protected abstract void startAnimation();


    protected View mRoot;

    public BaseCustomView(Context context) {
        super(context);
        // Both hooks run inside the base constructor, before any subclass field initializer or
        // constructor body, so overrides must not rely on fields those would set.
        initAttr(null, 0);
        init(context);

    }

    public BaseCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs, 0);
        init(context);
    }

    public BaseCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(attrs, defStyle);
        init(context);
    }

    /**
     * Set to true on attach; nothing here resets it on detach.
     */
    protected volatile boolean isAttachToWindow; //view已加载到Window中

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachToWindow = true;
    }

    public void destroy() {
    }

    @Override
    public boolean isAppInBackground() {
        return Lifecycle.isBackgroundProcess(getContext());
    }

    @Override
    public boolean isAtyInBackground() {
        // Counts the activity as in the background whenever this view's window lacks focus, so a
        // dialog over the view also counts.
        return !hasWindowFocus();
    }

    /**
     * 以角度为旋转度数旋转动画
     */
    private Animation rotateAnim;
    /**
     * 动画集合
     */
    private AnimationSet animationSet;

    protected void initShakeAnim() {
        // Rotates between -10 and 10 degrees about the view's own center (0.5, 0.5 of its width
        // and height).
        rotateAnim = new RotateAnimation(-10, 10,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(200);
        rotateAnim.setRepeatMode(Animation.REVERSE);
        // A repeat count of -1 with REVERSE swings back and forth, 200 ms each way, until the
        // animation is cleared.
        rotateAnim.setRepeatCount(-1);

        animationSet = new AnimationSet(false);
        animationSet.addAnimation(rotateAnim);
    }

    protected void startShakeAnim(View shakeIv) {
        // Does nothing until initShakeAnim has run, or after destroyShakeAnim has cleared the set.
        if (shakeIv != null && animationSet != null) {
            // clearAnimation:Clears the animation from this View. The View will not dirty itself as a
            // result of this call, under the assumption that the container calling this method is
            // performing a holistic clean-up of animations across its children as a result of a
            // container-wide animation having been cleared.
            shakeIv.clearAnimation();
            shakeIv.startAnimation(animationSet);
        }

    }

    protected void destroyShakeAnim(View shakeIv) {
        if (shakeIv != null) {
            shakeIv.clearAnimation();
        }
        // Clearing both fields means a later startShakeAnim does nothing until initShakeAnim runs
        // again.
        rotateAnim = null;
        animationSet = null;
    }
}
