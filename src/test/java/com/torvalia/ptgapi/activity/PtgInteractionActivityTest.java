/*
 * Robolectric tests of the interstitial activity, driven through its own launch path. The open
 * helper registers a listener with InteractionMessageHandler under the ad's beanHashCode, asks
 * PtgInteractionActivity to start from a plain host Activity, and then builds whatever intent the
 * host started into a running controller. Every callback is recorded as a string in events, so
 * each test can check both which callbacks fired and their order: showing, clicking and closing an
 * image ad, a render error for an ad without an image, and closing from outside with
 * closureInterstitialAd.
 */
package com.torvalia.ptgapi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.torvalia.PtgTests;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.InterstitialConfig;
import com.torvalia.ptgapi.R;
import com.torvalia.ptgapi.component.interaction.InteractionMessageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PtgInteractionActivityTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    private ActivityController<PtgInteractionActivity> open(Ad ad) throws Exception {
        // The listener is registered before startActivity so that a render error raised during the
        // launch is already recorded. It is keyed by the ad's beanHashCode, so each ad's callbacks
        // reach only its own listener.
        InteractionMessageHandler.getInstance().registerRewardInteractionListener(ad.beanHashCode(), new PtgInteractionAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClicked() {
                events.add("click");
            }

            @Override
            public void onAdDismiss() {
                events.add("dismiss");
            }

            @Override
            public void onRenderError(AdError error) {
                events.add("error " + error.getErrorCode());
            }
        });
        PtgInteractionActivity.startActivity(host, new InterstitialConfig(), ad, new AdSlot.Builder().build());
        // Launching ends in one of two ways: an event is recorded (such as a render error), or an
        // activity is started. The wait stops at whichever comes first.
        PtgTests.await(() -> !events.isEmpty() || shadowOf(host).peekNextStartedActivity() != null);
        // This takes the intent off the host's queue of started activities. It is null when no
        // activity was started, and open then returns null.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // setup() runs the activity through create, start and resume, so its views exist when the
        // test reads them.
        return intent == null ? null : Robolectric.buildActivity(PtgInteractionActivity.class, intent).setup();
    }

    @Test
    public void showsItsAdAndClosesOnlyByTheCloseButton() throws Exception {
        ActivityController<PtgInteractionActivity> controller = open(PtgTests.imageAd());
        PtgInteractionActivity activity = controller.get();
        PtgTests.await(() -> events.contains("show"));
        // The title view shows the fixture ad's title, "T".
        assertEquals("T", ((TextView) activity.findViewById(R.id.ptgAdvertTitleTv)).getText().toString());
        activity.findViewById(R.id.ptgAdvertIv).performClick();
        // The back key must not close the ad. Only the close button may.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.ptgAdvertCloseIv).performClick();
        assertTrue(activity.isFinishing());
        // By the time the activity is destroyed, exactly one show, one click and one dismiss must
        // have been recorded, in that order.
        controller.destroy();
        assertEquals(List.of("show", "click", "dismiss"), events);
    }

    @Test
    public void anAdWithoutAnImageIsARenderError() throws Exception {
        // The "{}" ad has no image, so no activity is started and open returns null.
        assertEquals(null, open(PtgTests.ad("{}")));
        // The only event is the render error, with code 50007. No show is recorded.
        assertEquals(List.of("error 50007"), events);
    }

    @Test
    public void closureClosesTheOpenAd() throws Exception {
        Ad ad = PtgTests.imageAd();
        PtgInteractionActivity activity = open(ad).get();
        // The open activity is closed through the ad alone, without a reference to the activity.
        PtgInteractionActivity.closureInterstitialAd(ad);
        assertTrue(activity.isFinishing());
    }
}
