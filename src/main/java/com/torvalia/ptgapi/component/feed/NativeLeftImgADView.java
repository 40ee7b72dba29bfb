/*
 * Shows a feed ad as a title next to one downloaded image, using a layout resolved by the name
 * ptg_native_img_left. init inflates that layout and keeps the title, the cover and the inherited
 * rootView and closeView. setAd writes the title, hides the view and downloads the ad's src;
 * onLoad puts the bitmap on the cover, shows the view and reports success. Download errors and
 * setup exceptions both reach onAdRenderFail with code 50009.
 */
package com.torvalia.ptgapi.component.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.utils.ContextUtils;
import com.torvalia.adsdk.lib.utils.img.DownloadImageTask;
import com.torvalia.adsdk.lib.utils.ot.ViewsUtils;
import com.torvalia.ptgapi.R;
import com.torvalia.ptgapi.utils.ResourceUtil;

public class NativeLeftImgADView extends BaseFeedView {

    private ImageView cover;//封面图
    private TextView title;

    public NativeLeftImgADView(Context context) {
        super(context);
        initAttr(null, 0);
    }

    public NativeLeftImgADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs, 0);
    }

    public NativeLeftImgADView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        // The layout id comes from a name lookup through ResourceUtil rather than an R constant.
        // The inflated tree stays local because only the views found below are kept.
        View itemView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ptg_native_img_left"), null);
        rootView = (ViewGroup) itemView.findViewById(R.id.ptg_ll_item);
        title = itemView.findViewById(R.id.ptg_tv_title);
        cover = itemView.findViewById(R.id.ptg_img_1);
        closeView = itemView.findViewById(R.id.ptg_img_close);
        ViewsUtils.renderSdkLog(itemView.findViewById(R.id.ptg_sdk_ad_logo_iv));
        // The inflated tree fills the width but keeps its own measured height.
        addView(itemView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void setAd(final Ad ad) {
        try {
            // Hidden first and shown only in onLoad, so a failed image keeps the whole ad hidden
            // even though the title is already set.
            setVisibility(GONE);
            title.setText(ad.getTitle());
            DownloadImageTask downloadImageTask2 = new DownloadImageTask(ContextUtils.getApplication(NativeLeftImgADView.this), new DownloadImageTask.Callback() {
                @Override
                public void onError(Exception e) {
                    if (adRenderListener != null) {
                        adRenderListener.onAdRenderFail(NativeLeftImgADView.this, 50009, e);
                    }
                }

                @Override
                public void onLoad(Bitmap bitmap) {
                    cover.setImageBitmap(bitmap);
                    setVisibility(VISIBLE);
                    if (adRenderListener != null) {
                        adRenderListener.onAdRenderSuccess(NativeLeftImgADView.this);
                    }
                }
            });

            downloadImageTask2.start(ad.getSrc());

        } catch (Exception e) {
            // Setup exceptions use the same code 50009 as download errors, so the caller sees one
            // failure code for both paths.
            if (adRenderListener != null) {
                adRenderListener.onAdRenderFail(NativeLeftImgADView.this, 50009, e);
            }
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
}
