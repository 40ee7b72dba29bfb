/*
 * Shows a banner-style feed ad made of one downloaded image, using the ptg_native_banner layout.
 * init builds the view tree and stores the cover ImageView together with the inherited rootView
 * and closeView. setAd then downloads the ad's src image and, from the download callback, puts the
 * bitmap on the cover and reports success or failure to the inherited adRenderListener. setAd
 * reads the views that init looked up, so init must have run first.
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

import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.utils.ContextUtils;
import com.torvalia.adsdk.lib.utils.img.DownloadImageTask;
import com.torvalia.adsdk.lib.utils.ot.ViewsUtils;
import com.torvalia.ptgapi.R;

public class NativeExpressBannerADView extends BaseFeedView {

    private View itemView;
    private ImageView cover;//封面图

    public NativeExpressBannerADView(Context context) {
        super(context);
        initAttr(null, 0);
    }

    public NativeExpressBannerADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs, 0);
    }

    public NativeExpressBannerADView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        // Inflating with a null parent drops the layout root's own layout_ attributes, so the size
        // comes from the addView call below, which fills this view in both directions.
        itemView = LayoutInflater.from(context).inflate(R.layout.ptg_native_banner, null);
        rootView = (ViewGroup) itemView.findViewById(R.id.ptg_ll_item);
        cover = itemView.findViewById(R.id.ptg_img_video);
        closeView = itemView.findViewById(R.id.ptg_img_close);
        ViewsUtils.renderSdkLog(itemView.findViewById(R.id.ptg_sdk_ad_logo_iv));
        addView(itemView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Replaces this view's layout params with full width and content height; a parent that
        // adds the view with its own params replaces these in turn.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }

    @Override
    protected void setAd(final Ad ad) {
        try {
            // Nothing in the view changes until a callback fires. A download error reports code
            // 50009 with the exception; a loaded bitmap is set on the cover before success is
            // reported.
            DownloadImageTask downloadImageTask2 = new DownloadImageTask(ContextUtils.getApplication(NativeExpressBannerADView.this), new DownloadImageTask.Callback() {
                @Override
                public void onError(Exception e) {
                    if (adRenderListener != null) {
                        adRenderListener.onAdRenderFail(NativeExpressBannerADView.this, 50009, e);
                    }
                }

                @Override
                public void onLoad(Bitmap bitmap) {
                    cover.setImageBitmap(bitmap);
                    if (adRenderListener != null) {
                        adRenderListener.onAdRenderSuccess(NativeExpressBannerADView.this);
                    }
                }
            });

            downloadImageTask2.start(ad.getSrc());
        } catch (Exception e) {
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

}
