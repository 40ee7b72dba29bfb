/*
 * Drives one interstitial screen. init reads the ad, slot and config that
 * InteractionMessageHandler holds under advertKey, fills the activity's views through the
 * InteractionCallback, and downloads the main image and the optional icon. closable decides
 * canBackPressed and becomes true on a close tap or a failed image. destroyed, set by onDestroy,
 * stops late image callbacks from touching the screen.
 */
package com.torvalia.ptgapi.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.torvalia.adsdk.lib.helper.CallManager;
import com.torvalia.adsdk.lib.helper.interfaces.InteractionCallback;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.InterstitialConfig;
import com.torvalia.adsdk.lib.utils.img.DownloadImageTask;
import com.torvalia.adsdk.lib.utils.rp.RpHelper;
import com.torvalia.ptgapi.component.interaction.InteractionMessageHandler;

/**
 * Renders the interstitial of PtgInteractionActivity from what InteractionMessageHandler keeps under
 * its key: the image (shown: onAdShow), the advertiser's icon and the title; a click on the image or
 * the bar goes through; the close button (back does nothing before it) closes.
 */
public class PtgInteractionHelper {
    /**
     * Written from click and download callbacks and read by canBackPressed and the callbacks;
     * volatile makes each write visible to any thread that reads it.
     */
    private volatile boolean closable, destroyed;

    public void init(final Activity activity, final String advertKey, final InteractionCallback callback) {
        final InteractionMessageHandler handler = InteractionMessageHandler.getInstance();
        final Ad ad = handler.getAdvertInfo(advertKey);
        // With no ad under the key, the activity finishes without setting a content view or
        // reporting anything.
        if (ad == null) {
            activity.finish();
            return;
        }
        InterstitialConfig config = handler.getInterstitialConfig(advertKey);
        // A missing config falls back to screen type 0.
        callback.setContentView(config == null ? 0 : config.getScreenType());
        callback.getAdvertTitleTv().setText(ad.getTitle());
        // One listener serves both the image and the bar: it reports the click to the handler,
        // records click data for the tapped view, then passes the click to CallManager with the
        // slot.
        View.OnClickListener click = v -> {
            handler.onAdClicked(advertKey);
            RpHelper.buildCDt(v, ad, CallManager.CLICK_TAP);
            CallManager.callViewClick(activity, ad, handler.getAdSlot(advertKey));
        };
        RpHelper.setTLi(callback.getAdvertIv());
        callback.getAdvertIv().setOnClickListener(click);
        callback.getAdvertBarLayout().setOnClickListener(click);
        callback.getAdvertCloseIv().setOnClickListener(v -> {
            // closable is set before backPressed so that canBackPressed lets this close through.
            closable = true;
            callback.backPressed();
        });
        new DownloadImageTask(activity, new DownloadImageTask.Callback() {
            @Override
            public void onLoad(Bitmap bitmap) {
                if (bitmap == null) {
                    // A null bitmap counts as a failed download.
                    onError(null);
                } else if (!destroyed) {
                    callback.getAdvertIv().setImageBitmap(bitmap);
                    RpHelper.buildIDt(callback.getRootAdvertLayout(), ad);
                    handler.onAdShow(advertKey);
                }
            }

            @Override
            public void onError(Exception e) {
                if (!destroyed) {
                    handler.onRenderError(advertKey, 50007, "资源下载异常!");
                    // A failed image reports render error 50007 and closes the screen, again
                    // setting closable first so the back press goes through.
                    closable = true;
                    callback.backPressed();
                }
            }
        }).start(ad.getSrc());
        // The icon is optional: without ext or with an empty icon nothing is downloaded, and a
        // failed icon download is ignored.
        if (ad.getExt() != null && !TextUtils.isEmpty(ad.getExt().getIcon())) {
            new DownloadImageTask(activity, new DownloadImageTask.Callback() {
                @Override
                public void onLoad(Bitmap bitmap) {
                    callback.getAdvertLogoIv().setImageBitmap(bitmap);
                }

                @Override
                public void onError(Exception e) {
                }
            }).start(ad.getExt().getIcon());
        }
    }

    public boolean canBackPressed() {
        return closable;
    }

    public void onDestroy() {
        destroyed = true;
    }
}
