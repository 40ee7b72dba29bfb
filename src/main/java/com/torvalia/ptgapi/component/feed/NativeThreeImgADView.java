/*
 * Shows a three-image feed ad from the ptg_native_threeimg layout: the title, bottom bar and
 * divider are shown, and three bitmaps are fetched in a single batch. The ad's src fills img1, and
 * the first two entries of ext_urls fill img2 and img3. The batch callback delivers a map from URL
 * to bitmap, and each ImageView is looked up by its own URL. Success is reported once that map
 * arrives, and failure, with code 50009, only when setup throws. This view's own visibility is
 * left unchanged here.
 */
package com.torvalia.ptgapi.component.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.utils.ContextUtils;
import com.torvalia.adsdk.lib.utils.img.BatchDownloadImageTask;
import com.torvalia.adsdk.lib.utils.ot.ViewsUtils;
import com.torvalia.ptgapi.R;

import java.util.Map;

/**
 * 三图样式
 */
public class NativeThreeImgADView extends BaseFeedView {

    private View itemView;
    private ImageView img1;//封面图
    private ImageView img2;//封面图
    private ImageView img3;//封面图
    private TextView source;//来源
    private View line;//分割线
    private TextView title;

    private TextView comment;
    private TextView time;
    private RelativeLayout Rl_bot1;
    RelativeLayout Rl_bot2;
    private LinearLayout ll_img;

    public NativeThreeImgADView(Context context) {
        super(context);
        initAttr(null, 0);
    }

    public NativeThreeImgADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs, 0);
    }

    public NativeThreeImgADView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        itemView = LayoutInflater.from(context).inflate(R.layout.ptg_native_threeimg, null);
        source = itemView.findViewById(R.id.ptg_source);
        rootView = (ViewGroup) itemView.findViewById(R.id.ptg_ll_item);
        ll_img = itemView.findViewById(R.id.ptg_ll_img);
        title = itemView.findViewById(R.id.ptg_tv_title);
        line = itemView.findViewById(R.id.ptg_line);
        img1 = itemView.findViewById(R.id.ptg_img1);
        img2 = itemView.findViewById(R.id.ptg_img2);
        img3 = itemView.findViewById(R.id.ptg_img3);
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
            Rl_bot1.setVisibility(VISIBLE);
            // The divider and bottom bar are forced visible on every call, whatever state an
            // earlier call left them in.
            line.setVisibility(VISIBLE);
            // The task is built with the application context, then given its callback, then
            // executed with exactly three URLs in the order src, first ext_url, second ext_url.
            BatchDownloadImageTask batchDownloadImageTask = new BatchDownloadImageTask(ContextUtils.getApplication(NativeThreeImgADView.this));
            batchDownloadImageTask.callback(new BatchDownloadImageTask.Callback() {
                @Override
                public void onLoad(Map<String, Bitmap> urlBitmap) {
                    // Lookups go by URL, so if two of the three URLs are equal they share one map
                    // entry and both ImageViews get the same bitmap. A URL that is missing from
                    // the map yields null from get.
                    img1.setImageBitmap(urlBitmap.get(ad.getSrc()));
                    img2.setImageBitmap(urlBitmap.get(ad.getExt_urls().get(0)));
                    img3.setImageBitmap(urlBitmap.get(ad.getExt_urls().get(1)));

                    // Success is reported once the map has arrived and all three images have been
                    // assigned, whether or not every lookup found a bitmap.
                    if (adRenderListener != null) {
                        adRenderListener.onAdRenderSuccess(NativeThreeImgADView.this);
                    }
                }
            }).execute(ad.getSrc(), ad.getExt_urls().get(0), ad.getExt_urls().get(1));
        } catch (Exception e) {
            // Only exceptions thrown during setup, such as while reading ext_urls, reach this
            // branch; the callback above overrides only onLoad.
            if (adRenderListener != null) {
                adRenderListener.onAdRenderFail(NativeThreeImgADView.this, 50009, e);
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

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks for a new measure and layout pass plus a redraw each time the view is attached.
        requestLayout();
        invalidate();
    }
}
