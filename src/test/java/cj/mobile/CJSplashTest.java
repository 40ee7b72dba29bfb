/*
 * Tests CJSplash's two steps, loadAd and then showAd into the app's container, and the win and
 * loss notices sent after the bid. In the first test two bid entries with equal sort compete on
 * price. The winner's view is shown and clicked, and after the splash time it closes and leaves
 * the container. The notices are read back from the StandInAds log. The second test calls showAd
 * with no load before it.
 */
package cj.mobile;

import static cj.mobile.SdkTests.idle;
import static cj.mobile.SdkTests.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import cj.mobile.listener.CJSplashListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.StandInAds;

/** The splash job: the auction's winner shown into the app's container, its events, the notices of the bid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CJSplashTest {
    private final List<String> events = new ArrayList<>();
    private final CJSplashListener listener = new CJSplashListener() {
        public void onLoad() { events.add("load"); }
        public void onShow() { events.add("show"); }
        public void onClick() { events.add("click"); }
        public void onClose() { events.add("close"); }
        public void onError(String code, String message) { events.add(code); }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = SdkTests.start();
    }

    @After
    public void tearDown() {
        SdkTests.stop();
    }

    @Test
    public void theHigherBidIsShownAndTheLowerGetsItsLossNotice() throws Exception {
        server.placement("t_splash", "{\"rId\":\"r-splash\",\"data\":[],"
                + "\"bid\":[{\"plat\":\"gdt\",\"id\":\"gdt_s\",\"sort\":100},{\"plat\":\"bd\",\"id\":\"bd_s\",\"sort\":100}]}");
        StandInAds.fill("gdt_s", 300);
        StandInAds.fill("bd_s", 500);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        CJSplash splash = new CJSplash();
        splash.loadAd(activity, "t_splash", 1080, 1920, listener);
        idle(() -> events.contains("load"));
        splash.showAd(activity, container);
        idle(() -> events.contains("show"));
        // The winner's view is expected as the container's first child.
        TextView ad = (TextView) container.getChildAt(0);
        assertEquals("Baidu Ad", ad.getText().toString());
        ad.performClick();
        // Moving the clock by SPLASH_MS lets the splash run out, and close is expected after the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAds.SPLASH_MS));
        assertEquals(List.of("load", "show", "click", "close"), events);
        // Closing removes the ad view from the app's container.
        assertEquals(0, container.getChildCount());

        List<String> notices = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandInAds")) {
            // Keeps win and loss lines only, cut at " {" so the price details after the slot id do
            // not enter the comparison.
            if (item.msg.contains(" win ") || item.msg.contains(" loss ")) notices.add(item.msg.replaceAll(" \\{.*", ""));
        }
        // The lower bidder gdt gets its loss notice before the winner bd gets its win notice.
        assertEquals(List.of("GDT: loss gdt_s", "Baidu: win bd_s"), notices);
    }

    @Test
    public void showBeforeLoadIsRefused() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        CJSplash splash = new CJSplash();
        // The listener is set through setListener, because without loadAd no listener would reach
        // the refusal.
        splash.setListener(listener);
        splash.showAd(activity, container);
        idle(() -> !events.isEmpty());
        // A show with nothing loaded ends in CJ-10007 and no show event.
        assertEquals(List.of("CJ-10007"), events);
    }
}
