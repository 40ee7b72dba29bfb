package cj.mobile.content;

import static cj.mobile.SdkTests.await;
import static cj.mobile.SdkTests.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cj.mobile.R;
import cj.mobile.SdkTests;
import cj.mobile.callback.RewardCallbackHolder;
import cj.mobile.content.game.CJGameActivity;
import cj.mobile.content.history.CJHistoryDayActivity;
import cj.mobile.content.horoscope.CJHoroscopeDetailsActivity;
import cj.mobile.content.oil.CJOilPriceActivity;
import cj.mobile.core.AdUrls;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.web.WebJsBridge;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ContentServer;

/** The content screens, started as a host app starts them: each shows what its feed serves, and its ads run. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentScreensTest {
    /**
     * Filled by the static reward listener; tests only check that it is not empty.
     */
    final List<String> rewards = new ArrayList<>();
    ContentServer content;

    @Before
    public void setUp() throws Exception {
        SdkTests.start();
        content = ContentServer.start();
        // Each placement has a single network in its waterfall; the ids match the extras that
        // intent() sets.
        server.placement("c_inter", "{\"rId\":\"r-i\",\"data\":[{\"plat\":\"gdt\",\"id\":\"gdt_ci\",\"sort\":200}]}");
        server.placement("c_reward", "{\"rId\":\"r-r\",\"data\":[{\"plat\":\"gdt\",\"id\":\"gdt_cr\",\"sort\":400}]}");
        // RewardCallbackHolder.rewardListener is static, so it is set once here for whichever
        // screen shows the reward.
        RewardCallbackHolder.rewardListener = new CJRewardListener() {
            public void onLoad() { }
            public void onShow() { }
            public void onVideoStart() { }
            public void onVideoEnd() { }
            public void onReward(String requestId) { rewards.add("reward"); }
            public void onClose() { }
            public void onClick() { }
            public void onError(String code, String message) { }
        };
    }

    @After
    public void tearDown() {
        // Cleared because the static listener would otherwise outlive this test class and keep
        // adding to this instance's list.
        RewardCallbackHolder.rewardListener = null;
        content.stop();
        SdkTests.stop();
    }

    /**
     * The screens read their ad placement ids from these extras; callers add userId or other
     * extras to the returned intent.
     */
    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("interstitialId", "c_inter").putExtra("rewardId", "c_reward");
    }

    /** The reward video's show was reported with the screen's user id. */
    boolean rewardShownFor(String userId) {
        // Matches raw report bodies by substring, so the JSON must have no spaces around colons,
        // e.g. "u_id":"reader-h".
        return server.received("winStatsUrl").stream().anyMatch(s -> s.contains("\"ad_id\":\"c_reward\"") && s.contains("\"u_id\":\"" + userId + "\""));
    }

    boolean interstitialShown() {
        return server.received("winStatsUrl").stream().anyMatch(s -> s.contains("\"ad_id\":\"c_inter\""));
    }

    /**
     * The view found by the id must be a TextView, or the cast throws.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyGroupsTheDaysEventsByDateShowsItsInterstitialAndPaysItsReward() throws Exception {
        AdUrls.closeUrl += (AdUrls.closeUrl.contains("?") ? "&" : "?") + "day=7/20";
        CJHistoryDayActivity history = Robolectric.buildActivity(CJHistoryDayActivity.class, intent(CJHistoryDayActivity.class).putExtra("userId", "reader-h")).setup().get();
        ListView list = history.findViewById(R.id.lv);
        // Waits for both the list data and the interstitial's report, since they arrive
        // independently.
        await(() -> list.getAdapter().getCount() > 0 && interstitialShown());
        // The feed's events fall on one date, so grouping by date leaves a single row.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1969年07月20日", text(row, R.id.tv_date));
        // The two events of that date are joined into one title, separated by a newline.
        assertEquals("阿波罗11号在月球着陆\n阿姆斯特朗踏上月球表面", text(row, R.id.tv_title));
        // Clicking starts the reward video; once paid, the button is hidden.
        history.rewardView.performClick();
        await(() -> !rewards.isEmpty() && rewardShownFor("reader-h"));
        assertEquals(View.GONE, history.rewardView.getVisibility());
    }

    @Test
    public void oilPricesListEveryCityShowItsInterstitialAndPayItsReward() throws Exception {
        CJOilPriceActivity oil = Robolectric.buildActivity(CJOilPriceActivity.class, intent(CJOilPriceActivity.class).putExtra("userId", "reader-o")).setup().get();
        // The adapter must hold all four cities before a row is read.
        await(() -> oil.adapter.getCount() == 4 && interstitialShown());
        View row = oil.adapter.getView(1, null, oil.listView);
        // The row's five text views are joined with spaces so one assertion checks the city and
        // its four prices.
        assertEquals("上海 7.85 8.35 10.35 7.52", text(row, R.id.tv_city) + " " + text(row, R.id.tv_92) + " " + text(row, R.id.tv_95)
                + " " + text(row, R.id.tv_98) + " " + text(row, R.id.tv_0));
        oil.rewardText.performClick();
        await(() -> !rewards.isEmpty() && rewardShownFor("reader-o"));
        assertEquals(View.GONE, oil.rewardText.getVisibility());
    }

    @Test
    public void theHoroscopeShowsTheAskedSignsFortune() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CJHoroscopeDetailsActivity.class).putExtra("name", "双子座");
        CJHoroscopeDetailsActivity horoscope = Robolectric.buildActivity(CJHoroscopeDetailsActivity.class, intent).setup().get();
        // A non-empty lucky number is taken as the sign that the feed's answer has been bound.
        await(() -> horoscope.numberView.getText().length() > 0);
        assertEquals("双子座 72 60 50 85 黄色 5", horoscope.constellationName_tv.getText() + " " + horoscope.progressAllNum.getText() + " "
                + horoscope.progressLoveNum.getText() + " " + horoscope.progressMoneyNum.getText() + " " + horoscope.progressWorkNum.getText()
                + " " + horoscope.colorView.getText() + " " + horoscope.numberView.getText());
        // The bar widths are set only after layout, so this waits for a positive width.
        await(() -> horoscope.progressWork.getLayoutParams().width > 0);
        // The work bar's width is its score's share of the background width, cast to int: a 400 px
        // background and a score of 85 give 340.
        assertEquals((int) (horoscope.progressAllBg.getWidth() / 100.0 * 85), horoscope.progressWork.getLayoutParams().width);
    }

    @Test
    public void theH5PageShowsItsInterstitialAndItsBridgeRunsARewardVideo() throws Exception {
        Activity page = Robolectric.buildActivity(ContentWebViewActivity.class,
                intent(ContentWebViewActivity.class).putExtra("url", "https://example.org/h5")).setup().get();
        await(this::interstitialShown);
        // The bridge is looked up under the name "sdkManager", the one the activity registered on
        // its WebView.
        WebJsBridge bridge = (WebJsBridge) shadowOf(((ContentWebViewActivity) page).webView).getJavascriptInterface("sdkManager");
        // Called directly on the Java object, as the page's script would call it, with an empty id
        // and an extra string.
        bridge.cjLoadAnShowRewardVideoAd("", "ext-1");
        assertTrue(pageEvents(((ContentWebViewActivity) page).webView).containsAll(List.of("onLoad", "onReward", "onClose")));
    }

    @Test
    public void aGameOpensItsTypeAndItsRewardCallRunsARewardVideo() throws Exception {
        CJGameActivity game = Robolectric.buildActivity(CJGameActivity.class, new Intent(RuntimeEnvironment.getApplication(), CJGameActivity.class)
                .putExtra("url", "https://example.org/games").putExtra("type", "puzzle").putExtra("rewardId", "c_reward")).setup().get();
        // The game URL is the url extra with the type appended as a path segment.
        assertEquals("https://example.org/games/puzzle", shadowOf(game.webView).getLastLoadedUrl());
        CJGameActivity.GameJsBridge bridge = (CJGameActivity.GameJsBridge) shadowOf(game.webView).getJavascriptInterface("sdkManager");
        bridge.cjLoadAnShowRewardVideoAd("c_reward", "level-3");
        assertTrue(pageEvents(game.webView).containsAll(List.of("onLoad", "onReward", "onClose")));
    }

    /** The eventTypes of the javascript:loadAdResultCallback(...) calls seen on the page until onClose or onError. */
    static List<String> pageEvents(WebView webView) throws Exception {
        // Only the last loaded URL is visible at each poll, so repeated consecutive events count
        // once and URLs loaded between polls are missed.
        List<String> events = new ArrayList<>();
        await(() -> {
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url.startsWith("javascript:loadAdResultCallback(")) {
                // Extracts the eventType value; a URL without one comes back unchanged from
                // replaceAll and is recorded whole.
                String event = url.replaceAll(".*\"eventType\":\"(\\w+)\".*", "$1");
                if (events.isEmpty() || !events.get(events.size() - 1).equals(event)) {
                    events.add(event);
                }
            }
            // Stops at onClose or onError; otherwise await keeps polling.
            return events.contains("onClose") || events.contains("onError");
        });
        return events;
    }
}
