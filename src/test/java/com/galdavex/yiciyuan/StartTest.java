package com.galdavex.yiciyuan;

import static com.galdavex.yiciyuan.AppTests.runUntil;
import static com.galdavex.yiciyuan.AppTests.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdavex.yiciyuan.ui.LoadingActivity;
import com.galdavex.yiciyuan.ui.MainActivity;
import com.galdavex.yiciyuan.ui.tools.MyApp;
import com.galdavex.yiciyuan.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: MyApp, then LoadingActivity's chain up to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private MyApp app;

    @Before
    public void setUp() throws Exception {
        app = AppTests.start();
    }

    @After
    public void tearDown() {
        AppTests.stop();
    }

    @Test
    public void withoutTokenItLogsInThenShowsTheSplashWhoseCloseOpensMain() throws Exception {
        LoadingActivity loading = (LoadingActivity) AppTests.launch();
        FrameLayout splash = loading.findViewById(R.id.fl_splash);
        runUntil(() -> splash.getChildCount() > 0);
        assertFalse(SpUtils.getString(app, "TOKEN").isEmpty());
        assertEquals("ycy1187", MyApp.systemInfoBean.getData().getNewAd().getAppkey());
        assertFalse(AppTests.ads.received("adRequestUrl").isEmpty());
        assertTrue(((TextView) splash.getChildAt(0)).getText().toString().endsWith("Ad"));
        runUntil(() -> top() instanceof MainActivity);
        assertTrue(loading.isDestroyed());
    }
}
