/*
 * Tests CJRewardVideo from load to reward: events are recorded by a shared listener and the main
 * looper is run to move the video on. In the first test the reward is checked both at the listener
 * and in the rewardUrl report, which carries the user id, extend string and placement. In the
 * second test an hx entry hands a ptg space to the PTG SDK, whose own activity plays the video and
 * is closed. The last test has every entry fail to fill and expects a single error code.
 */
package cj.mobile;

import static cj.mobile.SdkTests.idle;
import static cj.mobile.SdkTests.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.torvalia.PtgTests;
import com.torvalia.ptgapi.R;
import com.torvalia.ptgapi.activity.PtgRewardVideoActivity;
import cj.mobile.listener.CJRewardListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInAds;

/** The reward video job: load, show, the reward with its server callback; HX handing a ptg space to the PTG SDK; a placement where nothing fills. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CJRewardVideoTest {
    private final List<String> events = new ArrayList<>();
    private final CJRewardListener listener = new CJRewardListener() {
        public void onLoad() { events.add("load"); }
        public void onShow() { events.add("show"); }
        public void onVideoStart() { events.add("start"); }
        public void onVideoEnd() { events.add("end"); }
        public void onReward(String code) { events.add("reward"); }
        public void onClose() { events.add("close"); }
        public void onClick() { events.add("click"); }
        // Only the error code is recorded, so the no-fill test can compare the list to one code.
        public void onError(String code, String message) { events.add(code); }
    };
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
    public void theRewardReachesTheAppAndTheServer() throws Exception {
        server.placement("t_reward", "{\"rId\":\"r-reward\",\"data\":[{\"plat\":\"gdt\",\"id\":\"gdt_r\",\"sort\":400}],\"bid\":[]}");
        // The user id and extend string set here are expected back in the reward report to the
        // server.
        CJRewardVideo video = new CJRewardVideo().setMainActivity(activity).setUserId("u7").setExtend("chapter-3").setListener(listener);
        video.loadAd("t_reward");
        idle(() -> events.contains("load"));
        video.showAd(activity);
        // Four video steps of clock time take the ad through start, end, reward and close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4 * StandInAds.STEP_MS));
        assertEquals(List.of("load", "show", "start", "end", "reward", "close"), events);
        // The reward report is sent over HTTP, so it is waited for after the listener's reward.
        idle(() -> !server.received("rewardUrl").isEmpty());
        String report = server.received("rewardUrl").get(0);
        assertTrue(report, report.contains("\"user_id\":\"u7\"") && report.contains("\"extend\":\"chapter-3\"")
                && report.contains("\"adv_id\":\"t_reward\""));
    }

    @Test
    public void anHxEntryWithAPtgSpacePlaysThePtgRewardVideo() throws Exception {
        // Starts the server that the PTG SDK loads the ptg space from.
        PtgTests.server();
        server.placement("t_reward_hx", "{\"rId\":\"r-hx\",\"data\":[{\"plat\":\"hx\",\"id\":\"ptg_reward\",\"sort\":400}],\"bid\":[]}");
        // no preload: the next load would time out while the looper skips the countdown
        CJRewardVideo video = new CJRewardVideo().setMainActivity(activity).setIsPreLoad(false).setListener(listener);
        video.loadAd("t_reward_hx");
        idle(() -> events.contains("load"));
        video.showAd(activity);
        // showAd only requests PtgRewardVideoActivity; Robolectric does not launch it, so the test
        // builds it from the intent that was started.
        ActivityController<PtgRewardVideoActivity> ptg = Robolectric.buildActivity(PtgRewardVideoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // Sixteen seconds of clock time let the PTG video play through before its close button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        ptg.get().findViewById(R.id.ptg_top_close_advert).performClick();
        // The activity is taken down after the close click; the close event is then waited for.
        ptg.pause().stop().destroy();
        idle(() -> events.contains("close"));
        assertEquals(List.of("load", "show", "start", "end", "reward", "close"), events);
    }

    @Test
    public void aPlacementWhoseEntriesAllFailEndsInTheNoFillCode() throws Exception {
        server.placement("t_reward_none", "{\"rId\":\"r-none\",\"data\":[{\"plat\":\"gdt\",\"id\":\"gdt_x\",\"sort\":400}],"
                + "\"bid\":[{\"plat\":\"bd\",\"id\":\"bd_x\",\"sort\":300}]}");
        // Both the waterfall and the bid entry are set not to fill.
        StandInAds.noFill("gdt_x");
        StandInAds.noFill("bd_x");
        new CJRewardVideo().setMainActivity(activity).setListener(listener).loadAd("t_reward_none");
        idle(() -> !events.isEmpty());
        // The no-fill code is expected once, after both entries have failed, with no load event.
        assertEquals(List.of("CJ-10004"), events);
    }
}
