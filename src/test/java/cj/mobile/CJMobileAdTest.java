/*
 * Tests CJMobileAd.init against the ad server in SdkTests.server, with the per-network initialized
 * flags in AppConfig cleared before each test. Each test records the listener's outcome in results
 * and runs the main looper until an outcome arrives. The tests cover a key the server accepts,
 * which starts every network flag, a key it refuses, and config cached in PrefsStore under "init"
 * plus the key. For a cached config, the test checks that it is used when the server refuses and
 * that the fresh reply then overwrites it.
 */
package cj.mobile;

import static cj.mobile.SdkTests.idle;
import static cj.mobile.SdkTests.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import cj.mobile.core.AppConfig;
import cj.mobile.core.PrefsStore;
import cj.mobile.listener.CJInitListener;

import com.kwad.sdk.api.KsAdSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** CJMobileAd.init against the ad-server stand-in: the app's networks started, a refused key, the cached config first, one with no network list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CJMobileAdTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds "success" or "failed " plus the message, in the order the listener is called, so each
     * test can check that exactly one outcome arrived.
     */
    private final List<String> results = new ArrayList<>();
    private final CJInitListener listener = new CJInitListener() {
        @Override
        public void initSuccess() {
            results.add("success");
        }

        @Override
        public void initFailed(String message) {
            results.add("failed " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Uses fresh() and not start(), because start() would already run init with "ycy1187" and
        // these tests call init themselves.
        SdkTests.fresh();
        // The flags are static and outlive a test, so without this reset a network started by an
        // earlier test would pass the all-flags check in the first test.
        AppConfig.gdtInitialized = AppConfig.csjInitialized = AppConfig.ksInitialized = AppConfig.bdInitialized = false;
        AppConfig.sigInitialized = AppConfig.tkInitialized = AppConfig.qmInitialized = false;
    }

    @After
    public void tearDown() {
        SdkTests.stop();
    }

    @Test
    public void initStartsEachNetworkTheServerNamesThenSucceeds() throws Exception {
        CJMobileAd.init(context, "ycy1187", listener);
        // Waiting on results alone is not enough: the test also waits for the Sigmob flag and the
        // recorded appInitUrl request, so both are in place before the asserts.
        idle(() -> !results.isEmpty() && AppConfig.sigInitialized && !server.received("appInitUrl").isEmpty());
        assertEquals(List.of("success"), results);
        // Every one of the seven network flags must be set by this one init with the accepted key.
        assertTrue(AppConfig.gdtInitialized && AppConfig.csjInitialized && AppConfig.ksInitialized && AppConfig.bdInitialized
                && AppConfig.sigInitialized && AppConfig.tkInitialized && AppConfig.qmInitialized);
        // These values are expected to come from the server's reply for "ycy1187": the Kuaishou
        // app id, the default price and the stored ttAppKey.
        assertEquals("901187", KsAdSDK.getAppId());
        assertEquals(30, AppConfig.defaultPrice);
        assertEquals("5001187", PrefsStore.getString(context, "ttAppKey"));
        // The init request body must carry the key passed to init as app_id.
        assertTrue(server.received("appInitUrl").get(0).contains("\"app_id\":\"ycy1187\""));
    }

    @Test
    public void aKeyTheServerRefusesFailsInit() throws Exception {
        CJMobileAd.init(context, "no-such-app", listener);
        idle(() -> !results.isEmpty());
        // No cached config exists for this key, so the server's refusal message reaches initFailed
        // with "failed " prepended.
        assertEquals(List.of("failed unknown app key"), results);
    }

    @Test
    public void aCachedConfigWithNoNetworkListStillSucceeds() throws Exception {
        // A cached reply holding only a code and no network list, stored under "init" plus the
        // key, the same prefs key the next test reads after a real init.
        PrefsStore.putString(context, "initno-such-app", "{\"code\":1}");
        CJMobileAd.init(context, "no-such-app", listener);
        idle(() -> !results.isEmpty());
        // The server refuses this key, yet init still succeeds, so the cached config decides the
        // outcome.
        assertEquals(List.of("success"), results);
    }

    @Test
    public void theCachedConfigIsUsedFirstAndTheFreshReplyKeptForTheNextLaunch() throws Exception {
        CJMobileAd.init(context, "ycy1187", listener);
        // This first init stores the server's reply under "initycy1187", which the next step
        // copies.
        idle(() -> !results.isEmpty());
        // The next launch of an app whose key the server now refuses: the cached config still starts the SDK.
        PrefsStore.putString(context, "initother", PrefsStore.getString(context, "initycy1187"));
        // Cleared, as fresh() does, so that only the prefs copy carries a config into this init,
        // as in a new process.
        CJMobileAd.configJson = null;
        results.clear();
        CJMobileAd.init(context, "other", listener);
        // Waiting for "unknown app key" in the cache shows that the server's later refusal
        // replaced the cached config, for use at the next launch.
        idle(() -> !results.isEmpty() && PrefsStore.getString(context, "initother").contains("unknown app key"));
        // Only one outcome is expected: the cached config's success, with no later initFailed from
        // the refusal.
        assertEquals(List.of("success"), results);
    }
}
