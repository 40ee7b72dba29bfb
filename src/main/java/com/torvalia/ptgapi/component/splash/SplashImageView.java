/*
 * A splash view that fills itself with one full-size ImageView, downloads the ad's picture into it
 * and reports the outcome to the base class's render listener. A tap on the picture goes to
 * adClickListener as a tap click. CENTER_CROP makes the image cover the whole view, so its edges
 * may be cut off.
 */
package com.torvalia.ptgapi.component.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torvalia.adsdk.lib.helper.CallManager;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.utils.img.DownloadImageTask;

/** An image splash: the ad's picture fills the view; a tap on it is a click. */
public class SplashImageView extends BaseCustomView {
    private ImageView imageView;

    public SplashImageView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(v -> {
            if (adClickListener != null) {
                // No click position is passed, only null, and the listener is checked on every tap
                // because it may be unset.
                adClickListener.onClick(v, CallManager.CLICK_TAP, null);
            }
        });
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initAttr(AttributeSet attrs, int defStyle) {
    }

    @Override
    protected void setAd(Ad data) {
        new DownloadImageTask(getContext(), new DownloadImageTask.Callback() {
            @Override
            public void onLoad(Bitmap bitmap) {
                // A download that yields no bitmap is routed through onError, so each download
                // ends in exactly one of the two render callbacks.
                if (bitmap == null) {
                    onError(new IllegalArgumentException("not an image: " + data.getSrc()));
                    return;
                }
                imageView.setImageBitmap(bitmap);
                if (adRenderListener != null) {
                    adRenderListener.onAdRenderSuccess(SplashImageView.this);
                }
            }

            @Override
            public void onError(Exception e) {
                if (adRenderListener != null) {
                    // Every render failure reports code 50009 with its exception; a null bitmap
                    // arrives here as an IllegalArgumentException naming the source.
                    adRenderListener.onAdRenderFail(SplashImageView.this, 50009, e);
                }
            }
        }).start(data.getSrc());
    }

    @Override
    protected void startAnimation() {
    }
}
