/*
 * Robolectric tests of CJInterstitial against placements served by the test server, with fills set
 * through StandInAds. The first test expects the sig bid entry filled with 900 to be shown and
 * named in the win report. The second expects a two-entry bid list with con 1 to end in a single
 * load. The third expects that, with the only data entry unfilled and fp set to 1, the SDK's own
 * dialog is shown and forwards a click and a close.
 */
package cj.mobile;

import static cj.mobile.SdkTests.await;
import static cj.mobile.SdkTests.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import cj.mobile.listener.CJInterstitialListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInAds;

/** The app's interstitial placement through CJInterstitial, from init to the winner's close; the house ad as fallback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CJInterstitialTest {
    private final List<String> events = new ArrayList<>();
    private final CJInterstitialListener listener = new CJInterstitialListener() {
        public void onLoad() { events.add("load"); }
        public void onShow() { events.add("show"); }
        public void onClick() { events.add("click"); }
        public void onClose() { events.add("close"); }
        public void onError(String code, String message) { events.add("error " + code); }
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
    public void theBestOfBothListsIsShownAndItsShowAndCloseReachTheListener() throws Exception {
        server.placement("ycy_interstitial", "{\"rId\":\"r1\",\"con\":2,\"mId\":500,"
                + "\"data\":[{\"plat\":\"gdt\",\"id\":\"gdt_i\",\"sort\":280},{\"plat\":\"ks\",\"id\":\"9001\",\"sort\":250}],"
                + "\"bid\":[{\"plat\":\"sig\",\"id\":\"sig_i\",\"sort\":230},{\"plat\":\"tk\",\"id\":\"tk_i\",\"sort\":200}]}");
        // Only sig_i is filled, and the win report asserted below must name that bid entry.
        StandInAds.fill("sig_i", 900);
        CJInterstitial interstitial = new CJInterstitial();
        interstitial.loadAd(activity, "ycy_interstitial", listener);
        await(() -> !events.isEmpty());
        assertEquals("[load]", events.toString());
        interstitial.showAd(activity);
        await(() -> events.contains("close") && !server.received("winStatsUrl").isEmpty());
        // With nothing clicked, the sequence is load, show, close.
        assertEquals("[load, show, close]", events.toString());
        assertTrue(server.received("winStatsUrl").get(0).contains("\"plat\":\"sig\""));
    }

    @Test
    public void aBidListLongerThanItsConcurrencyIsWalkedToTheEndBeforeTheTimeout() throws Exception {
        // con is 1, the data list is empty and the bid list has two entries.
        server.placement("ycy_interstitial", "{\"rId\":\"r2\",\"con\":1,\"data\":[],"
                + "\"bid\":[{\"plat\":\"sig\",\"id\":\"sig_i\",\"sort\":230},{\"plat\":\"tk\",\"id\":\"tk_i\",\"sort\":200}]}");
        StandInAds.fill("sig_i", 500);
        // The two bid entries get different fills, 500 and 900; the test expects one load and no
        // error within idle's wait.
        StandInAds.fill("tk_i", 900);
        new CJInterstitial().loadAd(activity, "ycy_interstitial", listener);
        SdkTests.idle(() -> !events.isEmpty());
        assertEquals("[load]", events.toString());
    }

    @Test
    public void withNoNetworkFilledTheHouseAdIsShownAndItsClickAndCloseReachTheListener() throws Exception {
        server.placement("ycy_interstitial", "{\"rId\":\"r1\",\"fp\":1,\"data\":[{\"plat\":\"gdt\",\"id\":\"gdt_i\",\"sort\":280}]}");
        // noFill leaves the only network entry empty, so the load must come from the fallback.
        StandInAds.noFill("gdt_i");
        CJInterstitial interstitial = new CJInterstitial();
        interstitial.loadAd(activity, "ycy_interstitial", listener);
        await(() -> !events.isEmpty());
        interstitial.showAd(activity);
        await(() -> events.contains("show"));
        // The fallback is shown as a Dialog; the latest one is fetched through ShadowDialog, and
        // its iv_one and iv_close views are clicked in that order.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(cj.mobile.R.id.iv_one).performClick();
        dialog.findViewById(cj.mobile.R.id.iv_close).performClick();
        await(() -> events.contains("close"));
        // The click falls between show and close, in the same order the two views were tapped.
        assertEquals("[load, show, click, close]", events.toString());
    }
}
