/*
 * Robolectric test of the splash view, run against an image ad inside a container on a plain
 * activity. After renderAdView, the test waits for the show callback and checks that the ad is
 * marked as exposed. It then clicks the ad and advances the main looper's clock to watch the
 * seconds countdown fall. Finally it checks that the countdown ends in onAdTimeOver with the
 * counter cleared, and that a tracking report with "exposure":5 reaches PtgAdServer.
 */
package com.torvalia.ptgapi.component.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvalia.PtgTests;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.ptgapi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.PtgAdServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashViewTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void showsItsAdCountsDownAndEnds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        SplashView splash = new SplashView(activity);
        splash.setAdSlot(new AdSlot.Builder().build());
        // The listener is set before renderAdView, so the show callback is recorded.
        splash.setAdInteractionListener(new PtgSplashAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClicked() {
                events.add("click");
            }

            @Override
            public void onAdSkip() {
                events.add("skip");
            }

            @Override
            public void onAdTimeOver() {
                events.add("timeOver");
            }
        });
        container.addView(splash);
        Ad ad = PtgTests.imageAd();
        splash.renderAdView(ad, container, activity);
        PtgTests.await(() -> events.contains("show"));
        // Showing the splash also marks the ad itself as exposed.
        assertTrue(ad.isAdExposed());
        TextView seconds = splash.findViewById(R.id.ptgSplashSec);
        // The counter text is trimmed before parsing, so surrounding spaces do not break parseInt.
        int left = Integer.parseInt(seconds.getText().toString().trim());

        ((ViewGroup) splash.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("click", events.get(1));
        // idleFor moves the paused main looper forward by 2 seconds and runs the delayed tasks due
        // in that time. The counter must drop by one per second: for example, 5 becomes 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(left - 2, Integer.parseInt(seconds.getText().toString().trim()));
        // Four more seconds, six in all, run the countdown out. onAdTimeOver is then the third
        // event, so no skip came before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("timeOver", events.get(2));
        // When time is over, the counter text is cleared to an empty string.
        assertEquals("", seconds.getText().toString());
        PtgTests.await(() -> PtgAdServer.REPORTS.stream().anyMatch(r -> r.startsWith("/track") && r.contains("\"exposure\":5")));
    }
}
