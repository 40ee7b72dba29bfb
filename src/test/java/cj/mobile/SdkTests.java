package cj.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cj.mobile.core.AppConfig;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.AdServer;
import standin.StandInAds;

/** The ad SDK in a test as in a fresh process: the ad-server stand-in, no settings or config of an earlier test, init. */
public final class SdkTests {
    public static AdServer server;

    private SdkTests() {
    }

    /** The stand-ins' settings cleared, the ad server up, init not run yet; an activity to show ads in. */
    public static Activity fresh() throws Exception {
        StandInAds.reset();
        server = AdServer.start();
        // The static config and retry index outlive a test; they are cleared so init runs as in a
        // new process.
        CJMobileAd.configJson = null;
        AppConfig.retryIndex = 0;
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** fresh(), then CJMobileAd.init with the app's key, run until it has succeeded. */
    public static Activity start() throws Exception {
        Activity activity = fresh();
        // The listener is null, so there is no callback to wait on.
        CJMobileAd.init(RuntimeEnvironment.getApplication(), "ycy1187", null);
        // Init counts as done once retryIndex reaches 2.
        idle(() -> AppConfig.retryIndex == 2);
        return activity;
    }

    public static void stop() {
        server.stop();
        StandInAds.reset();
    }

    /** Runs the main looper, its clock moved on 100 ms a round, until done (at most 300 rounds). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        run(done, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
    }

    /** Runs what is due on the main looper, its clock left standing, until done (at most 300 rounds). */
    public static void idle(BooleanSupplier done) throws InterruptedException {
        run(done, shadowOf(Looper.getMainLooper())::idle);
    }

    private static void run(BooleanSupplier done, Runnable round) throws InterruptedException {
        // 300 rounds with 10 ms sleeps is about 3 s of wall time, and with await the looper clock
        // moves on 30 s.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            round.run();
            // The sleep gives background threads time to post their results to the main looper.
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
