/*
 * Renders a feed ad as a cover image with a title and an optional description overlay, built on
 * the same base-class lifecycle: init inflates the layout, then setAd fills it. setAd shows the
 * description only when the ad has one. It keeps the whole view GONE while the cover image
 * downloads. On load the bitmap is set, the view is shown and adRenderListener hears of success.
 * On error the listener gets code 50009 and the view stays hidden.
 */
package com.torvalia.ptgapi.component.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.utils.ContextUtils;
import com.torvalia.adsdk.lib.utils.img.DownloadImageTask;
import com.torvalia.adsdk.lib.utils.ot.ViewsUtils;
import com.torvalia.ptgapi.R;

public class NativeBottomImgFloatAdView extends BaseFeedView {

    private View itemView;
    private ImageView cover;
    private TextView title;
    private TextView source;
    private TextView comment;
    //视频时长
    private TextView video_duration;
    private TextView time;
    private RelativeLayout rl_video;
    private RelativeLayout Rl_bot1;    RelativeLayout Rl_bot2;    VideoView videoView;
    private View line;
    /**
     * floatText holds the ad description drawn over the image.
     */
    private TextView floatText;

    public NativeBottomImgFloatAdView(Context context) {
        super(context);
        // initAttr does nothing here, so the attributes given to each constructor go unused.
        initAttr(null, 0);
    }

    public NativeBottomImgFloatAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs, 0);
    }

    public NativeBottomImgFloatAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs, defStyleAttr);
    }

    @Override
    public void setParams(int width, int height) {
    }

    @Override
    protected void initAttr(AttributeSet attrs, int defStyle) {
    }

    @Override
    protected void init(Context context) {
        // Inflated with a null parent; addView at the end of init sizes it to MATCH_PARENT in both
        // directions.
        itemView = LayoutInflater.from(context).inflate(R.layout.ptg_native_img_bottom_float, null);
        source = (TextView) itemView.findViewById(R.id.ptg_source);
        line = itemView.findViewById(R.id.ptg_line);
        videoView = (VideoView) itemView.findViewById(R.id.ptg_videoView);
        rootView = (ViewGroup) itemView.findViewById(R.id.ptg_ll_item);
        title = (TextView) itemView.findViewById(R.id.ptg_tv_title);
        cover = (ImageView) itemView.findViewById(R.id.ptg_img_video);
        rl_video = (RelativeLayout) itemView.findViewById(R.id.ptg_ll_videoCenter);
        video_duration = (TextView) itemView.findViewById(R.id.ptg_tv_video_duration);
        comment = (TextView) itemView.findViewById(R.id.ptg_tv_2);
        time = itemView.findViewById(R.id.ptg_tv_3);
        closeView = itemView.findViewById(R.id.ptg_img_close);
        Rl_bot1 = itemView.findViewById(R.id.ptg_rl_bot1);
        // floatText is looked up like the other children; its starting visibility comes from the
        // layout.
        floatText = itemView.findViewById(R.id.ptg_tv_float_title);
        ViewsUtils.renderSdkLog((ImageView) itemView.findViewById(R.id.ptg_sdk_ad_logo_iv));

        addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // CENTER_CROP keeps the image's aspect ratio while filling the cover, cutting off the
        // excess.
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void startAnimation() {
    }

    @Override
    protected void setAd(final Ad ad) {
        try {
            title.setText(ad.getTitle());
            // An empty or null description leaves floatText exactly as it already was, whether
            // shown or hidden.
            if(!TextUtils.isEmpty(ad.getDesc())) {
                floatText.setText(ad.getDesc());
                floatText.setVisibility(VISIBLE);
            }
            Rl_bot1.setVisibility(VISIBLE);
            rl_video.setVisibility(GONE);
            videoView.setVisibility(GONE);
            // The view is hidden before the download starts, so nothing appears until the image
            // arrives.
            setVisibility(GONE);
            new DownloadImageTask(ContextUtils.getApplication(this), new DownloadImageTask.Callback() {
                @Override
                public void onError(Exception e) {
                    if (adRenderListener != null) {
                        // A null adRenderListener means download errors go unreported.
                        adRenderListener.onAdRenderFail(NativeBottomImgFloatAdView.this, 50009, e);
                    }
                }

                @Override
                public void onLoad(Bitmap bitmap) {
                    // The image is set, then the view is shown, and only then is the listener told
                    // of success.
                    NativeBottomImgFloatAdView.this.cover.setImageBitmap(bitmap);
                    NativeBottomImgFloatAdView.this.setVisibility(VISIBLE);
                    if (adRenderListener != null) {
                        adRenderListener.onAdRenderSuccess(NativeBottomImgFloatAdView.this);
                    }
                }
            }).start(new String[]{ad.getSrc()});
        } catch (Exception e) {
            // Exceptions raised while filling the view are printed only, and the listener is never
            // called for them.
            e.printStackTrace();
        }

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Once attached, a new layout pass and redraw are requested so the content is measured and
        // drawn in the window.
        requestLayout();
        invalidate();
    }
}
