/*
 * Hosts a template feed ad. render picks a child template view from the ad's express style or
 * style code, attaches it with this class's interaction listener and records optional size caps
 * from the slot. Child callbacks are relayed to the outer tempAdInteractionListener, with clicks
 * routed through a fast-click guard and CallManager. The show is posted only when three flags are
 * all true: render applied, attached to a window and child render succeeded. tryShow, called on
 * attach and on render success, checks those flags and posts the show at most once.
 */
package com.torvalia.ptgapi.component.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.helper.CallManager;
import com.torvalia.adsdk.lib.interf.PtgExpressAd;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.TIndex;
import com.torvalia.adsdk.lib.model.TInfo;
import com.torvalia.adsdk.lib.utils.CommonUtil;
import com.torvalia.adsdk.lib.utils.MainLooper;
import com.torvalia.adsdk.lib.utils.dev.ScreenUtils;
import com.torvalia.adsdk.lib.utils.ot.ViewsUtils;
import com.torvalia.adsdk.lib.utils.rp.RpHelper;
import com.torvalia.ptgapi.constants.AdParseConstant;
import com.torvalia.ptgapi.utils.ResourceUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 信息流模板广告展示
 *
 */
public class FeedTemplateView extends NativeContainerView {
    /**
     * Size caps in pixels, taken from the slot's accepted size in dp; 0 means that side has no
     * cap.
     */
    private float desireWidth = 0f, desireHeight = 0f;

    public FeedTemplateView(Context context) {
        super(context);
    }

