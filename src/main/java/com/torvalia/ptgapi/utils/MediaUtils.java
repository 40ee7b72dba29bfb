/*
 * Takes a frame from a video on a background thread through NetWorkUtils.execute, then posts the
 * bitmap, or null on any failure, to the listener through MainLooper.
 */
package com.torvalia.ptgapi.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.torvalia.adsdk.lib.utils.MainLooper;
import com.torvalia.adsdk.lib.utils.NetWorkUtils;

import java.util.HashMap;

public class MediaUtils {
    /** The first frame of a video (null when it cannot be read), on the main thread. */
    public static void getImageForVideo(final String url, final OnLoadVideoImageListener listener) {
        NetWorkUtils.execute(() -> {
            Bitmap frame = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // The map form of setDataSource accepts a network url; the empty map adds no
                // request headers.
                retriever.setDataSource(url, new HashMap<>());
                // Any exception from the source or the frame read is swallowed and leaves frame
                // null.
                frame = retriever.getFrameAtTime();
            } catch (Exception ignored) {
            } finally {
                try {
                    // release runs in finally so the retriever is freed on both paths, and any
                    // failure of its own is ignored.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            // Copied into a final local because the lambda posted below can capture only
            // effectively final values.
            final Bitmap bitmap = frame;
            MainLooper.getInstance().post(() -> listener.onLoadImage(bitmap));
        });
    }

    public interface OnLoadVideoImageListener {
        void onLoadImage(Bitmap bitmap);
    }
}
