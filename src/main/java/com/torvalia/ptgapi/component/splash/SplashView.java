/*
 * Shows a splash ad as a full-screen layout that holds a logo, a skip button and a five-second
 * countdown, with an image or video child chosen from the ad's MIME type. renderAdView builds the
 * child, and the child reports render success back through adRender. tryShow then runs only once
 * both window attachment and render success have happened, and only a single time. It starts the
 * countdown and reports exposure. Skip or timeout reports the elapsed seconds, notifies the
 * interaction listener and tears the ad down through destroyAd. setAdSlot must be called before
 * renderAdView.
 */
package com.torvalia.ptgapi.component.splash;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.helper.CallManager;
import com.torvalia.adsdk.lib.interf.AdClickListener;
import com.torvalia.adsdk.lib.interf.AdRenderListener;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.TIndex;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.tracking.ActionTrackManager;
import com.torvalia.adsdk.lib.utils.CommonUtil;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.ot.ViewsUtils;
import com.torvalia.adsdk.lib.utils.rp.ParamsUtils;
import com.torvalia.adsdk.lib.utils.rp.RpHelper;
import com.torvalia.ptgapi.constants.AdParseConstant;
import com.torvalia.ptgapi.utils.ResourceUtil;
import com.torvalia.ptgapi.utils.ShakeHelper;

public class SplashView extends RelativeLayout {

    private PtgSplashAd.AdInteractionListener interActionListener;
    /**
     * Total countdown in milliseconds. It is also the base for the exposure seconds on skip and
     * timeout, even when a resumed timer runs for less.
     */
    private final long COUNT_DOWN_TIME = 5000L; //毫秒

    private FrameLayout ptgSplashSkipFl;
    private LinearLayout ptg_ad_logo, ptgSkipLayout;
    private ImageView ptg_sdk_ad_logo_iv;
    private TextView ptgSplashSec;

    private AdSlot adSlot;
    private Ad advertInfo;
    private BaseCustomView baseCustomView;
    private PtgAppDownloadListener appDownloadListener;
    private CountDownTimer countDownTimer;
    /**
     * Remaining milliseconds, updated on each tick. Zeroing it on finish or destroyAd keeps
     * onWindowFocusChanged from starting another timer.
     */
    private long currentTime = COUNT_DOWN_TIME;
    private PtgAdNative.SplashAdListener adListener;

    /**
     * tryShow acts only while this is false and the two flags below are true, so show, exposure
     * and the countdown start happen once.
     */
    private volatile boolean hasShow;//广告是否展示过
    private volatile boolean hasAttachToWindow;//是否已附加到窗口
    private volatile boolean hasRenderSuccess;//是否渲染成功
    /**
     * Key used to unregister the shake sensor in destroyAd; it stays null if renderAdView received
     * a null ad.
     */
    private String hashCode;

