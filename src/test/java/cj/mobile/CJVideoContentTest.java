/*
 * Tests CJVideoContent: from a placement's entries it picks a Kuaishou entry and hands its content
 * page to the app as a Fragment. The app adds the fragment, and the page's video events reach the
 * listener as start and end.
 */
package cj.mobile;

import static cj.mobile.SdkTests.idle;
import static cj.mobile.SdkTests.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cj.mobile.listener.CJVideoContentListener;

import com.kwad.sdk.api.KsContentPage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInAds;

/** CJVideoContent opens the Kuaishou content page of the placement's first usable ks entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CJVideoContentTest {
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        SdkTests.start();
    }

    @After
    public void tearDown() {
        SdkTests.stop();
    }

    @Test
    public void opensTheKsContentPageAndForwardsItsVideoEvents() throws Exception {
        // A gdt entry, a ks entry whose id is empty, then plat "ks-2" with id 7001; the test
        // expects the page for 7001.
        server.placement("vc_test", "{\"rId\":\"vc\",\"data\":[{\"plat\":\"gdt\",\"id\":\"g1\",\"sort\":9},{\"plat\":\"ks\",\"id\":\"\",\"sort\":8},{\"plat\":\"ks-2\",\"id\":\"7001\",\"sort\":7}]}");
        // A FragmentActivity is needed here, because the page arrives as an androidx Fragment and
        // start() returns a plain Activity.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment[] page = new Fragment[1];
        new CJVideoContent().loadVideoContent(activity, "vc_test", new CJVideoContentListener() {
            public void onLoad(Fragment fragment) { page[0] = fragment; events.add("load"); }
            public void onError(String code, String message) { events.add(code); }
            public void startVideo(KsContentPage.ContentItem item) { events.add("start"); }
            public void pauseVideo(KsContentPage.ContentItem item) { events.add("pause"); }
            public void resumeVideo(KsContentPage.ContentItem item) { events.add("resume"); }
            public void endVideo(KsContentPage.ContentItem item) { events.add("end"); }
        });
        idle(() -> !events.isEmpty());
        // Only load: video events are not expected until the fragment is attached.
        assertEquals("[load]", events.toString());

        // commitNow attaches the fragment at once, so its view exists before the clock moves.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page[0]).commitNow();
        // One video step of clock time is enough for start and end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAds.STEP_MS));
        // The page's text names 7001, so the plat "ks-2" entry was used and neither the gdt entry
        // nor the first ks entry.
        assertEquals("KS content 7001", ((TextView) page[0].getView()).getText().toString());
        assertEquals("[load, start, end]", events.toString());
    }
}
