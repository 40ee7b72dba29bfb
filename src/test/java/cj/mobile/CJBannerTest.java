/*
 * A Robolectric test that drives CJBanner against the test server. A load before SDK init must
 * fail with CJ-10005; after init, the configured placement must load, show in an app layout and
 * report a click. The listener records events as strings in order, so the assertions check both
 * which callbacks ran and their sequence. setUp gives each test a fresh activity and clears
 * AppConfig.initDone, and tearDown stops the shared fixtures.
 */
package cj.mobile;

import static cj.mobile.SdkTests.idle;
import static cj.mobile.SdkTests.server;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cj.mobile.core.AppConfig;
import cj.mobile.listener.CJBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The banner job, from a load before init to the winner's view in the app's layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CJBannerTest {
    private final List<String> events = new ArrayList<>();
    private final CJBannerListener listener = new CJBannerListener() {
        public void onLoad() { events.add("load"); }
        public void onShow() { events.add("show"); }
        public void onClick() { events.add("click"); }
        public void onClose() { events.add("close"); }
        // Errors are recorded by their code alone, so a list such as [CJ-10005] names the failure.
        public void onError(String code, String message) { events.add(code); }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = SdkTests.fresh();
        // a fresh process: init has not run yet
        AppConfig.initDone = false;
    }

    @After
    public void tearDown() {
        SdkTests.stop();
    }

    @Test
    public void aLoadBeforeInitFailsThenTheBannerShowsInTheLayout() throws Exception {
        // One placement with a single gdt data entry and an empty bid list.
        server.placement("t_banner", "{\"rId\":\"r-banner\",\"data\":[{\"plat\":\"gdt\",\"id\":\"gdt_b\",\"sort\":200}],\"bid\":[]}");
        FrameLayout layout = new FrameLayout(activity);
        activity.setContentView(layout);
        CJBanner banner = new CJBanner();
        banner.loadAd(activity, "t_banner", 640, 100, listener);
        // initDone is false from setUp, so this load must end at once in CJ-10005 and no other
        // callback.
        assertEquals(List.of("CJ-10005"), events);

        events.clear();
        CJMobileAd.init(RuntimeEnvironment.getApplication(), "ycy1187", null);
        // The second load waits until AppConfig.retryIndex reaches 2.
        idle(() -> AppConfig.retryIndex == 2);
        banner.loadAd(activity, "t_banner", 640, 100, listener);
        idle(() -> events.contains("load"));
        banner.showAd(layout);
        idle(() -> events.contains("show"));
        // The banner is expected as the layout's first child, a FrameLayout whose first child is
        // the ad's TextView.
        TextView ad = (TextView) ((FrameLayout) layout.getChildAt(0)).getChildAt(0);
        assertEquals("GDT Ad", ad.getText().toString());
        ad.performClick();
        idle(() -> events.contains("click"));
        assertEquals(List.of("load", "show", "click"), events);
    }
}
