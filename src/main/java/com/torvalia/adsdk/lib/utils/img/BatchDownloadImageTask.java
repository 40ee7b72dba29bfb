/*
 * Fetches all the given urls one after another in a single pool task, decoding each one into a
 * bitmap. It then posts the whole map to the callback on the main thread in one go, so the
 * callback runs once per execute.
 */
package com.torvalia.adsdk.lib.utils.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torvalia.adsdk.lib.utils.MainLooper;
import com.torvalia.adsdk.lib.utils.NetWorkUtils;

import java.util.HashMap;
import java.util.Map;

/** Downloads several images in the background; the callback gets them by url (a url that failed maps to null). */
public class BatchDownloadImageTask {
    /**
     * Must be set before execute's task posts, because the posted lambda reads this field when it
     * runs.
     */
    private Callback callback;

    /**
     * The context is not kept.
     */
    public BatchDownloadImageTask(Context context) {
    }

    public BatchDownloadImageTask callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void execute(final String... urls) {
        NetWorkUtils.execute(() -> {
            final Map<String, Bitmap> bitmaps = new HashMap<>();
            // A repeated url is fetched again and overwrites its entry, and bytes that are not an
            // image also map to null, because decodeByteArray returns null for them.
            for (String url : urls) {
                try {
                    byte[] data = NetWorkUtils.request(url, null);
                    bitmaps.put(url, BitmapFactory.decodeByteArray(data, 0, data.length));
                } catch (Exception e) {
                    bitmaps.put(url, null);
                }
            }
            MainLooper.getInstance().post(() -> callback.onLoad(bitmaps));
        });
    }

    public interface Callback {
        void onLoad(Map<String, Bitmap> urlBitmap);
    }
}
