/*
 * Caches videos as files under the app's cache directory, each named by the md5 of its URL.
 * preload downloads one on OkHttp's executor into a .part file, and only a complete download is
 * renamed into place. getProxyUrl therefore returns a local path for a finished file, and
 * otherwise the URL unchanged.
 */
package cj.mobile.videocache;

import android.content.Context;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;
import cj.mobile.core.SignUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;

/** Keeps videos in the app's cache dir: preload() fetches one in the background, getProxyUrl() plays the copy once it is there. */
public class VideoProxy {
    private final File dir;
    private final Set<String> loading = ConcurrentHashMap.newKeySet();

    VideoProxy(Context context) {
        dir = new File(context.getCacheDir(), "video-cache");
        dir.mkdirs();
    }

    File cacheFile(String url) {
        return new File(dir, SignUtil.md5(url));
    }

    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        return file.exists() ? file.getAbsolutePath() : url;
    }

    public void preload(final String url) {
        // Skips null or empty URLs and files already cached; loading.add is false for a URL
        // already being fetched, so two calls start only one download.
        if (url == null || url.equals("") || cacheFile(url).exists() || !loading.add(url)) {
            return;
        }
        AdHttpClient.getHttpClient().dispatcher().executorService().execute(() -> {
            File part = new File(dir, cacheFile(url).getName() + ".part");
            try (Response response = AdHttpClient.getHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful()) {
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // Reached only after the whole body is written, so a partial file never
                    // appears under the cache name.
                    part.renameTo(cacheFile(url));
                }
            } catch (Exception e) {
                AdLogger.logVerbose("video-cache", url + ":" + e.getMessage());
            } finally {
                // Runs on every outcome; it removes any leftover .part and frees the URL, so a
                // failed preload can be retried later.
                part.delete();
                loading.remove(url);
            }
        });
    }
}
