/*
 * Tests AdHttpClient's reports against a MockWebServer: per-request stats buckets and their
 * one-time flush, the win and loss price reports, and the headers and body of device-info posts
 * compared with the reward report. setUp maps every stats URL and the reward URL to a path on this
 * server. It also clears the static pendingStats and fixes the AppConfig statics that each report
 * reads, so no state from another test leaks in.
 */
package cj.mobile.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdHttpClientTest {
    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
        AdUrls.requestStatsUrl = server.url("/request").toString();
        AdUrls.loadStatsUrl = server.url("/load").toString();
        AdUrls.errorStatsUrl = server.url("/error").toString();
        AdUrls.winStatsUrl = server.url("/show").toString();
        // The win report arrives under /show and the loss report under /click; the tests read them
        // by these paths.
        AdUrls.loseStatsUrl = server.url("/click").toString();
        AdUrls.rewardUrl = server.url("/reward").toString();
        AdHttpClient.pendingStats.clear();
        AppConfig.appId = "app1";
        // Reset to empty here; the show test sets its own value.
        AppConfig.userId = "";
        AppConfig.oaid = "oaid-1";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Takes the next request, checks its path and parses its JSON body; a null request after five
     * seconds fails with an exception.
     */
    private JSONObject next(String path) throws Exception {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(path, request.getPath());
        return new JSONObject(request.getBody().readUtf8());
    }

    @Test
    public void statsAreKeptPerRequestAndEachBucketIsSentOnce() throws Exception {
        // Two request stats go to r1 and one to r2. The load and error stats below are also for
        // r1, so flushing r1 has three buckets to send.
        AdHttpClient.recordRequestStat("gdt", "s1", "r1");
        AdHttpClient.recordRequestStat("ks", "s2", "r1");
        AdHttpClient.recordRequestStat("bd", "s3", "r2");
        AdHttpClient.recordLoadStat("gdt", 950, 500, "s1", "r1");
        AdHttpClient.recordErrorStat("ks", "s2", "r1", 40001);

        // Flushing r1 posts one request each to /request, /load and /error; their order is not
        // fixed, so they are keyed by path.
        AdHttpClient.flushStats(context, "p1", 300, "r1", 1234L);
        Map<String, JSONObject> sent = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            RecordedRequest recorded = server.takeRequest(5, TimeUnit.SECONDS);
            sent.put(recorded.getPath(), new JSONObject(recorded.getBody().readUtf8()));
        }
        JSONObject request = sent.get("/request");
        assertEquals("r1", request.getString("r_id"));
        assertEquals("p1", request.getString("ad_id"));
        assertEquals(1234L, request.getLong("load_complete_time"));
        // The request bucket carries no m_id, unlike the load and error buckets, which carry the
        // 300 passed to flushStats.
        assertFalse(request.has("m_id"));
        JSONArray requested = request.getJSONArray("list");
        // Both r1 request stats are listed in recorded order, so s2 is second, and the r2 stat
        // stays out.
        assertEquals(2, requested.length());
        assertEquals("s2", requested.getJSONObject(1).getString("p_id"));

        JSONObject load = sent.get("/load");
        assertEquals(300, load.getInt("m_id"));
        JSONObject loaded = load.getJSONArray("list").getJSONObject(0);
        // The cpm is sent as a string, 950 becoming "950"; the error code is likewise sent as the
        // "info" string.
        assertEquals("950", loaded.getString("cpm"));
        assertEquals("gdt", loaded.getString("plat"));

        JSONObject error = sent.get("/error");
        assertEquals(300, error.getInt("m_id"));
        assertEquals("40001", error.getJSONArray("list").getJSONObject(0).getString("info"));

        AdHttpClient.flushStats(context, "p1", 300, "r1", 1234L);
        // A second flush of r1 sends nothing within 300 ms because its buckets are gone, while
        // r2's request bucket is still pending under "requestr2".
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        assertTrue(AdHttpClient.pendingStats.containsKey("requestr2"));
    }

    @Test
    public void showAndClickReportsCarryPriceIdsAndTheAppUserWhenNoneIsGiven() throws Exception {
        AppConfig.userId = "u-app";
        // An empty user argument makes u_id fall back to AppConfig.userId; the last argument is
        // sent as p_r_id.
        AdHttpClient.reportWinPrice(context, "p1", "csj", "s1", 880, 300, "", "r1", "net-req");
        JSONObject show = next("/show");
        assertEquals("880", show.getString("cpm"));
        assertEquals(300, show.getInt("m_id"));
        assertEquals("u-app", show.getString("u_id"));
        assertEquals("net-req", show.getString("p_r_id"));
        assertEquals("app1", show.getString("app_id"));

        // A given user id is kept, and the loss report has no p_r_id field.
        AdHttpClient.reportBidLoss(context, "p1", "csj", "s1", 880, 300, "u-given", "r1");
        JSONObject click = next("/click");
        assertEquals("u-given", click.getString("u_id"));
        assertEquals("r1", click.getString("r_id"));
        assertFalse(click.has("p_r_id"));
    }

    @Test
    public void requestsCarryTheDeviceAndOnlyTheRewardReportGoesWithoutToken() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("advertId", "p1");
        // The callback does nothing; only the posted request is checked.
        AdHttpClient.postWithDeviceInfo(context, server.url("/config").toString(), params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
        RecordedRequest config = server.takeRequest(5, TimeUnit.SECONDS);
        // The token header carries the OAID set in AppConfig.
        assertEquals("oaid-1", config.getHeader("token"));
        JSONObject sent = new JSONObject(config.getBody().readUtf8());
        assertEquals("p1", sent.getString("advertId"));
        // deviceId must equal what DeviceIdHelper returns for the same context on a second call.
        assertEquals(DeviceIdHelper.getRandomId(context), sent.getString("deviceId"));
        assertEquals("a.3.3.5", sent.getString("sdkV"));

        // The arguments are timestamp, adv id, user, extend, request id and sign.
        new AdHttpClient().reportReward(context, 1700000000L, "p1", "user", "ext", "r1", "sig");
        RecordedRequest reward = server.takeRequest(5, TimeUnit.SECONDS);
        // Unlike the device-info post, the reward report has no token header.
        assertNull(reward.getHeader("token"));
        JSONObject rewardBody = new JSONObject(reward.getBody().readUtf8());
        assertEquals("p1", rewardBody.getString("adv_id"));
        assertEquals("r1", rewardBody.getString("request_id"));
        assertEquals(1700000000L, rewardBody.getLong("timestamp"));
    }
}
