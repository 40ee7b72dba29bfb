package com.torvalia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.torvalia.adsdk.lib.core.AdSourceParser;
import com.torvalia.adsdk.lib.core.SdkConfig;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdSlot;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.PtgAdServer;

/** Shared by the PTG tests: the stand-in ad server, waiting for background work, ads from JSON. */
public final class PtgTests {
    /**
     * One server serves the whole test run. It is started on first use and never stopped here.
     */
    private static HttpServer server;

    /** Starts the stand-in PTG ad server (once) and points the SDK at it; its base url. */
    public static String server() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port.
            server = PtgAdServer.start(0);
        }
        // Sets SdkConfig.serverUrl on every call, not only the first, and returns that base url.
        return SdkConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs the main looper, to which the SDK's background work posts, until done. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Tries up to 500 rounds of 10 ms, about 5 s. The assert after the loop turns a timeout
        // into a failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The ad of a reply that holds just this ad object. */
    public static Ad ad(String adJson) {
        // Wraps the ad in a one-entry "ad" array and parses it with an empty slot. A reply the
        // parser rejects leaves adObject null, and this throws.
        return AdSourceParser.parse("{\"ad\":[" + adJson + "]}", new AdSlot.Builder().build()).adObject.getAd().get(0);
    }

    /** An image ad whose picture the stand-in server serves. */
    public static Ad imageAd() throws IOException {
        // The click url keeps the __CT__ placeholder. The feed test expects it to reach the server
        // as ct=0.
        return ad("{\"title\":\"T\",\"style\":\"5\",\"mime\":\"image/png\",\"src\":\"" + server() + "/ptg/ad.png\","
                + "\"imp_tracking\":[\"" + server() + "/ptg/imp\"],\"click_tracking\":[\"" + server() + "/ptg/clk?ct=__CT__\"]}");
    }
}
