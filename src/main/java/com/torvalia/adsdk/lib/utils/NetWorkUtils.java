/*
 * Runs background work on one shared pool and sends blocking HTTP requests with it. request does
 * network I/O on the calling thread, so it belongs on the pool, since Android forbids network
 * calls on the main thread. report turns each tracking url into its own pool task.
 */
package com.torvalia.adsdk.lib.utils;

import android.text.TextUtils;

import com.torvalia.adsdk.lib.core.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetWorkUtils {
    /**
     * A cached pool makes threads on demand and reuses idle ones with no upper bound, so a burst
     * of urls may start one thread per url.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /** Whether the device goes through an HTTP proxy. */
    public static boolean getPxy() {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    /** GETs the url (body null) or POSTs the JSON body to it; the reply, or an IOException unless it is 2xx. */
    public static byte[] request(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // The user agent comes from SdkConfig.deviceInfo once that is filled in; before that,
            // HttpURLConnection sends its own default.
            if (SdkConfig.deviceInfo != null && !TextUtils.isEmpty(SdkConfig.deviceInfo.getUa())) {
                connection.setRequestProperty("User-Agent", SdkConfig.deviceInfo.getUa());
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Integer division groups the status codes: 204/100 is 2 and passes, while 302/100 is
            // 3 and throws.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop; each chunk is
                // appended as it comes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return reply.toByteArray();
        } finally {
            // Runs on success and on every throw alike, so the connection is always let go.
            connection.disconnect();
        }
    }

    /** GETs each tracking url in the background; failures are dropped. */
    public static void report(List<String> urls) {
        // A null list is a no-op; an empty one starts no task.
        if (urls == null) {
            return;
        }
        for (final String url : urls) {
            execute(() -> {
                try {
                    // Each url is fetched as a GET, and its reply body is thrown away.
                    request(url, null);
                } catch (IOException ignored) {
                }
            });
        }
    }
}
