package cj.mobile;

import static cj.mobile.CJSplashTest.await;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AdServer;
import standin.StandInAds;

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
        public void onError(String code, String message) { events.add(code); }
    };
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        StandInAds.reset();
        server = AdServer.start();
        // a fresh process: init has not run yet
        CJMobileAd.configJson = null;
        AppConfig.retryIndex = 0;
        AppConfig.initDone = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aLoadBeforeInitFailsThenTheBannerShowsInTheLayout() throws Exception {
        server.placement("t_banner", "{\"rId\":\"r-banner\",\"data\":[{\"plat\":\"gdt\",\"id\":\"gdt_b\",\"sort\":200}],\"bid\":[]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        activity.setContentView(layout);
        CJBanner banner = new CJBanner();
        banner.loadAd(activity, "t_banner", 640, 100, listener);
        assertEquals(List.of("CJ-10005"), events);

        events.clear();
        CJMobileAd.init(RuntimeEnvironment.getApplication(), "ycy1187", null);
        await(() -> AppConfig.retryIndex == 2);
        banner.loadAd(activity, "t_banner", 640, 100, listener);
        await(() -> events.contains("load"));
        banner.showAd(layout);
        await(() -> events.contains("show"));
        TextView ad = (TextView) ((FrameLayout) layout.getChildAt(0)).getChildAt(0);
        assertEquals("GDT Ad", ad.getText().toString());
        ad.performClick();
        await(() -> events.contains("click"));
        assertEquals(List.of("load", "show", "click"), events);
    }
}
