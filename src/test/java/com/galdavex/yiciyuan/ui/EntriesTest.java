/*
 * Checks that each entry on the comic, novel and mine tabs of MainActivity starts the right
 * activity and that the activity shows the expected title. tab clicks a bottom button and waits
 * for the fragment of the given type to become visible, then returns its view. open taps an entry
 * and reads the intent Robolectric recorded instead of starting it, then builds and sets up that
 * activity from the intent itself. All entries are checked in order within one test, so they share
 * the same MainActivity and backend.
 */
package com.galdavex.yiciyuan.ui;

import static com.galdavex.yiciyuan.AppTests.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galdavex.yiciyuan.AppTests;
import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.ui.fragment.comic.ComicBookshelfActivity;
import com.galdavex.yiciyuan.ui.fragment.comic.ComicClassActivity;
import com.galdavex.yiciyuan.ui.fragment.comic.ComicCollectActivity;
import com.galdavex.yiciyuan.ui.fragment.comic.ComicLabelFragment2;
import com.galdavex.yiciyuan.ui.fragment.comic.ComicRankingActivity;
import com.galdavex.yiciyuan.ui.fragment.mine.ChangeNameActivity;
import com.galdavex.yiciyuan.ui.fragment.mine.LoginActivity;
import com.galdavex.yiciyuan.ui.fragment.mine.MineFragment;
import com.galdavex.yiciyuan.ui.fragment.mine.OrderActivity;
import com.galdavex.yiciyuan.ui.fragment.mine.RewardActivity;
import com.galdavex.yiciyuan.ui.fragment.mine.TaskActivity;
import com.galdavex.yiciyuan.ui.fragment.novel.NovelBookshelfActivity;
import com.galdavex.yiciyuan.ui.fragment.novel.NovelClassActivity;
import com.galdavex.yiciyuan.ui.fragment.novel.NovelCollectActivity;
import com.galdavex.yiciyuan.ui.fragment.novel.NovelDetailsActivity;
import com.galdavex.yiciyuan.ui.fragment.novel.NovelFragment;
import com.galdavex.yiciyuan.ui.fragment.novel.NovelSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each entry of the tabs opens its screen, which shows its title (the web screen: its page). */
@RunWith(RobolectricTestRunner.class)
public class EntriesTest {
    @After
    public void tearDown() throws Exception {
        // The test starts the app itself, so only stopping is shared here.
        AppTests.stop();
    }

    private static View tab(MainActivity main, int button, Class<? extends Fragment> type) throws Exception {
        main.findViewById(button).performClick();
        // A one-element array lets the lambda hand back the fragment it found.
        Fragment[] shown = new Fragment[1];
        // Several fragments may be attached; only a visible one of the right type counts, so a
        // hidden tab's fragment is skipped.
        runUntil(() -> (shown[0] = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.isVisible()).findFirst().orElse(null)) != null);
        return shown[0].getView();
    }

    /** Taps the entry and opens the screen it asks for, as the system would. */
    private static Activity open(View tab, int entry, Class<? extends Activity> screen) {
        tab.findViewById(entry).performClick();
        // Robolectric records started activities instead of running them; the recorded intent must
        // target the expected screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup drives the activity through its creation and resume with the app's own intent, so
        // the extras the app put in reach the screen.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // A screen that finishes itself during setup fails here.
        assertFalse(activity.isFinishing());
        return activity;
    }

    private static void opens(View tab, int entry, Class<? extends Activity> screen, String title) {
        // The title is read from the view with id title in the opened screen.
        assertEquals(title, ((TextView) open(tab, entry, screen).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void eachEntryOfTheTabsOpensItsScreen() throws Exception {
        AppTests.start();
        // toMain returns the MainActivity reached at the end of the start chain.
        MainActivity main = AppTests.toMain();

        View comic = tab(main, R.id.rb_comic, ComicLabelFragment2.class);
        opens(comic, R.id.ranking, ComicRankingActivity.class, "排行榜");
        opens(comic, R.id.collect, ComicCollectActivity.class, "收藏");
        opens(comic, R.id.classification, ComicClassActivity.class, "分类");

        View novel = tab(main, R.id.rb_novel, NovelFragment.class);
        // The novel entries need their data loaded; the book title appearing on screen shows that
        // the data has arrived.
        runUntil(() -> AppTests.texts().contains("江湖夜雨"));
        opens(novel, R.id.book1, NovelDetailsActivity.class, "详情");
        opens(novel, R.id.search_rl, NovelSearchActivity.class, "搜索");
        opens(novel, R.id.classification, NovelClassActivity.class, "分类");
        opens(novel, R.id.collect, NovelCollectActivity.class, "收藏");
        opens(novel, R.id.books, NovelBookshelfActivity.class, "书架");
        // Reuses TabsTest's check of the section ads on the same novel view.
        TabsTest.sectionAdsShown(novel);

        View mine = tab(main, R.id.rb_mine, MineFragment.class);
        opens(mine, R.id.user, ChangeNameActivity.class, "修改昵称");
        opens(mine, R.id.bind_phone, LoginActivity.class, "登录");
        opens(mine, R.id.order, OrderActivity.class, "订单");
        opens(mine, R.id.reward, RewardActivity.class, "奖励");
        opens(mine, R.id.task, TaskActivity.class, "任务");
        opens(mine, R.id.history, ComicBookshelfActivity.class, "阅读历史");
        // The web screen gets no title check; instead, the URL its WebView last loaded must be the
        // app's url string plus /service.
        Activity web = open(mine, R.id.customer, WebActivity.class);
        assertEquals(web.getString(R.string.url) + "/service", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
