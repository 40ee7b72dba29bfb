package cj.mobile;

import static cj.mobile.SdkTests.await;
import static cj.mobile.SdkTests.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import cj.mobile.ad.supply.reward.SupplyVideoActivity;
import cj.mobile.core.AdUrls;
import cj.mobile.interstitial.InterstitialLoader;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.videocache.ProxyFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInAds;

/** With every network of a placement failing and "fp" set, the SDK's own (house) splash and reward video are shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HouseAdTest {
    /**
     * Listener callbacks append their event name here; onError appends the error code instead, so
     * an unexpected failure shows up in the asserted string.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = SdkTests.start();
        // These ids match the two waterfall entries and the one bid entry of failingPlacement, so
        // every network of such a placement fails.
        for (String slot : new String[]{"gdt_h", "9107", "sig_h"}) {
            StandInAds.noFill(slot);
        }
    }

    @After
    public void tearDown() {
        SdkTests.stop();
    }

    private void failingPlacement(String id) {
        server.placement(id, "{\"rId\":\"r-" + id + "\",\"fp\":1,\"data\":[{\"plat\":\"gdt\",\"id\":\"gdt_h\",\"sort\":300},"
                + "{\"plat\":\"ks\",\"id\":\"9107\",\"sort\":200}],\"bid\":[{\"plat\":\"sig\",\"id\":\"sig_h\",\"sort\":250}]}");
    }

    @Test
    public void theHouseSplashShowsItsImageAndCountsDownToClose() throws Exception {
        failingPlacement("h_splash");
        CJSplash splash = new CJSplash();
        splash.loadAd(activity, "h_splash", 1080, 1920, new CJSplashListener() {
            public void onLoad() { events.add("load"); }
            public void onShow() { events.add("show"); }
            public void onClick() { events.add("click"); }
            public void onClose() { events.add("close"); }
            public void onError(String code, String message) { events.add(code); }
        });
        // Waits for the first event only; with every network failing it must be onLoad and not an
        // error code, which the next line checks.
        await(() -> !events.isEmpty());
        assertEquals("[load]", events.toString());
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splash.showAd(activity, container);
        await(() -> events.contains("show"));
        // The countdown starts at 5 right after the show.
        TextView countdown = container.findViewById(R.id.tv_time);
        assertEquals("5", countdown.getText().toString());
        // Nothing is clicked, so this close can only come from the countdown running out.
        await(() -> events.contains("close"));
        assertEquals("[load, show, close]", events.toString());
        // The first clickUrl report carries the placement id as adKey and the app key as appKey.
        assertTrue(server.received("clickUrl").get(0).contains("\"adKey\":\"h_splash\""));
        assertTrue(server.received("clickUrl").get(0).contains("\"appKey\":\"ycy1187\""));
        // the show is reported as the house ad's event and as the auction's win, under the same request
        await(() -> !server.received("showEventUrl").isEmpty() && !server.received("winStatsUrl").isEmpty());
        JSONObject shown = new JSONObject(server.received("showEventUrl").get(0));
        JSONObject won = new JSONObject(server.received("winStatsUrl").get(0));
        // The two reports name the request id under different keys, requestId and r_id.
        assertEquals("ycy-house-1", shown.getString("uid"));
        assertEquals("sup", won.getString("plat"));
        assertEquals(splash.getRequestId(), shown.getString("requestId"));
        assertEquals(shown.getString("requestId"), won.getString("r_id"));
    }

    @Test
    public void theHouseRewardVideoPlaysFromTheCacheAndPays() throws Exception {
        failingPlacement("h_reward");
        CJRewardVideo video = new CJRewardVideo().setMainActivity(activity).setIsPreLoad(false).setListener(new CJRewardListener() {
            public void onLoad() { events.add("load"); }
            public void onShow() { events.add("show"); }
            public void onVideoStart() { events.add("start"); }
            public void onVideoEnd() { events.add("end"); }
            public void onReward(String requestId) { events.add("reward"); }
            public void onClose() { events.add("close"); }
            public void onClick() { events.add("click"); }
            public void onError(String code, String message) { events.add(code); }
        });
        video.loadAd("h_reward");
        await(() -> !events.isEmpty());
        assertEquals("[load]", events.toString());
        String url = AdUrls.clickUrl.substring(0, AdUrls.clickUrl.indexOf('/', 8)) + "/standin/sup.mp4";
        await(() -> new File(ProxyFactory.getProxy(activity).getProxyUrl(url)).isFile()); // the load starts its download
        // showAd runs only once the cached file exists, so the page opened below can play from the
        // cache.
        video.showAd(activity);
        // Robolectric only records the started intent; the test builds the activity itself from
        // that intent.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupplyVideoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("h_reward", page.getStringExtra("cjPosId"));
        SupplyVideoActivity supply = Robolectric.buildActivity(SupplyVideoActivity.class, page).setup().get();
        // The video view was given a local file path, not the remote URL.
        String path = shadowOf(supply.videoView).getVideoPath();
        assertTrue(path, new File(path).isFile());
        assertEquals(5, supply.bean.getTs());
        // The shadow video view never plays, so completion is simulated by calling its listener
        // directly; the expected order then puts reward before end.
        shadowOf(supply.videoView).getOnCompletionListener().onCompletion(null);
        supply.closeButton.performClick();
        await(() -> events.contains("close"));
        assertEquals("[load, show, reward, end, close]", events.toString());
    }

    @Test
    public void aHouseInterstitialShownBeforeItHasLoadedShowsNothing() {
        // A fresh loader has never loaded, so show2 must not create any dialog.
        new InterstitialLoader().show2(activity);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
