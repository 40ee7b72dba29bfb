/*
 * Drives the SDK's content screens under Robolectric against local servers: the news list fragment
 * with its paging and inserted ads, the news detail screen's reading reward, and the short-video
 * feed with an ad page. setUp starts the SDK and content servers, registers one ad source for each
 * of the two placements, and sets up a FragmentActivity to host the fragments. Each test records
 * callbacks into events and checks their order. tearDown clears the static reward listener and
 * stops the servers so nothing carries into the next test.
 */
package cj.mobile.content;

import static cj.mobile.SdkTests.await;
import static cj.mobile.SdkTests.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import cj.mobile.R;
import cj.mobile.SdkTests;
import cj.mobile.callback.RewardCallbackHolder;
import cj.mobile.content.news.NewsDetailsActivity;
import cj.mobile.content.news.NewsTypeFragment;
import cj.mobile.content.shortvideo.ShortVideoFragment;
import cj.mobile.core.PrefsStore;
import cj.mobile.feed.NewsItem;
import cj.mobile.feed.NewsListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJShortVideoListener;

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
import org.robolectric.shadows.ShadowVideoView;

import standin.ContentServer;

/** The news list and its reading reward, and the short-video feed with its video-flow ad page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedScreensTest {
    final List<String> events = new ArrayList<>();
    ContentServer content;
    FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        SdkTests.start();
        content = ContentServer.start();
        // Each placement answers with its request id and a single source, gdt for the news feed
        // and csj for the video flow, both at sort 200.
        server.placement("c_feed", "{\"rId\":\"r-f\",\"data\":[{\"plat\":\"gdt\",\"id\":\"gdt_cf\",\"sort\":200}]}");
        server.placement("c_flow", "{\"rId\":\"r-v\",\"data\":[{\"plat\":\"csj\",\"id\":\"csj_cv\",\"sort\":200}]}");
        // setup() takes the host through create, start and resume, so fragments can be committed
        // to it at once.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The listener is held in a static; leaving it set would let a later test's reward reach
        // this test's events.
        RewardCallbackHolder.rewardListener = null;
        content.stop();
        SdkTests.stop();
    }

    @Test
    public void theNewsListShowsPagesOfItsTypeWithAnAdAfterEveryThirdItem() throws Exception {
        NewsTypeFragment news = new NewsTypeFragment().init(host, "top", "c_feed", new NewsListener() {
            public void onNewsClick(NewsItem item) { events.add(item.getTitle()); }
            public void onItemWidth(int width) { }
            public void onScroll() { }
        });
        // commitNow attaches the fragment synchronously, which starts its first page load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        // Five entries with the ad at index 3 means three news items, an ad, then a fourth item.
        // The next page adds three entries ending in an ad at index 7, which keeps one ad after
        // every third item.
        await(() -> news.newsList.size() == 5);
        assertTrue(news.newsList.get(3).getAdView() != null);
        // The stored batch for type "top" is expected at 1 after the first page and back at 0
        // after the second.
        assertEquals(1, PrefsStore.getNewsBatch(host, "top"));
        news.loadPage(news.currentPage);
        await(() -> news.newsList.size() == 8);
        assertEquals("全民健身跑步活动报名开启", news.newsList.get(6).getTitle());
        assertTrue(news.newsList.get(7).getAdView() != null);
        assertEquals(0, PrefsStore.getNewsBatch(host, "top"));
        // Idling the main looper lets the RecyclerView lay out its children before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View first = news.recyclerView.getChildAt(0);
        assertEquals("城市公园春季花展开幕", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // Clicking the first row hands its item to onNewsClick, the only news callback that
        // records anything.
        first.performClick();
        assertEquals(List.of("城市公园春季花展开幕"), events);
    }

    @Test
    public void theNewsRewardPaysOnlyOnceEnoughArticlesAreReadAndTheTimeIsUp() throws Exception {
        // Only onReward records, so events shows just whether and when the reward was paid.
        RewardCallbackHolder.rewardListener = new CJRewardListener() {
            public void onLoad() { }
            public void onShow() { }
            public void onVideoStart() { }
            public void onVideoEnd() { }
            public void onReward(String requestId) { events.add("reward"); }
            public void onClose() { }
            public void onClick() { }
            public void onError(String code, String message) { }
        };
        // Both screens share these extras: reward mode on, downTimeNow 1000 (which the 900 ms and
        // 200 ms steps below treat as one second) and 3 articles needed. Only clickCountNow, the
        // count already read, differs.
        Intent intent = new Intent(host, NewsDetailsActivity.class).putExtra("html_data", "<p>text</p>").putExtra("isReward", true)
                .putExtra("downTimeNow", 1000).putExtra("readCount", 3);
        // With 2 of 3 read, two seconds pass without a reward, and the label shows the count as
        // 2/3.
        NewsDetailsActivity twoRead = Robolectric.buildActivity(NewsDetailsActivity.class, new Intent(intent).putExtra("clickCountNow", 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(), events);
        assertTrue(twoRead.rewardView.getText().toString().endsWith("2/3篇"));
        NewsDetailsActivity threeRead = Robolectric.buildActivity(NewsDetailsActivity.class, new Intent(intent).putExtra("clickCountNow", 3)).setup().get();
        // With 3 of 3 read, nothing is paid at 900 ms. After 200 ms more, 1100 ms in all, exactly
        // one reward comes, and the two-read screen, still alive, adds none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(List.of(), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("reward"), events);
        // Once the reward is paid, its label is hidden.
        assertEquals(View.GONE, threeRead.rewardView.getVisibility());
    }

    @Test
    public void theShortVideoFeedPlaysPageAfterPageAndShowsItsFlowAdPage() throws Exception {
        // Each listener callback records its kind and position, so the feed's playback order can
        // be checked.
        ShortVideoFragment feed = new ShortVideoFragment().setHostActivity(host).setFlowPlacementId("c_flow").setVideoListener(new CJShortVideoListener() {
            public void startVideo(int position, boolean isFlow) { events.add("start " + position); }
            public void pauseVideo(int position, boolean isFlow) { events.add("pause " + position); }
            public void resumeVideo(int position, boolean isFlow) { events.add("resume " + position); }
            public void endVideo(int position, boolean isFlow) { events.add("end " + position); }
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        // Seven entries with an ad at index 3, and the first page laid out at position 0.
        await(() -> feed.videos.size() == 7 && shownPage(feed) == 0);
        assertTrue(feed.videos.get(3).getAdView() != null);
        VideoView first = feed.recyclerView.getChildAt(0).findViewById(R.id.vv_video);
        assertEquals(ShadowVideoView.START, shadowOf(first).getCurrentVideoState());
        // The source must be the server's first video or a path that is not HTTP.
        assertTrue(shadowOf(first).getVideoPath().endsWith("/content/v1.mp4") || !shadowOf(first).getVideoPath().startsWith("http"));
        // The shadow's prepared and completion listeners are fired by hand; completing the first
        // video is expected to move the feed on to page 1.
        shadowOf(first).getOnPreparedListener().onPrepared(null);
        shadowOf(first).getOnCompletionListener().onCompletion(null);
        await(() -> shownPage(feed) == 1);
        VideoView second = feed.recyclerView.getChildAt(0).findViewById(R.id.vv_video);
        assertEquals(ShadowVideoView.START, shadowOf(second).getCurrentVideoState());
        // Clicking the playing page is expected to pause it, which the third event, pause 1,
        // shows.
        feed.recyclerView.getChildAt(0).performClick();
        // Scrolling to position 3 brings the ad entry in front.
        feed.recyclerView.scrollToPosition(3);
        await(() -> shownPage(feed) == 3);
        View adPage = feed.recyclerView.getChildAt(0);
        // An ad page hides its video view and shows the entry's ad view as the first child of
        // fl_ad.
        assertEquals(View.GONE, adPage.findViewById(R.id.vv_video).getVisibility());
        assertEquals(feed.videos.get(3).getAdView(), ((FrameLayout) adPage.findViewById(R.id.fl_ad)).getChildAt(0));
        // Only the first three events are fixed; any later ones are not checked.
        assertEquals(List.of("start 0", "end 0", "pause 1"), events.subList(0, 3));
    }

    /**
     * Returns the adapter position of the first laid-out child, which the tests take as the page
     * in front, or -1 while no child exists.
     */
    static int shownPage(ShortVideoFragment feed) {
        return feed.recyclerView.getChildCount() == 0 ? -1 : feed.recyclerView.getChildAdapterPosition(feed.recyclerView.getChildAt(0));
    }
}
