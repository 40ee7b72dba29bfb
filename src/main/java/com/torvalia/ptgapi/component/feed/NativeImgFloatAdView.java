/*
 * Shows a single-image feed ad from the ptg_native_img_float layout, plus a text view that carries
 * the ad description when there is one. init looks up the layout's views and the inherited
 * rootView and closeView, and sets the cover to crop-fill. setAd fills the description text, puts
 * the layout into its image-only state, hides the whole view and downloads the ad's src. The view
 * is made visible only in onLoad, which also reports success to adRenderListener; a download error
 * reports code 50009 and leaves the view hidden. Each attach to a window triggers a new layout
 * pass and a redraw.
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

public class NativeImgFloatAdView extends BaseFeedView {

    private View itemView;
    private ImageView cover;//封面图
    private TextView source;//来源
    private View line;//分割线
    private TextView floatText;
    VideoView videoView;//视频播放
    private TextView title;
    private RelativeLayout rl_video;

    private TextView video_duration;
    private TextView comment;
    private TextView time;
    private RelativeLayout Rl_bot1;
    RelativeLayout Rl_bot2;

    public NativeImgFloatAdView(Context context) {
        super(context);
        initAttr(null, 0);
    }

    public NativeImgFloatAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs, 0);
    }

    public NativeImgFloatAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        itemView = LayoutInflater.from(context).inflate(R.layout.ptg_native_img_float, null);
        source = itemView.findViewById(R.id.ptg_source);
        line = itemView.findViewById(R.id.ptg_line);
        videoView = itemView.findViewById(R.id.ptg_videoView);
        rootView = (ViewGroup) itemView.findViewById(R.id.ptg_ll_item);
        title = itemView.findViewById(R.id.ptg_tv_title);
        cover = itemView.findViewById(R.id.ptg_img_video);
        rl_video = itemView.findViewById(R.id.ptg_ll_videoCenter);
        video_duration = itemView.findViewById(R.id.ptg_tv_video_duration);
        comment = itemView.findViewById(R.id.ptg_tv_2);
        time = itemView.findViewById(R.id.ptg_tv_3);

        closeView = itemView.findViewById(R.id.ptg_img_close);
        Rl_bot1 = itemView.findViewById(R.id.ptg_rl_bot1);
        floatText = itemView.findViewById(R.id.ptg_tv_float_title);
        ViewsUtils.renderSdkLog(itemView.findViewById(R.id.ptg_sdk_ad_logo_iv));
        addView(itemView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // CENTER_CROP makes the bitmap cover the whole ImageView and trims whatever extends past
        // its edges.
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void setAd(final Ad ad) {
        try {

            // TextUtils.isEmpty treats null and "" alike, so in either case floatText keeps the
            // text and visibility it already had. For example, a desc of "Sale" sets the text to
            // "Sale" and makes the view visible.
            if (!TextUtils.isEmpty(ad.getDesc())) {
                floatText.setText(ad.getDesc());
                floatText.setVisibility(VISIBLE);
            }
            // Shows the bottom bar and hides the video container and the VideoView on every call,
            // so the layout always ends in its image-only state.
            Rl_bot1.setVisibility(VISIBLE);
            rl_video.setVisibility(GONE);
            videoView.setVisibility(GONE);
            // Hidden until onLoad runs, so a failed download leaves nothing on screen, not even
            // the description text set above.
            setVisibility(GONE);
            // A download error reports code 50009 with the exception. A loaded bitmap goes onto
            // the cover, then the view is shown, and only after that is success reported.
            DownloadImageTask downloadImageTask = new DownloadImageTask(ContextUtils.getApplication(NativeImgFloatAdView.this), new DownloadImageTask.Callback() {
                @Override
                public void onError(Exception e) {
                    if (adRenderListener != null) {
                        adRenderListener.onAdRenderFail(NativeImgFloatAdView.this, 50009, e);
                    }
                }

                @Override
                public void onLoad(Bitmap bitmap) {
                    cover.setImageBitmap(bitmap);
                    setVisibility(VISIBLE);
                    if (adRenderListener != null) {
                        adRenderListener.onAdRenderSuccess(NativeImgFloatAdView.this);
                    }
                }
            });

            downloadImageTask.start(ad.getSrc());
        } catch (Exception e) {
            // Setup exceptions are only printed; no render callback fires for them.
            e.printStackTrace();
        }
    }

    @Override
    protected void initAttr(AttributeSet attrs, int defStyle) {
    }

    @Override
    protected void startAnimation() {
    }

    @Override
    public void setParams(int videoPlayType, int imgPlayType) {
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests a new measure and layout pass and a redraw each time the view is attached.
        requestLayout();
        invalidate();
    }
}
