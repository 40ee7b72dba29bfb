/*
 * Tests CJRenderNative self-rendered ads: the placement's winner supplies the title, button text
 * and image URL through the getters. transformView takes the app's own layout and clickable views
 * and returns that same layout. Attaching it reports show, and a click on a registered button
 * reports click. Both the win and loss reports are checked to name the winning network, its slot
 * and the placement.
 */
package cj.mobile;

import static cj.mobile.SdkTests.idle;
import static cj.mobile.SdkTests.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cj.mobile.listener.CJRenderListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInAds;

/** CJRenderNative: the winner's texts through the getters, and transformView's show and click, reported under its network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CJRenderNativeTest {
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
    public void theWinnersTextsAndTransformViewReportItsShowAndClick() throws Exception {
        // One waterfall ks entry and one qm bid entry; only qm_rn is given a price, 300.
        server.placement("rn_test", "{\"rId\":\"rn\",\"data\":[{\"plat\":\"ks\",\"id\":\"5001\",\"sort\":200}],\"bid\":[{\"plat\":\"qm\",\"id\":\"qm_rn\",\"sort\":100}]}");
        StandInAds.fill("qm_rn", 300);
        CJRenderNative ad = new CJRenderNative();
        ad.loadAd(activity, "rn_test", new CJRenderListener() {
            public void onLoad() { events.add("load"); }
            public void onShow() { events.add("show"); }
            public void onClick() { events.add("click"); }
            public void onError(String code, String message) { events.add(code); }
        });
        idle(() -> !events.isEmpty());
        // Only load so far: show is expected to wait until the transformed view is attached.
        assertEquals("[load]", events.toString());
        // The title is expected from the qm ad, so the qm bid won this placement.
        assertEquals("Hailiang Ad", ad.getTitle());
        assertEquals("去查看", ad.getButtonText());
        // The image URL comes through unchanged from StandInAds.imageUrl.
        assertEquals(StandInAds.imageUrl, ad.getImgUrl());

        FrameLayout own = new FrameLayout(activity);
        Button button = new Button(activity);
        own.addView(button);
        // The button is passed as a clickable view, and clicking it later reports onClick.
        View shown = ad.transformView(activity, own, Collections.singletonList(button));
        // No wrapper view is returned: the app's own layout is handed back.
        assertSame(own, shown);
        activity.setContentView(shown);
        button.performClick();
        // Waits until at least one win report and one loss report have been received.
        idle(() -> server.received("winStatsUrl").size() + server.received("loseStatsUrl").size() >= 2);
        assertEquals("[load, show, click]", events.toString());
        // Both reports are checked for the winner's plat, slot id and placement id.
        for (String report : new String[]{server.received("winStatsUrl").get(0), server.received("loseStatsUrl").get(0)}) {
            JSONObject json = new JSONObject(report);
            assertEquals("qm", json.getString("plat"));
            assertEquals("qm_rn", json.getString("p_id"));
            assertEquals("rn_test", json.getString("ad_id"));
        }
    }
}
