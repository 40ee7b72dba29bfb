package cj.mobile.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cj.mobile.ad.supply.Bean;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;

import okhttp3.Request;
import okhttp3.Response;

/** Showing and opening the SDK's own ("sup") ads. */
public class AdUtil {
    /** Fetches the image off the main thread and sets it on the view. */
    public static void loadImage(Context context, final ImageView imageView, final String url) {
        if (url == null || url.equals("")) {
            return;
        }
        // The tag records which url the view wants now. When a recycled view is rebound, the older
        // bitmap is dropped at the url check below.
        imageView.setTag(url);
        // One plain thread per call and no cache, so every bind downloads again.
        new Thread(() -> {
            try (Response response = AdHttpClient.getHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                // decodeStream gives null for undecodable data, which then clears the view.
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                // The view may only be changed on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } catch (Exception e) {
                // A failure is only logged, and the view keeps what it showed.
                AdLogger.logVerbose("sup-image", url + ":" + e.getMessage());
            }
        }).start();
    }

    /** Type 0 ads only show; every other type opens something on click. */
    public static boolean isClickable(int tp) {
        return tp != 0;
    }

    /** Opens the ad's download url if it has one, else its target url (a web page or an app link). */
    public static void openAd(Context context, Bean bean) {
        String url = bean.getD_url() != null && !bean.getD_url().equals("") ? bean.getD_url() : bean.getT_url();
        if (url == null || url.equals("")) {
            return;
        }
        try {
            // NEW_TASK because the context need not be an Activity. The catch covers urls that
            // nothing can open.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            AdLogger.logVerbose("sup-open", url + ":" + e.getMessage());
        }
    }
}
