// Stand-in for the LY ad SDK's HTTP client (cj.mobile.zy.ad.utils.common.HttpUtil): a plain POST of a body.
package cj.mobile.zy.ad.utils.common;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtil {
    private HttpUtil() {
    }

    /** Posts the body and returns the reply's status code. */
    public static int post(String url, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
