/*
 * Tests CJNativeExpress feed loading against placements set on the ad server, with chosen prices
 * filled in through StandInAds. The listener records events, and the test checks which network's
 * view reaches loadSuccess. In the first test that view is attached so its show is reported, and
 * it is then clicked so its click and win report arrive. The second test checks that the bid list
 * is worked through even when the concurrency is smaller than the list.
 */
package cj.mobile;

import static cj.mobile.SdkTests.await;
import static cj.mobile.SdkTests.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cj.mobile.listener.CJNativeExpressListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInAds;

/** A feed placement run through CJNativeExpress: the winner's view handed to loadSuccess, shown and clicked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CJNativeExpressTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // start() runs init with "ycy1187" and waits until it has finished, so the placement
        // request can be made.
        activity = SdkTests.start();
    }

    @After
    public void tearDown() {
        SdkTests.stop();
    }

    @Test
    public void theWinnersViewIsHandedToLoadSuccessAndItsShowAndClickReachTheListener() throws Exception {
        // Two waterfall entries and two bid entries, with concurrency 3; only ks slot 9003 is
        // given a price here.
        server.placement("ycy_feed", "{\"rId\":\"r1\",\"con\":3,\"mId\":500,"
                + "\"data\":[{\"plat\":\"csj\",\"id\":\"csj_n\",\"sort\":240},{\"plat\":\"gdt\",\"id\":\"gdt_n\",\"sort\":210}],"
                + "\"bid\":[{\"plat\":\"ks\",\"id\":\"9003\",\"sort\":200},{\"plat\":\"bd\",\"id\":\"bd_n\",\"sort\":170}]}");
        // Slot 9003 fills at a price of 900; the test expects its ks view to win.
        StandInAds.fill("9003", 900);
        List<View> views = new ArrayList<>();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        new CJNativeExpress().loadAd(activity, 600, 0, "ycy_feed", new CJNativeExpressListener() {
            // The view is added to the container inside loadSuccess, and the test expects show to
            // follow once it is attached.
            public void loadSuccess(View view) { events.add("load"); views.add(view); container.addView(view); }
            public void onShow(View view) { events.add("show"); }
            public void onClick(View view) { events.add("click"); }
            public void onClose(View view) { events.add("close"); }
            public void onError(String code, String message) { events.add("error " + code); }
        });
        // await moves the clock 100 ms each round, so timed steps of the load can run; an error
        // event also ends the wait so the asserts below report it.
        await(() -> events.contains("show") || events.toString().contains("error"));
        // The winning view is expected to be a TextView that reads "KS Ad", which shows ks won
        // over the other entries.
        assertEquals("KS Ad", ((TextView) views.get(0)).getText().toString());
        views.get(0).performClick();
        // Waits for the click and also for the win report, which arrives over HTTP after the
        // click.
        await(() -> events.contains("click") && !server.received("winStatsUrl").isEmpty());
        // Exactly load, show and click in this order, with no close or error events.
        assertEquals("[load, show, click]", events.toString());
        assertTrue(server.received("winStatsUrl").get(0).contains("\"plat\":\"ks\""));
    }

    @Test
    public void aBidListLongerThanItsConcurrencyIsWalkedToTheEndBeforeTheTimeout() throws Exception {
        // Concurrency 1 with two bid entries: the lower-sorted bd entry has to be loaded after ks
        // for its price to count.
        server.placement("ycy_feed", "{\"rId\":\"r2\",\"con\":1,\"data\":[],"
                + "\"bid\":[{\"plat\":\"ks\",\"id\":\"9003\",\"sort\":200},{\"plat\":\"bd\",\"id\":\"bd_n\",\"sort\":170}]}");
        // ks bids 500 and bd bids 900, so bd is expected to win even though ks sorts higher.
        StandInAds.fill("9003", 500);
        StandInAds.fill("bd_n", 900);
        List<View> views = new ArrayList<>();
        new CJNativeExpress().loadAd(activity, 600, 0, "ycy_feed", new CJNativeExpressListener() {
            public void loadSuccess(View view) { views.add(view); }
            public void onShow(View view) { }
            public void onClick(View view) { }
            public void onClose(View view) { }
            public void onError(String code, String message) { events.add("error " + code); }
        });
        // idle leaves the clock standing, so no timeout can fire; the result has to come from both
        // bids finishing.
        SdkTests.idle(() -> !views.isEmpty() || !events.isEmpty());
        // "Baidu Ad" is the bd entry's view, so the higher price won over the higher sort.
        assertEquals("Baidu Ad", ((TextView) views.get(0)).getText().toString());
    }
}