    /**
     * Only this constructor calls init. The attribute constructors leave the child view fields
     * null, which the null checks on ptgSplashSec, ptg_ad_logo and ptgSplashSkipFl allow for.
     */
    public SplashView(Context context) {
        super(context);
        init();
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * renderAdView returns early while adSlot is null, so this must be set first.
     */
    public void setAdSlot(AdSlot adSlot) {
        this.adSlot = adSlot;
        setSkipView();
    }

    /**
     * 显示跳过按钮容器
     */
    public void setSkipView() {
        if (ptgSplashSkipFl != null) {
            ptgSplashSkipFl.setVisibility(VISIBLE);
        }
    }

    public void setDownloadListener(PtgAppDownloadListener listener) {
        this.appDownloadListener = listener;
    }

    public void setAdInteractionListener(PtgSplashAd.AdInteractionListener listener) {
        this.interActionListener = listener;
    }

    public void setAdListener(PtgAdNative.SplashAdListener listener) {
        this.adListener = listener;
    }

    /**
     * Inflates the layout into this view and looks up its parts by resource name. It then wires
     * the skip button and draws the SDK logo.
     */
    private void init() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View root = inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "ptg_splash_view"), this);
        ptg_ad_logo = (LinearLayout) root.findViewById(ResourceUtil.getId(getContext(), "ptg_ad_logo"));
        ptg_sdk_ad_logo_iv = (ImageView) root.findViewById(ResourceUtil.getId(getContext(), "ptg_sdk_ad_logo_iv"));
        ptgSkipLayout = (LinearLayout) root.findViewById(ResourceUtil.getId(getContext(), "ptgSkipLayout"));
        ptgSplashSec = (TextView) root.findViewById(ResourceUtil.getId(getContext(), "ptgSplashSec"));
        ptgSplashSkipFl = (FrameLayout) root.findViewById(ResourceUtil.getId(getContext(), "ptgSplashSkipFl"));
        ptgSkipLayout.setVisibility(VISIBLE);
        ptgSkipLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores rapid repeat taps so that close is reported and destroyAd runs only once
                // per burst.
                if (CommonUtil.isFastClick()) {
                    return;
                }
                // Whole seconds shown, by integer division; for example, a skip with 2300 ms left
                // gives (5000 - 2300) / 1000 = 2.
                long exposureTime = (COUNT_DOWN_TIME - currentTime) / 1000;
                ActionTrackManager.getInstance().reportCloseAd(ParamsUtils.getReqId(advertInfo), exposureTime);
                if (interActionListener != null) {
                    interActionListener.onAdSkip();
                }
                destroyAd();
            }
        });
        ViewsUtils.renderSdkLog(ptg_sdk_ad_logo_iv);
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Cancels any running timer first, so a second call restarts the count instead of running two
     * timers at once.
     */
    private void startCountDown(final long countDownTime) {
        stopCountDown();
        countDownTimer = new CountDownTimer(countDownTime, 1000) {
            @Override
            public void onTick(long millisecond) {
                currentTime = millisecond;
                if (ptgSplashSec != null) {
                    // Shows the remaining whole seconds rounded up; 4300 ms left gives 4300 / 1000
                    // + 1 = 5.
                    ptgSplashSec.setText(" " + (millisecond / 1000 + 1));
                }
            }

            @Override
            public void onFinish() {
                currentTime = 0L;
                if (ptgSplashSec != null) {
                    ptgSplashSec.setText("");
                }

                // currentTime was just zeroed, so a timeout always reports 5000 / 1000 = 5
                // seconds.
                long exposureTime = (COUNT_DOWN_TIME - currentTime) / 1000;
                ActionTrackManager.getInstance().reportCloseAd(ParamsUtils.getReqId(advertInfo), exposureTime);
                if (interActionListener != null) {
                    interActionListener.onAdTimeOver();
                }
                destroyAd();

            }
        }.start();
    }

    /**
     * Stores the ad, then bails out silently or with a log on any missing input. It sizes this
     * view after the container and adds the matching image or video child, whose render callback
     * later drives tryShow.
     */
    public void renderAdView(Ad ad, ViewGroup container, Activity context) {
        advertInfo = ad;
        if (ad == null) {
            Logger.e("SplashView renderAdView fail, because ad is null");
            return;
        }
        hashCode = ad.beanHashCode();
        if (adSlot == null) {
            Logger.e("SplashView renderAdView fail, because adSlot is null");
            return;
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            Logger.e("SplashView renderAdView fail, because LayoutParams is null");
            return;
        }
        if (container == null) {
            return;
        }

        ViewGroup.LayoutParams paramsContainer = container.getLayoutParams();
        if (paramsContainer == null) {
            Logger.e("SplashView renderAdView fail, because paramsContainer is null");
            return;
        }
        try {
            // A zero container dimension becomes MATCH_PARENT, and any other value is copied; a
            // container of 720 by 0 gives width 720 and a matching-parent height.
            if (paramsContainer.width == 0) {
                params.width = LayoutParams.MATCH_PARENT;
            } else {
                params.width = paramsContainer.width;
            }
            if (paramsContainer.height == 0) {
                params.height = LayoutParams.MATCH_PARENT;
            } else {
                params.height = paramsContainer.height;
            }
        } catch (Exception e) {
            Logger.e("SplashView renderAdView fail, because paramsContainer is err");
            // The failure reaches adListener.onError through adRender, the same path a child
            // render failure takes.
            if (adRender != null) {
                adRender.onAdRenderFail(this, 50009, e);
            }
            return;
        }
        setLayoutParams(params);

        // The child's context is the container's if that is an Activity, then the passed Activity,
        // then this view's if it is an Activity, and finally the container's anyway.
        Context mContext;
        if (container.getContext() instanceof Activity) {
            mContext = container.getContext();
        } else if (context != null) {
            mContext = context;
        } else if (getContext() instanceof Activity) {
            mContext = getContext();
        } else {
            mContext = container.getContext();
        }

        if (ad.getMime().equals(AdParseConstant.MINME_TYPE_FLV) || ad.getMime().equals(AdParseConstant.MINME_TYPE_MP4)) {
            baseCustomView = new SplashVideoView(mContext);
            ((SplashVideoView) baseCustomView).setPreparedListen(new SplashVideoView.VideoPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Video starts the countdown once playback is prepared; tryShow later restarts
                    // it from the full five seconds.
                    startCountDown(COUNT_DOWN_TIME);
                }
            });
        } else {
            baseCustomView = new SplashImageView(mContext);
            baseCustomView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // Listeners are set before setAd so that render callbacks from the child reach adRender.
        baseCustomView.setAdClickListener(adClick);
        baseCustomView.setAdRenderListener(adRender);
        baseCustomView.setAd(ad);
        // Index 0 places the ad beneath the inflated logo and skip views so that they draw on top.
        addView(baseCustomView, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (hasShow && currentTime > 0) {
                startCountDown(currentTime);
            }
        } else {
            stopCountDown();
        }
    }

    private AdRenderListener adRender = new AdRenderListener() {
        @Override
        public void onAdRenderSuccess(View view) {
            // Marks render success; the show still waits for window attachment if that has not
            // happened yet.
            hasRenderSuccess = true;
            tryShow();
        }

        @Override
        public void onAdRenderFail(View view, int code, Exception e) {
            if (adListener != null) {
                adListener.onError(new AdErrorImpl(code, e.getMessage()));
            }
        }
    };

    /**
     * Passes a click on to the SDK click handling only when the slot and ad are present and the ad
     * has already been reported as exposed. It records the click type and index on them first.
     */
    private AdClickListener adClick = new AdClickListener() {
        @Override
        public void onClick(View view, int clickType, TIndex tIndex) {
            if (adSlot == null || advertInfo == null) {
                return;
            }
            //广告曝光之前不要处理任何点击事件
            if (!advertInfo.isAdExposed()) {
                return;
            }
            adSlot.setCt(clickType);
            advertInfo.setTIndex(tIndex);
            RpHelper.buildCDt(view, advertInfo, clickType);
            CallManager.callViewClick(getContext(), advertInfo, adSlot);
            if (interActionListener != null) {
                interActionListener.onAdClicked();
            }
        }
    };

    private void tryShow() {
        // Called from both render success and attachment, so whichever of the two arrives last
        // triggers the show.
        if (hasAttachToWindow && hasRenderSuccess && !hasShow) {
            hasShow = true;
            if (ptg_ad_logo != null) {
                ptg_ad_logo.setVisibility(VISIBLE);
            }
            if (baseCustomView != null) {
                baseCustomView.startAnimation();
                startCountDown(COUNT_DOWN_TIME);
            }
            //在下一次消息循环中上报曝光并回调展示
            post(new Runnable() {
                @Override
                public void run() {
                    RpHelper.buildIDt(SplashView.this, advertInfo);
                    if (interActionListener != null) {
                        interActionListener.onAdShow();
                    }
                }
            });
        }
    }

    /**
     * Final no-op, so callers cannot attach their own click handling to the splash view.
     */
    @Override
    public final void setOnClickListener(OnClickListener l) {
        //不能给SplashView设置OnClick事件
    }

    /**
     * Final no-op for the same reason, for touch listeners.
     */
    @Override
    public final void setOnTouchListener(OnTouchListener l) {
        //不能给SplashView设置OnTouch事件
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attachment may come after render success, so tryShow is tried again here.
        hasAttachToWindow = true;
        tryShow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hasAttachToWindow = false;
        // The timer stops while detached; currentTime keeps the remaining time.
        stopCountDown();
    }

    /**
     * Destroys the child, stops the timer and zeroes the remaining time. It then unregisters the
     * shake sensor by hash code, and any exception from that unregistering is swallowed.
     */
    public void destroyAd() {
        if (baseCustomView != null) {
            baseCustomView.destroy();
        }
        stopCountDown();
        currentTime = 0L;
        try {
            ShakeHelper.unregisterSensor(hashCode);
        } catch (Exception e) {
        }
    }

    public PtgSplashAd.AdInteractionListener getAdInteractionListener() {
        return interActionListener;
    }

}
