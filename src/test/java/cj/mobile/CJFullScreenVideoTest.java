/*
 * A Robolectric test of CJFullScreenVideo on a placement with two data entries and two bid
 * entries, where only the ks bid entry is filled through StandInAds, with 900. It expects a single
 * load before showing, then the whole sequence up to close, and a win report on the test server
 * that names ks.
 */
package cj.mobile;

import static cj.mobile.SdkTests.await;
import static cj.mobile.SdkTests.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import cj.mobile.listener.CJFullListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInAds;

/** A full-screen video placement through CJFullScreenVideo, from init to the winner's close. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CJFullScreenVideoTest {
    private final List<String> events = new ArrayList<>();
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
    public void theBestOfBothListsIsShownAndItsEventsReachTheListener() throws Exception {
        server.placement("ycy_full", "{\"rId\":\"r1\",\"con\":2,\"mId\":500,"
                + "\"data\":[{\"plat\":\"gdt\",\"id\":\"gdt_f\",\"sort\":280},{\"plat\":\"csj\",\"id\":\"csj_f\",\"sort\":250}],"
                + "\"bid\":[{\"plat\":\"ks\",\"id\":\"9002\",\"sort\":230},{\"plat\":\"bd\",\"id\":\"bd_f\",\"sort\":200}]}");
        StandInAds.fill("9002", 900);
        CJFullScreenVideo video = new CJFullScreenVideo();
        video.loadAd(activity, "ycy_full", new CJFullListener() {
            public void onLoad() { events.add("load"); }
            public void onShow() { events.add("show"); }
            public void onVideoStart() { events.add("start"); }
            public void onVideoEnd() { events.add("end"); }
            public void onClick() { events.add("click"); }
            public void onClose() { events.add("close"); }
            public void onError(String code, String message) { events.add("error " + code); }
        });
        // await returns at the first callback; the assertion then checks that this callback was
        // load alone, not an error.
        await(() -> !events.isEmpty());
        assertEquals("[load]", events.toString());
        video.showAd(activity);
        // Both conditions are awaited, so neither the close nor the win report is checked before
        // it has arrived.
        await(() -> events.contains("close") && !server.received("winStatsUrl").isEmpty());
        assertEquals("[load, show, start, end, close]", events.toString());
        // The first win report must name plat ks, not gdt or csj, even though those two entries
        // carry higher sort values.
        assertTrue(server.received("winStatsUrl").get(0).contains("\"plat\":\"ks\""));
    }
}
