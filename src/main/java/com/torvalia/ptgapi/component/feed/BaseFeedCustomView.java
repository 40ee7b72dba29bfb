/*
 * Abstract LinearLayout base for custom feed ad templates. Each constructor runs the subclass
 * hooks initAttr and then init. Subclasses receive ad data through setAd and call the stored
 * click, show and render listeners themselves. Its BaseAdvert background checks rely on the
 * process lifecycle and on window focus.
 */
package com.torvalia.ptgapi.component.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torvalia.adsdk.lib.interf.AdClickListener;
import com.torvalia.adsdk.lib.interf.AdRenderListener;
import com.torvalia.adsdk.lib.interf.AdShowListener;
import com.torvalia.adsdk.lib.interf.BaseAdvert;
import com.torvalia.adsdk.lib.lifecycle.Lifecycle;
import com.torvalia.adsdk.lib.model.Ad;

/**
 * 描述：信息流自定义模板基类
 */

public abstract class BaseFeedCustomView extends LinearLayout implements BaseAdvert {
    protected AdClickListener adClickListener;

    public void setAdClickListener(AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public void setAdShowListener(AdShowListener adShowListener) {
        this.adShowListener = adShowListener;
    }

    public void setAdRenderListener(AdRenderListener adRenderListener) {
        this.adRenderListener = adRenderListener;
    }

    protected AdShowListener adShowListener;
    protected AdRenderListener adRenderListener;

    /**
     * initAttr and init run inside the superclass constructor, before any subclass field
     * initializers, so subclass fields are still at their defaults while these hooks run.
     */
    public BaseFeedCustomView(Context context) {
        super(context);
        initAttr(null, 0);
        init(context);
    }

    public BaseFeedCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs, 0);
        init(context);
    }

    public BaseFeedCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs, defStyleAttr);
        init(context);
    }


    /**
     * 初始化渲染
     */
    protected abstract void init(Context context);

    protected abstract void initAttr(AttributeSet attrs, int defStyleAttr);

    /**
     * 设置Advert 数据
     */
    protected abstract void setAd(Ad ad);

    protected abstract void startAnimation();

    protected void destroy() {

    }

    /**
     * volatile so that a read from a thread other than the UI thread sees the value written in
     * onAttachedToWindow.
     */
    protected volatile boolean isAttachToWindow = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachToWindow = true;
    }


    /**
     * 应用是否在后台
     */
    @Override
    public boolean isAppInBackground() {
        return Lifecycle.isBackgroundProcess(getContext());
    }

    /**
     * 页面是否在后台（无窗口焦点）
     */
    @Override
    public boolean isAtyInBackground() {
        // The page counts as in the background whenever this view lacks window focus, so a dialog
        // or another window taking focus also makes this return true.
        return !this.hasWindowFocus();
    }
}