    public FeedTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initData(context, attrs, defStyleAttr);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The template layout is inflated into this container; the chosen child is appended after
        // it later by addView.
        inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "ptg_feed_view"), this);
    }

    @Override
    public void setAdvertInfo(Ad advertInfo) {
        super.setAdvertInfo(advertInfo);
    }

    @Override
    protected void setOnTouchAction(TInfo info) {
        super.setOnTouchAction(info);
        // 将触摸信息挂到 CView 上
        if (info != null) {
            View cView = getCView();
            if (cView != null) {
                cView.setTag(info);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When either cap is set, the view is measured again with exact specs. For example, a
        // measured 1080 by 400 with desireWidth 900 and no height cap ends as exactly 900 by 400.
        // A cap larger than the measured size leaves that side unchanged.
        if (desireWidth != 0 || desireHeight != 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            width = getMeasuredWidth();
            height = getMeasuredHeight();
            if (desireWidth != 0) {
                width = width > desireWidth ? (int) desireWidth : width;
            }
            if (desireHeight != 0) {
                height = height > desireHeight ? (int) desireHeight : height;
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    /**
     * 广告点击,统一处理
     */
    private void handlerAdvertClick(View view, int ct, TIndex tIndex) {
        // Taps that CommonUtil.isFastClick flags are dropped, and so are clicks arriving before
        // the slot and ad are set; nothing is reported in either case.
        if (CommonUtil.isFastClick()) {
            return;
        }
        if (advertSlot == null || advertInfo == null) {
            return;
        }
        resetEnhance();
        advertSlot.setCt(ct);
        advertInfo.setTIndex(tIndex);
        RpHelper.buildCDt(view, advertInfo, CallManager.CLICK_TAP);
        CallManager.callViewClick(view.getContext(), advertInfo, advertSlot);
        if (tempAdInteractionListener != null) {
            tempAdInteractionListener.onAdClicked();
        }

    }

    @Override
    protected void advertEnhanceClick(View view, int ct, TIndex index) {
        super.advertEnhanceClick(view, ct, index);
        handlerAdvertClick(view, ct, index);
        // The child's root view is passed to RpHelper.setTLi again after the click, as in
        // buildAndAddView.
        if (baseFeedView != null) {
            RpHelper.setTLi(baseFeedView.getAdRootView());
        }

    }

    /**
     * Registered on the child template view; each event is forwarded to tempAdInteractionListener,
     * with clicks and render success filtered first.
     */
    private PtgExpressAd.ExpressAdInteractionListener adInteractionListener = new PtgExpressAd.ExpressAdInteractionListener() {
        @Override
        public void onAdDismiss() {
            if (tempAdInteractionListener != null) {
                tempAdInteractionListener.onAdDismiss();
            }
        }

        @Override
        public void onAdClicked(View view, int actionType) {
            if (advertInfo == null) {
                return;
            }
            // Clicks arriving before the ad is marked exposed are ignored.
            if (!advertInfo.isAdExposed()) {
                return;
            }

            if (ViewsUtils.isEnhanceClk(view)) {
                advertEnhanceClick(view, ViewsUtils.getCt(view), null);
            } else {
                handlerAdvertClick(view, CallManager.CLICK_TAP, null);
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            // Forwards the child's own show event directly, separately from the one tryShow posts.
            if (tempAdInteractionListener != null) {
                tempAdInteractionListener.onAdShow();
            }
        }

        @Override
        public void onRenderFail(View view, AdError adError) {
            if (tempAdInteractionListener != null) {
                tempAdInteractionListener.onRenderFail(adError);
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            if (tempAdInteractionListener != null) {
                // Only the first success reaches the outer listener, and it receives this
                // container rather than the child view. With no outer listener the flag stays
                // false and tryShow is not attempted.
                if (!hasRenderSuccess) {
                    hasRenderSuccess = true;
                    tempAdInteractionListener.onRenderSuccess(FeedTemplateView.this);
                }
                tryShow();
            }
        }
    };

    /**
     * hasApplyRender is set only by render, hasAttachToWindow follows attach and detach, and
     * hasRenderSuccess comes from the child. hasShow stays true once the show is posted, so a
     * detach and reattach does not report again.
     */
    private volatile boolean hasApplyRender = false;
    private volatile boolean hasAttachToWindow = false;
    private volatile boolean hasShow = false;
    private volatile boolean hasRenderSuccess = false;

    private void tryShow() {
        if (hasApplyRender && hasAttachToWindow && hasRenderSuccess) {
            if (!hasShow) {
                hasShow = true;
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        RpHelper.buildIDt(FeedTemplateView.this, advertInfo);
                        if (tempAdInteractionListener != null) {
                            tempAdInteractionListener.onAdShow();
                        }
                    }
                });
            }
        }
    }

    public void render() {
        buildAndAddView();
        // The flag is set even when buildAndAddView returned early, and setting it does not call
        // tryShow; the show then waits for the next attach or child render success.
        hasApplyRender = true;
    }

    private BaseFeedView baseFeedView;

    private void buildAndAddView() {
        // A missing ad or an empty style is reported as render fail 50007 through
        // adInteractionListener, so it reaches the outer listener, and no child is added.
        if (advertInfo == null) {
            if (adInteractionListener != null) {
                adInteractionListener.onRenderFail(this, new AdErrorImpl(50007, "FeedView 广告数据为空，请联系相关人员处理"));
            }
            return;
        }

        // A banner express style takes priority over the style code.
        if (!TextUtils.isEmpty(advertInfo.getExpressStyle()) && advertInfo.getExpressStyle().equals(AdParseConstant.AD_BANNER)) {
            baseFeedView = new NativeExpressBannerADView(getContext());
            ((NativeExpressBannerADView) baseFeedView).setAd(advertInfo);
        } else {
            if (TextUtils.isEmpty(advertInfo.getStyle())) {
                if (adInteractionListener != null) {
                    adInteractionListener.onRenderFail(this, new AdErrorImpl(50007, "FeedView Style 非法，请联系相关人员处理"));
                }
                return;
            }

            // Style codes map to layouts; any other code, for example "2" or "6", falls to the
            // default bottom-image view, the same as "5".
            switch (advertInfo.getStyle()) {
                case "1":
                    baseFeedView = new NativeThreeImgADView(getContext());
                    ((NativeThreeImgADView) baseFeedView).setAd(advertInfo);
                    break;
                case "3":
                    baseFeedView = new NativeLeftImgADView(getContext());
                    ((NativeLeftImgADView) baseFeedView).setAd(advertInfo);
                    break;
                case "4":
                    baseFeedView = new NativeRightImgADView(getContext());
                    ((NativeRightImgADView) baseFeedView).setAd(advertInfo);
                    break;
                case "5":
                    baseFeedView = new NativeBottomImgADView(getContext());
                    ((NativeBottomImgADView) baseFeedView).setAd(advertInfo);
                    break;
                case "8":
                    baseFeedView = new NativeTopImgFloatAdView(getContext());
                    ((NativeTopImgFloatAdView) baseFeedView).setAd(advertInfo);
                    break;
                case "7":
                    baseFeedView = new NativeBottomImgFloatAdView(getContext());
                    ((NativeBottomImgFloatAdView) baseFeedView).setAd(advertInfo);
                    break;
                case "9":
                    baseFeedView = new NativeImgFloatAdView(getContext());
                    ((NativeImgFloatAdView) baseFeedView).setAd(advertInfo);
                    break;
                default:
                    baseFeedView = new NativeBottomImgADView(getContext());
                    ((NativeBottomImgADView) baseFeedView).setAd(advertInfo);
                    break;
            }
        }
        baseFeedView.setExpressAdInteractionListener(adInteractionListener);
        ViewGroup.LayoutParams params = baseFeedView.getLayoutParams();
        // A child without params gets this container's default params before it is added.
        if (params == null) {
            params = generateDefaultLayoutParams();
        }
        baseFeedView.setLayoutParams(params);
        // Caps are read in dp from the slot and converted with ScreenUtils.dp2px; a zero accepted
        // size leaves the earlier cap in place, which starts at 0.
        if (advertSlot.getExpressViewAcceptedHeight() != 0) {
            desireHeight = ScreenUtils.dp2px(advertSlot.getExpressViewAcceptedHeight());
        }

        if (advertSlot.getExpressViewAcceptedWidth() != 0) {
            desireWidth = ScreenUtils.dp2px(advertSlot.getExpressViewAcceptedWidth());
        }
        RpHelper.setTLi(baseFeedView.getAdRootView());
        addView(baseFeedView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching can be the last missing condition, so the show is retried here.
        hasAttachToWindow = true;
        tryShow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag blocks tryShow while detached; hasShow is left as it is.
        hasAttachToWindow = false;
    }

    @Override
    protected List<View> getAdvertViews() {
        // The child's root view is the single click area. null is returned until a child with a
        // root view exists, and the list from Arrays.asList cannot grow or shrink.
        List<View> clickAreas = null;
        if (baseFeedView != null) {
            ViewGroup viewGroup = baseFeedView.getAdRootView();
            if (viewGroup != null) {
                clickAreas = Arrays.asList(viewGroup);
            }

        }
        return clickAreas;
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // The child is released after the base class cleanup; if render never built a child, there
        // is nothing extra to release.
        if (baseFeedView != null) {
            baseFeedView.destroy();
        }
    }
}
