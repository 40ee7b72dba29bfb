/*
 * Plugs LYSplashAdapter into the WM splash as the custom adapter for slot "wm_ly", mapped to the
 * SDK placement "ly_splash", and checks that the SDK's auction result returns as load, eCPM, show,
 * click and close events. A second test calls the adapter directly with a laid-out container and
 * checks that the splash it creates takes the container's pixel size. Both tests use the activity
 * from SdkTests.start, and listener callbacks append to the shared events list.
 */
package cj.mobile.help.tobid;

import static cj.mobile.SdkTests.await;
import static cj.mobile.SdkTests.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import cj.mobile.SdkTests;
import cj.mobile.wm.appsdkdex.WMDexAdHelper;
import cj.mobile.wm.appsdkdex.ads.WMAdSplashad;
import cj.mobile.wm.common.Ilistener.XAdSplashListener;
import cj.mobile.wm.common.bean.WMAdSlot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInAds;

/** LYSplashAdapter as ToBid's custom splash network: the SDK's splash auction is loaded, bid at its price, and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LYSplashAdapterTest {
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
    public void theSdksSplashLoadsBidsItsPriceAndShows() throws Exception {
        // An empty waterfall leaves the single bid network as the only source of an ad.
        server.placement("ly_splash", "{\"rId\":\"r-ly\",\"mId\":1000,\"data\":[],\"bid\":[{\"plat\":\"gdt\",\"id\":\"gdt_ly\",\"sort\":100}]}");
        StandInAds.fill("gdt_ly", 500);
        // Must precede constructing WMAdSplashad, whose construction alone starts the load, as the
        // await below shows.
        WMAdSplashad.setCustomAdapter("wm_ly", LYSplashAdapter.class.getName(), "ly_splash");
        // Static field, set before construction so the load has an activity.
        WMDexAdHelper.activity = activity;
        WMAdSplashad splash = new WMAdSplashad(new WMAdSlot.Builder().setSlotId("wm_ly").builder(), new XAdSplashListener() {
            public void onAdRequest() { events.add("load"); }
            public void onNoAd(String msg) { events.add("no ad " + msg); }
            public void onExposure() { events.add("show"); }
            public void onClick() { events.add("click"); }
            public void onAdDismissed() { events.add("close"); }
            public void onAdZoomOut() { }
            public void onAdZoomOutClick() { }
            public void onAdZoomOutDismissed() { }
        });
        await(() -> !events.isEmpty());
        assertEquals("[load]", events.toString());
        assertEquals(450, splash.getECPM());
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splash.show(container);
        await(() -> events.contains("show"));
        ((TextView) container.getChildAt(0)).performClick();
        await(() -> events.contains("close"));
        assertEquals("[load, show, click, close]", events.toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aMeasuredContainerIsLoadedAtItsSizeInPixels() throws Exception {
        server.placement("ly_splash", "{\"rId\":\"r-ly\",\"data\":[{\"plat\":\"gdt\",\"id\":\"gdt_ly\",\"sort\":100}]}");
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Idling the main looper runs layout, so the container has a real size before the load
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container.getWidth() > 0);
        LYSplashAdapter adapter = new LYSplashAdapter();
        adapter.loadAd(activity, container, new HashMap<>(), Map.of("placementId", "ly_splash"));
        // The splash's width and height must equal the container's measured pixels.
        assertEquals(container.getWidth() + "x" + container.getHeight(), adapter.splashAd.width + "x" + adapter.splashAd.height);
        adapter.destroyAd();
    }
}
