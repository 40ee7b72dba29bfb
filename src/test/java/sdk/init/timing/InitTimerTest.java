/*
 * Robolectric test of the singleton InitTimer. The test starts the timer and times the LOAD_D
 * stage for at least 40 ms. It then starts REMOTE_INIT without ending it and calls finish. The
 * trace logged under the tag StandInAds is read back, and its opt_ct_<stage>=<ms> values are
 * checked against the timings.
 */
package sdk.init.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitTimerTest {

    @Test
    public void stagesAreTimedAndReportedOnFinish() throws Exception {
        InitTimer timer = InitTimer.getInstance();
        timer.start();
        timer.startStage(InitTimer.InitStages.LOAD_D);
        // The sleep guarantees that LOAD_D lasts at least 40 ms, which is the lower bound asserted
        // below.
        Thread.sleep(40);
        timer.endStage(InitTimer.InitStages.LOAD_D);
        // This stage is never ended, and its reported cost must be 0.
        timer.startStage(InitTimer.InitStages.REMOTE_INIT);
        timer.finish(RuntimeEnvironment.getApplication());

        String trace = awaitTrace();
        long loadD = cost(trace, "loadD");
        assertTrue(trace, loadD >= 40);
        // The whole init (sdkInit) cannot take less time than one of its stages.
        assertTrue(trace, cost(trace, "sdkInit") >= loadD);
        assertEquals(trace, 0, cost(trace, "remoteInit"));
    }

    /**
     * The trace can appear after finish returns, so the log is polled up to 300 times at 10 ms
     * intervals (about 3 s). If no trace appears, the test fails.
     */
    private static String awaitTrace() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandInAds")) {
                if (item.msg.contains("SDK_INIT_TRACE")) {
                    return item.msg;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no SDK_INIT_TRACE");
    }

    private static long cost(String trace, String stage) {
        // Only the first match is used. For example, "opt_ct_loadD=42" gives 42. A missing stage
        // fails the assertion, with the trace as the message.
        Matcher m = Pattern.compile("opt_ct_" + stage + "=(\\d+)").matcher(trace);
        assertTrue(trace, m.find());
        return Long.parseLong(m.group(1));
    }
}
