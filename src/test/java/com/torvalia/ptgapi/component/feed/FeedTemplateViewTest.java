/*
 * Robolectric tests of the feed template view. The render helper sets a slot, a listener that
 * records events, and the ad, and then calls render. The view's first child is the item view
 * chosen from the ad's style. The tests check which item class each style code gives, that a
 * banner express style takes precedence, and that an ad without an image fails. They also follow
 * one image ad through render, impression, click (including the click report that reaches
 * PtgAdServer) and dismissal.
 */
package com.torvalia.ptgapi.component.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.torvalia.PtgTests;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.PtgAdServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedTemplateViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    /**
     * The listener is set before render, so that the render's success or failure is recorded.
     */
    private FeedTemplateView render(Ad ad) {
        FeedTemplateView view = new FeedTemplateView(activity);
        view.setAdSlot(new AdSlot.Builder().build());
        view.setAdInteractionListener(new NativeContainerView.AdInteractionListener() {
            @Override
            public void onRenderSuccess(View v) {
                events.add("render");
            }

            @Override
            public void onRenderFail(AdError error) {
                events.add("fail " + error.getErrorCode());
            }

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
        });
        view.setAdvertInfo(ad);
        view.render();
        return view;
    }

    @Test
    public void picksTheItemViewForEachStyle() {
        // Each pair holds a style code and the simple class name of the item view expected for it.
        // Codes "2" and "5" both give NativeBottomImgADView.
        String[][] styles = {{"1", "NativeThreeImgADView"}, {"3", "NativeLeftImgADView"}, {"4", "NativeRightImgADView"},
                {"5", "NativeBottomImgADView"}, {"7", "NativeBottomImgFloatAdView"}, {"8", "NativeTopImgFloatAdView"},
                {"9", "NativeImgFloatAdView"}, {"2", "NativeBottomImgADView"}};
        for (String[] style : styles) {
            View item = render(PtgTests.ad("{\"style\":\"" + style[0] + "\"}")).getChildAt(0);
            // The style code is the assertion message, so a failure names the style that picked
            // the wrong view.
            assertEquals(style[0], style[1], item.getClass().getSimpleName());
        }
        Ad banner = PtgTests.ad("{\"style\":\"1\"}");
        // With the express style set to "banner", style "1" gives a banner view instead of the
        // three-image view.
        banner.setExpressStyle("banner");
        assertTrue(render(banner).getChildAt(0) instanceof NativeExpressBannerADView);
        render(PtgTests.ad("{}"));
        // index 0 is the first event of the whole test, so none of the earlier renders may have
        // recorded anything before this failure, code 50007.
        assertEquals("fail 50007", events.get(0));
    }

    @Test
    public void showsOnceAndClicksAfterTheImpression() throws Exception {
        Ad ad = PtgTests.imageAd();
        FeedTemplateView view = render(ad);
        // The view is attached to the activity's window, so the impression can happen.
        activity.setContentView(view);
        PtgTests.await(() -> events.contains("show"));
        // The render success comes before the show.
        assertEquals("render", events.get(0));
        ((BaseFeedView) view.getChildAt(0)).getAdRootView().performClick();
        // Index 2 follows "render" and "show". A second show or an early click would shift it.
        assertEquals("click", events.get(2));
        // The click is also reported to PtgAdServer, as a request whose path starts with
        // /ptg/clk?ct=0.
        PtgTests.await(() -> PtgAdServer.REPORTS.stream().anyMatch(r -> r.startsWith("/ptg/clk?ct=0")));
        ((BaseFeedView) view.getChildAt(0)).closeView.performClick();
        // Closing through the item's close view records dismiss as the fourth event.
        assertEquals("dismiss", events.get(3));
    }
}
