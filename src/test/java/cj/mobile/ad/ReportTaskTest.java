/*
 * Tests that each delayed reward report task posts one JSON report to the reward URL, here a local
 * MockWebServer. The report must carry the owner's placement, user, extend and request ids and a
 * matching sign. setUp points the static AdUrls.rewardUrl at this test's server and sets the app
 * key before any task runs. assertReport runs a task on the calling thread, takes the one request
 * that arrives and checks each field.
 */
package cj.mobile.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cj.mobile.core.AdUrls;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The delayed reward reports: the owners of the merged ReportTask and RewardReportTask, and TopOn's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportTaskTest {
    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The URL is a static, so it is set again for each test; otherwise a report would go to
        // the URL left by an earlier test.
        AdUrls.rewardUrl = server.url("/reward").toString();
        AppConfig.setAppKey("k1e2y3");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Runs the task without its one-second wait and checks the report it sends. */
    private void assertReport(Runnable task, String advId, String userId, String extend, String requestId) throws Exception {
        // The interrupt flag is set first so the wait inside the task ends at once instead of
        // blocking; takeRequest then waits up to five seconds, and a null result fails the test at
        // getBody.
        Thread.currentThread().interrupt();
        task.run();
        JSONObject body = new JSONObject(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        assertEquals(advId, body.getString("adv_id"));
        assertEquals(userId, body.getString("user_id"));
        assertEquals(extend, body.getString("extend"));
        assertEquals(requestId, body.getString("request_id"));
        // The sign is expected as the MD5 of adv_id, request_id, the sent timestamp and user_id
        // joined in that order, then the literal "key". For the first owner that is md5 of "p-hx"
        // + "r-hx" + timestamp + "u-hx" + "key".
        assertEquals(SignUtil.md5(advId + requestId + body.getLong("timestamp") + userId + "key"), body.getString("sign"));
    }

    @Test
    public void eachOwnerReportsItsPlacementRequestAndMedia() throws Exception {
        assertReport(new ReportTask(new HxRewardListener(new HxAdapter().withMedia("u-hx", "e-hx"), "p-hx", "r-hx", context, null, "s-hx", null)),
                "p-hx", "u-hx", "e-hx", "r-hx");

        // For this owner, appId is expected back as adv_id and placementId as request_id, and
        // setExtra's two values as user_id and extend.
        HailiangAdManager manager = new HailiangAdManager().setExtra("u-qm", "e-qm");
        manager.appId = "p-qm";
        manager.placementId = "r-qm";
        // The activity is only built, not taken through create.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertReport(new ReportTask(new QmRewardVideoListener(manager, activity)), "p-qm", "u-qm", "e-qm", "r-qm");

        assertReport(new ReportTask(new RewardAdListener(new ZyAdLoader().setReportParams("u-zy", "e-zy"), "p-zy", "r-zy", context, null, "s-zy", null)),
                "p-zy", "u-zy", "e-zy", "r-zy");
    }

    @Test
    public void eachRewardOwnerReportsItsPlacementRequestAndMedia() throws Exception {
        // Here the placement id is the sixth constructor argument and the request id the third;
        // the check shows which report field each ends up in.
        RewardVideoLoadListener ks = new RewardVideoLoadListener(new KsAdLoader().setSourceInfo("u-ks", "e-ks"), "s-ks", "r-ks", null, context, "p-ks", null);
        assertReport(new RewardReportTask(new RewardAdInteractionListener(ks)), "p-ks", "u-ks", "e-ks", "r-ks");

        AdSlot2 slot = new AdSlot2().setIds("u-sup", "e-sup");
        assertReport(new RewardReportTask(new RewardAdAdapter(slot, context, "p-sup", "r-sup", null, null)), "p-sup", "u-sup", "e-sup", "r-sup");

        GdtAdLoader gdt = new GdtAdLoader().withAppIdAndPosId("u-gdt", "e-gdt");
        assertReport(new RewardReportTask(new RewardVideoListener(gdt, "s-gdt", "r-gdt", null, context, "p-gdt", null)), "p-gdt", "u-gdt", "e-gdt", "r-gdt");

        // TopOn's delayed report: the same order as its immediate report in onReward
        RewardVideoAdapterListener tk = new RewardVideoAdapterListener(new AdLoader().setOwner("u-tk", "e-tk"), "s-tk", "r-tk", null, context, "p-tk", null);
        // DelayedReporter takes the listener directly, not wrapped in an interaction listener or
        // adapter.
        assertReport(new DelayedReporter(tk), "p-tk", "u-tk", "e-tk", "r-tk");
    }
}
