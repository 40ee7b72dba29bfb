/*
 * Exercises the app's start under Robolectric through AppTests: setUp gives each test its own
 * servers and app, and tearDown stops them afterward. A test may change backend data before
 * AppTests.launch. It then waits with runUntil for a condition on the top activity, on static
 * MyApp state, on shared preferences or on the requests logged in backend.reports. Timed
 * behaviour, such as the splash length or the 30-second background rule, is reached by advancing
 * the paused main looper's clock with idleFor instead of sleeping.
 */
package com.galdavex.yiciyuan;

import static com.galdavex.yiciyuan.AppTests.runUntil;
import static com.galdavex.yiciyuan.AppTests.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdavex.yiciyuan.ui.ErrorActivity;
import com.galdavex.yiciyuan.ui.LoadingActivity;
import com.galdavex.yiciyuan.ui.MainActivity;
import com.galdavex.yiciyuan.ui.dialog.OpenAdsDialog;
import com.galdavex.yiciyuan.ui.tools.MyApp;
import com.galdavex.yiciyuan.utils.EquipmentInfo;
import com.galdavex.yiciyuan.utils.SpUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInAds;

/** The app's start (MyApp, then LoadingActivity's chain up to MainActivity), its error screen and its process jobs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The Application returned by AppTests.start, used to read preferences and to get system
     * services.
     */
    private MyApp app;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each test starts its own servers and app.
        app = AppTests.start();
    }

    @After
    public void tearDown() throws Exception {
        // Being @After, this runs even when a test fails, so the servers are stopped before the
        // next test starts them again.
        AppTests.stop();
    }

    @Test
    public void withoutTokenItLogsInThenShowsTheSplashWhoseCloseOpensMain() throws Exception {
        // With no stored token the chain begins at LoadingActivity, so the launched activity is
        // cast to it.
        LoadingActivity loading = (LoadingActivity) AppTests.launch();
        FrameLayout splash = loading.findViewById(R.id.fl_splash);
        // The checks below read the token and the system info right after this wait, so a child in
        // the splash frame is taken as the sign that both requests have answered.
        runUntil(() -> splash.getChildCount() > 0);
        assertFalse(SpUtils.getString(app, "TOKEN").isEmpty());
        assertEquals("ycy1187", MyApp.systemInfoBean.getData().getNewAd().getAppkey());
        assertFalse(AppTests.ads.received("adRequestUrl").isEmpty());
        assertTrue(((TextView) splash.getChildAt(0)).getText().toString().endsWith("Ad"));
        // Advances the looper clock by the splash length, so the splash closes on its own without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAds.SPLASH_MS));
        runUntil(() -> top() instanceof MainActivity);
        assertTrue(loading.isDestroyed());
        assertTrue(MyApp.userInfoBean.getData() != null);
    }

    @Test
    public void withoutASplashPlacementTheStartGoesStraightToMain() throws Exception {
        // Blanking the placement before launch makes the system reply carry no splash ad.
        AppTests.backend.data.getAsJsonObject("system").getAsJsonObject("newAd").addProperty("splashAd", "");
        AppTests.launch();
        runUntil(() -> top() instanceof MainActivity);
    }

    @Test
    public void anUnknownStoredTokenGets5003AndANewLogin() throws Exception {
        // A token the backend does not know; the test expects the 5003 reply and a fresh login
        // that replaces it.
        SpUtils.putString(app, "TOKEN", "stale");
        AppTests.launch();
        runUntil(() -> MyApp.userInfoBean != null);
        assertFalse(SpUtils.getString(app, "TOKEN").equals("stale"));
    }

    @Test
    public void aBlockedDeviceGetsErrorActivityWhoseButtonCopiesTheSupportQq() throws Exception {
        // Blocked before launch, so the start's requests see the block.
        AppTests.backend.block(EquipmentInfo.getUUID());
        Activity loading = AppTests.launch();
        // The wait also requires MyApp.systemInfoBean, so the button is tapped only after system
        // info has arrived.
        runUntil(() -> top() instanceof ErrorActivity && MyApp.systemInfoBean != null);
        assertTrue(loading.isDestroyed());
        top().findViewById(R.id.button).performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theAppReportsItsOpeningAndUploadsACrashWithTheScreenItHappenedOn() throws Exception {
        AppTests.toMain();
        runUntil(() -> MyApp.recordsId != null);
        assertTrue(report("/comic/user/openApp") != null);
        // The thread ends with an uncaught exception, which goes to the default uncaught-exception
        // handler; join makes sure that has run before the upload is awaited.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crash.start();
        crash.join();
        runUntil(() -> report("/comic/system/upLoadUserErrorLogs") != null);
        String log = report("/comic/system/upLoadUserErrorLogs");
        // The log is the assertion message, so a failure prints what was uploaded; the log must
        // name the exception and the activity that was on top.
        assertTrue(log, log.contains("Error: boom") && log.contains("ui.MainActivity"));
    }

    @Test
    public void thirtySecondsInTheBackgroundShowTheOpenAdOnTheTopActivity() throws Exception {
        thirtySecondsInTheBackground();
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof OpenAdsDialog
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.adsView)).getChildCount() > 0);
        // The close report must carry the recordsId that the open report produced.
        assertTrue(report("/comic/user/closeApp").contains("recordsId=" + MyApp.recordsId));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView ad = (TextView) ((ViewGroup) dialog.findViewById(R.id.adsView)).getChildAt(0);
        assertTrue(ad.getText().toString().endsWith("Ad"));
        // Once the ad's display time has passed on the looper clock, the dialog must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAds.SPLASH_MS));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theBackgroundAdDialogGoesWhenItsAdFails() throws Exception {
        // An empty data list for this placement makes the dialog's ad load fail.
        AppTests.ads.placement("ycy_feed", "{\"rId\":\"r-e\",\"data\":[]}");
        thirtySecondsInTheBackground();
        // The latest dialog is still the OpenAdsDialog, but it is no longer showing.
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof OpenAdsDialog && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Main in front, then the app in the background (its close reported) for 30 s and one more. */
    private static void thirtySecondsInTheBackground() throws Exception {
        AppTests.toMain();
        runUntil(() -> MyApp.recordsId != null);
        // Sending the app home is what triggers the close report waited for next.
        AppTests.home();
        runUntil(() -> report("/comic/user/closeApp") != null);
        // 31 seconds of looper time, one past the 30-second threshold, so the background rule has
        // surely been crossed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    /**
     * Matches the path followed by a space, so a path is not confused with a longer one that
     * starts the same way; returns the first such entry in the list, or null if none came.
     */
    private static String report(String path) {
        return AppTests.backend.reports.stream().filter(report -> report.startsWith(path + " ")).findFirst().orElse(null);
    }
}
