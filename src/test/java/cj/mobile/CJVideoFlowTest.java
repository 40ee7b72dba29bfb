/*
 * Tests CJVideoFlow draw ads: the winning network's view is handed to onLoad, and flow.platform
 * records that network. Once the app attaches the view, show and video start are reported, the
 * clock moves the video to its end, and a click follows. The win report is checked against the
 * placement, the slot and the request id from getRequestId.
 */
package cj.mobile;

import static cj.mobile.SdkTests.idle;
import static cj.mobile.SdkTests.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cj.mobile.listener.CJVideoFlowListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInAds;

/** CJVideoFlow: the draw ad of the winning network is handed over, shown, and its video events forwarded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CJVideoFlowTest {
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
    public void handsOverTheCsjDrawAdShowsItAndForwardsItsVideo() throws Exception {
        // Two waterfall entries with no bid list; csj sorts first at 300 and is expected to win.
        server.placement("vf_test", "{\"rId\":\"vf\",\"data\":[{\"plat\":\"csj\",\"id\":\"csj_vf\",\"sort\":300},{\"plat\":\"ks\",\"id\":\"6001\",\"sort\":200}]}");
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        View[] ad = new View[1];
        CJVideoFlow flow = new CJVideoFlow();
        flow.loadAd(activity, "vf_test", 720, 1280, new CJVideoFlowListener() {
            public void onLoad(View view) { ad[0] = view; events.add("load"); }
            // "show?" would appear if onShow were given a view other than the one from onLoad.
            public void onShow(View view) { events.add(view == ad[0] ? "show" : "show?"); }
            public void onClick(View view) { events.add("click"); }
            public void onError(String code, String message) { events.add(code); }
            public void onVideoStart(View view) { events.add("start"); }
            public void onVideoPaused(View view) { events.add("pause"); }
            public void onVideoResume(View view) { events.add("resume"); }
            public void onVideoCompleted(View view) { events.add("end"); }
        });
        idle(() -> !events.isEmpty());
        assertEquals("[load]", events.toString());
        // platform is read directly and names the network whose ad was handed over.
        assertEquals("csj", flow.platform);
        assertEquals("CSJ Ad", ((TextView) ad[0]).getText().toString());

        container.addView(ad[0]);
        // Attaching the view is expected to produce show and start.
        idle(() -> events.size() >= 3);
        // One video step of clock time ends the video before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAds.STEP_MS));
        ad[0].performClick();
        idle(() -> events.size() >= 5 && !server.received("winStatsUrl").isEmpty());
        assertEquals("[load, show, start, end, click]", events.toString());
        JSONObject show = new JSONObject(server.received("winStatsUrl").get(0));
        assertEquals("csj", show.getString("plat"));
        assertEquals("vf_test", show.getString("ad_id"));
        assertEquals("csj_vf", show.getString("p_id"));
        // The r_id in the win report matches the request id the flow gives out.
        assertEquals(flow.getRequestId(), show.getString("r_id"));
    }
}
