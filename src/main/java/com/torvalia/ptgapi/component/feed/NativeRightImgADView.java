/*
 * Shows a feed ad as a title plus one downloaded image, using the ptg_native_img_right layout.
 * init looks up the title, the cover, the bottom bar and the inherited rootView and closeView.
 * setAd writes the title, shows the bottom bar, hides the whole view and downloads the ad's src.
 * onLoad puts the bitmap on the cover, shows the view and reports success to adRenderListener;
 * onError reports code 50009. Exceptions thrown during setup are swallowed without a log or a
 * callback.
 */
package com.torvalia.ptgapi.component.feed;

import android.content.Context;
import android.graphics.Bitmap;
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

/**
 * 右图为主的样式
 */
public class NativeRightImgADView extends BaseFeedView {

    private View itemView;
    private ImageView cover;//封面图
    private TextView source;//来源
    private View line;//分割线
    VideoView videoView;//视频播放
    private TextView title;
    private RelativeLayout rl_video;

    private TextView comment;
    private TextView time;
    private RelativeLayout Rl_bot1;
    RelativeLayout Rl_bot2;

    public NativeRightImgADView(Context context) {
        super(context);
        initAttr(null, 0);
    }

    public NativeRightImgADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs, 0);
    }

    public NativeRightImgADView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        itemView = LayoutInflater.from(context).inflate(R.layout.ptg_native_img_right, null);
        source = itemView.findViewById(R.id.ptg_source);
        line = itemView.findViewById(R.id.ptg_line);
        rootView = (ViewGroup) itemView.findViewById(R.id.ptg_ll_item);
        title = itemView.findViewById(R.id.ptg_tv_title);
        // The cover's scale type is not set in code, so scaling follows whatever the layout
        // defines.
        cover = itemView.findViewById(R.id.ptg_img_1);
        comment = itemView.findViewById(R.id.ptg_tv_2);
        time = itemView.findViewById(R.id.ptg_tv_3);
        closeView = itemView.findViewById(R.id.ptg_img_close);
        Rl_bot1 = itemView.findViewById(R.id.ptg_rl_bot1);
        ViewsUtils.renderSdkLog(itemView.findViewById(R.id.ptg_sdk_ad_logo_iv));
        addView(itemView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void setAd(final Ad ad) {
        try {
            title.setText(ad.getTitle());
            // The bottom bar is forced visible on every call, whatever state an earlier call left
            // it in.
            Rl_bot1.setVisibility(VISIBLE);
            // Hidden until the bitmap arrives; onLoad is the only place here that shows the view
            // again, so a download error keeps it hidden.
            setVisibility(GONE);
            // A download error reports code 50009 with the exception. A loaded bitmap is placed on
            // the cover and the view is shown before success is reported.
            DownloadImageTask downloadImageTask = new DownloadImageTask(ContextUtils.getApplication(NativeRightImgADView.this), new DownloadImageTask.Callback() {
                @Override
                public void onError(Exception e) {
                    if (adRenderListener != null) {
                        adRenderListener.onAdRenderFail(NativeRightImgADView.this, 50009, e);
                    }
                }

                @Override
                public void onLoad(Bitmap bitmap) {
                    cover.setImageBitmap(bitmap);
                    setVisibility(VISIBLE);
                    if (adRenderListener != null) {
                        adRenderListener.onAdRenderSuccess(NativeRightImgADView.this);
                    }
                }
            });

            downloadImageTask.start(ad.getSrc());
        } catch (Exception e) {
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
        // Only delegates to the base class; no extra layout pass or redraw is requested on attach.
        super.onAttachedToWindow();
    }
}
