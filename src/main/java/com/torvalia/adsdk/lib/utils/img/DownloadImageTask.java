package com.torvalia.adsdk.lib.utils.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torvalia.adsdk.lib.utils.MainLooper;
import com.torvalia.adsdk.lib.utils.NetWorkUtils;

/** Downloads an image in the background and hands the bitmap (null: not an image) to the callback on the main thread. */
public class DownloadImageTask {
    private final Callback callback;

    /**
     * The context is not kept.
     */
    public DownloadImageTask(Context context, Callback callback) {
        this.callback = callback;
    }

    /** Downloads the first url. */
    public void start(final String... urls) {
        NetWorkUtils.execute(() -> {
            try {
                // Later urls are ignored. With no urls at all, the index error is caught and
                // reaches onError.
                byte[] data = NetWorkUtils.request(urls[0], null);
                final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                MainLooper.getInstance().post(() -> callback.onLoad(bitmap));
            } catch (final Exception e) {
                MainLooper.getInstance().post(() -> callback.onError(e));
            }
        });
    }

    public interface Callback {
        void onLoad(Bitmap bitmap);

        void onError(Exception e);
    }
}
