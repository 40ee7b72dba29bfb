/*
 * Renders a native feed ad as a title, an optional floating description and one cover image, with
 * any video area hidden. init inflates the float layout, binds its children to fields and to the
 * inherited rootView and closeView, and attaches it to fill this view. setAd fills the texts and
 * keeps the whole view gone while the cover downloads. The download callback then either shows the
 * bitmap and the view, or reports failure, through the inherited adRenderListener when one is set.
 */
package com.torvalia.ptgapi.component.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.utils.ContextUtils;
import com.torvalia.adsdk.lib.utils.img.DownloadImageTask;
import com.torvalia.adsdk.lib.utils.ot.ViewsUtils;
import com.torvalia.ptgapi.R;

public class NativeTopImgFloatAdView extends BaseFeedView {
    private TextView source, title, time, video_duration, comment, floatText;
    private View line;
    private ImageView cover;
    private VideoView videoView;
    private RelativeLayout Rl_bot1, Rl_bot2, rl_video;

    public NativeTopImgFloatAdView(Context context) {
        super(context);
        initAttr(null, 0);
    }

    public NativeTopImgFloatAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(attrs, defStyle);
    }

    public NativeTopImgFloatAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs, 0);
    }

    @Override
    protected void startAnimation() {

    }

    @Override
    public void setParams(int adWidth, int adHeight) {

    }

    private View itemView;

    @Override
    protected void init(Context context) {
        // The layout is inflated with a null parent, so its root layout params are dropped;
        // addView's -1, -1 (MATCH_PARENT) sizes it instead.
        itemView = LayoutInflater.from(context).inflate(R.layout.ptg_native_img_top_float, null);
        source = itemView.findViewById(R.id.ptg_source);
        line = itemView.findViewById(R.id.ptg_line);
        videoView = itemView.findViewById(R.id.ptg_videoView);
        rootView = itemView.findViewById(R.id.ptg_ll_item);
        title = itemView.findViewById(R.id.ptg_tv_title);
        cover = itemView.findViewById(R.id.ptg_img_video);
        rl_video = itemView.findViewById(R.id.ptg_ll_videoCenter);
        video_duration = itemView.findViewById(R.id.ptg_tv_video_duration);
        comment = itemView.findViewById(R.id.ptg_tv_2);
        time = itemView.findViewById(R.id.ptg_tv_3);
        closeView = itemView.findViewById(R.id.ptg_img_close);
        Rl_bot1 = itemView.findViewById(R.id.ptg_rl_bot1);
        floatText = itemView.findViewById(R.id.ptg_tv_float_title);
        ImageView ivSdkLog = itemView.findViewById(R.id.ptg_sdk_ad_logo_iv);
        ViewsUtils.renderSdkLog(ivSdkLog);
        addView(itemView, -1, -1);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void setAd(Ad ad) {
        try {
            title.setText(ad.getTitle());
            // An empty or null description leaves floatText as the layout defines it. Otherwise
            // the text is set and the view shown, so a description of "Sale" shows a visible
            // "Sale" overlay.
            if (!TextUtils.isEmpty(ad.getDesc())) {
                floatText.setText(ad.getDesc());
                floatText.setVisibility(VISIBLE);
            }
            Rl_bot1.setVisibility(View.VISIBLE);
            rl_video.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            // hidden until the cover image has loaded
            setVisibility(GONE);
            // Only onLoad makes the view visible again. After onError it stays gone, and failure
            // is reported with code 50009.
            DownloadImageTask task = new DownloadImageTask(ContextUtils.getApplication(this), new DownloadImageTask.Callback() {
                @Override
                public void onError(Exception e) {
                    if (adRenderListener != null) {
                        adRenderListener.onAdRenderFail(NativeTopImgFloatAdView.this, 50009, e);
                    }
                }

                @Override
                public void onLoad(Bitmap bitmap) {
                    NativeTopImgFloatAdView.this.cover.setImageBitmap(bitmap);
                    NativeTopImgFloatAdView.this.setVisibility(VISIBLE);
                    if (adRenderListener != null) {
                        adRenderListener.onAdRenderSuccess(NativeTopImgFloatAdView.this);
                    }
                }
            });
            // The download starts after setVisibility(GONE), so even an immediate onLoad leaves
            // the view visible.
            task.start(ad.getSrc());
        } catch (Exception e) {
            // Setup exceptions, such as a null ad failing at getTitle, report the same code as
            // download errors.
            if (adRenderListener != null) {
                adRenderListener.onAdRenderFail(NativeTopImgFloatAdView.this, 50009, e);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks for a new layout pass and a redraw on every attach to a window.
        requestLayout();
        invalidate();
    }

    @Override
    protected void initAttr(AttributeSet attrs, int defStyle) {

    }

}
