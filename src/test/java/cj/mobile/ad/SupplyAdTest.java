package cj.mobile.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdUrls;
import cj.mobile.core.AppConfig;
import cj.mobile.listener.CJSplashListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK's own ("sup") splash: fetched from the ad server, shown, its show reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupplyAdTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/sup")) {
                    return new MockResponse().setBody("{\"code\":1,\"data\":{\"url\":\"\",\"tp\":1,\"t_url\":\"https://example.org/t\",\"uid\":\"u7\",\"ts\":5}}");
                }
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        AdUrls.clickUrl = server.url("/sup").toString();
        AdUrls.showEventUrl = server.url("/show-event").toString();
        AdUrls.winStatsUrl = server.url("/show").toString();
        AppConfig.appId = "app1";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void idleUntil(int count) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void aSupSplashLoadsShowsAndReportsItsShow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdSlot2 slot = new AdSlot2();
        slot.loadSplash(activity, "p1", "r1", new CJSplashListener() {
            public void onLoad() { }
            public void onShow() { events.add("show"); }
            public void onClick() { }
            public void onClose() { }
            public void onError(String code, String message) { }
        }, new AdLoadCallback() {
            public void onLoadSuccess(String platform, String slotId, int price) { events.add("load " + platform + " " + price); }
            public void onError(String platform, String slotId) { events.add("error"); }
        });
        idleUntil(1);
        assertEquals("load sup 0", events.get(0));
        JSONObject request = new JSONObject(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        assertEquals("p1", request.getString("adKey"));
        assertEquals("app1", request.getString("appKey"));

        slot.showSplash(container);
        idleUntil(2);
        assertEquals("[load sup 0, show]", events.toString());
        Map<String, JSONObject> reports = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            RecordedRequest report = server.takeRequest(5, TimeUnit.SECONDS);
            reports.put(report.getPath(), new JSONObject(report.getBody().readUtf8()));
        }
        assertEquals("u7", reports.get("/show-event").getString("uid"));
        assertEquals("r1", reports.get("/show-event").getString("requestId"));
        assertEquals("sup", reports.get("/show").getString("plat"));
        assertEquals("r1", reports.get("/show").getString("r_id"));
    }
}
