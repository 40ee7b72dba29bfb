/*
 * Tests the network loaders KsAdLoader and SigmobAdapter directly, without the placement layer,
 * through StandInAds prices. Load results arrive at an AdLoadCallback as "load plat slot price" or
 * "error plat slot". The stats queued in AdHttpClient.pendingStats, keyed by kind plus request id,
 * are checked for the reported cpm and the error info. One ks test covers the bid floor, the
 * discount and the reward flow after showRewardAd. The Sigmob test checks that win and loss
 * notices go to the ad of the format that was loaded.
 */
package cj.mobile.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;
import cj.mobile.listener.CJRewardListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.StandInAds;

/** Bid floors, discounts and win/loss notices of the network loaders, through the stand-in networks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BidPriceTest {
    private final List<String> events = new ArrayList<>();
    /**
     * The activity is built but not set up; the loaders only receive it as an argument.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    private final AdLoadCallback callback = new AdLoadCallback() {
        @Override
        public void onSuccess(String platform, String slotId, int price) {
            events.add("load " + platform + " " + slotId + " " + price);
        }

        @Override
        public void onError(String platform, String slotId) {
            events.add("error " + platform + " " + slotId);
        }
    };

    private final CJRewardListener rewardListener = new CJRewardListener() {
        public void onLoad() { }
        public void onShow() { events.add("show"); }
        public void onVideoStart() { events.add("start"); }
        public void onVideoEnd() { events.add("end"); }
        public void onReward(String code) { events.add("reward " + code); }
        public void onClose() { events.add("close"); }
        public void onClick() { }
        public void onError(String code, String message) { }
    };

    @Before
    public void setUp() {
        StandInAds.reset();
        AdHttpClient.pendingStats.clear();
        // A fixed app key, with no init run; these tests need no server.
        AppConfig.setAppKey("k1e2y3");
    }

    private void idle() {
        // Five seconds of clock time finish any load or video step pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private String loadCpm(String requestId) {
        // Reads the cpm of the first "load" stat queued for this request id, which is the price
        // after discount.
        Map<String, Object> entry = AdHttpClient.pendingStats.get("load" + requestId).get(0);
        return (String) entry.get("cpm");
    }

    @Test
    public void aBidMustReachTheFloorAndIsThenDiscounted() {
        StandInAds.fill("1001", 1200);
        // ks bids 1200 against a floor of 500 with discount rate 1000; the expected 1080 fits a
        // cut of rate/10000, 1200 less 10%.
        KsAdLoader ks = new KsAdLoader().setBidding(true).setEcpm(500).setDiscountRate(1000);
        ks.loadRewardAd(activity, "r1", "1001", "p1", rewardListener, callback);
        idle();
        assertEquals("load ks 1001 1080", events.get(0));
        assertEquals("1080", loadCpm("r1"));

        // the loaded ad is wired to the listener: show, video, reward (signed with the request id), close
        ks.showRewardAd(activity);
        idle();
        // The reward code is the MD5 of the request id followed by "key", here "r1key".
        assertEquals("[load ks 1001 1080, show, start, end, reward " + SignUtil.md5("r1key") + ", close]", events.toString());

        events.clear();
        StandInAds.fill("1002", 400);
        new KsAdLoader().setBidding(true).setEcpm(500).loadRewardAd(activity, "r2", "1002", "p1", rewardListener, callback);
        idle();
        // 400 is below the floor of 500, so the load is reported as an error even though the
        // network filled.
        assertEquals("[error ks 1002]", events.toString());
        // The reason is queued as an error stat under "error" plus the request id.
        assertEquals("bidding-eCpm<后台设定", AdHttpClient.pendingStats.get("errorr2").get(0).get("info"));

        // without bidding the configured price is the one discounted
        events.clear();
        // Without bidding, 800 is cut by 2500/10000, 25%, to 600, whatever price slot 1001 was
        // filled with.
        new KsAdLoader().setEcpm(800).setDiscountRate(2500).loadRewardAd(activity, "r3", "1001", "p1", rewardListener, callback);
        idle();
        assertEquals("[load ks 1001 600]", events.toString());
    }

    @Test
    public void winAndLossNoticesGoToTheAdOfTheLoadedFormat() {
        // No price is filled for these slots; with floor 100 each load is expected at 100.
        SigmobAdapter interstitial = new SigmobAdapter().setBidding(true).setBidFloor(100);
        interstitial.loadInterstitial(activity, "r1", "s-int", "p1", null, callback);
        idle();
        // The win notice goes to the loaded interstitial ad.
        interstitial.sendWinNotice(90);

        SigmobAdapter fullScreen = new SigmobAdapter().setBidding(true).setBidFloor(100);
        fullScreen.loadFullScreen(activity, "r2", "s-full", "p1", null, callback);
        idle();
        // The loss notice goes to the loaded full-screen ad.
        fullScreen.sendLossNotice(300, "gdt");

        List<String> notices = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandInAds")) {
            if (item.msg.startsWith("Sigmob: win") || item.msg.startsWith("Sigmob: loss")) {
                // Cut at " {" so only the network, kind and slot id are compared.
                notices.add(item.msg.split(" \\{")[0]);
            }
        }
        assertTrue(events.toString(), events.contains("load sig s-int 100") && events.contains("load sig s-full 100"));
        // Each notice names the slot of the format that loaded it, so neither reached the other
        // ad.
        assertEquals("[Sigmob: win s-int, Sigmob: loss s-full]", notices.toString());
    }
}
