/*
 * Robolectric tests that press MainActivity's bottom buttons to bring the comic, novel and mine
 * fragments to the front, then poll with runUntil until their lists, banners, texts and images
 * show what AppTests.backend serves. setUp starts AppTests and reaches the main activity before
 * each test, and tearDown stops it afterwards. Tests keep references to views and adapters and
 * wait on item counts and refresh states instead of fixed delays. The static sectionAdsShown is
 * package-visible, so other tests in this package can reuse it on a novel tab's view.
 */
package com.galdavex.yiciyuan.ui;

import static com.galdavex.yiciyuan.AppTests.runUntil;
import static com.galdavex.yiciyuan.AppTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galdavex.yiciyuan.AppTests;
import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.ui.fragment.comic.ComicLabelFragment3;
import com.galdavex.yiciyuan.ui.fragment.mine.MineFragment;
import com.galdavex.yiciyuan.ui.fragment.novel.NovelFragment;
import com.galdavex.yiciyuan.utils.EquipmentInfo;
import com.galdavex.yiciyuan.utils.SpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home's tabs as MainActivity shows them after the start, filled from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * Set by setUp for each test; the tab helper and the tests click its buttons and search its
     * fragment manager.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // AppTests.start must run before toMain, which relies on the started app to reach the main
        // activity.
        AppTests.start();
        main = AppTests.toMain();
    }

    @After
    public void tearDown() throws Exception {
        // Stopping after every test keeps backend and app state from carrying into the next test.
        AppTests.stop();
    }

    /** The view of the tab in front, once it is there. */
    private View tab(Class<? extends Fragment> type, int button) throws Exception {
        main.findViewById(button).performClick();
        // A one-element array lets the polling lambda, which can only capture effectively final
        // locals, hand the found view back out.
        View[] view = new View[1];
        runUntil(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // The manager can hold several fragments at once, so only a visible instance of
                // the wanted type counts; if several match, the last one wins.
                if (type.isInstance(fragment) && fragment.isVisible()) {
                    view[0] = fragment.getView();
                }
            }
            // Returning false makes runUntil try again until the fragment has created its view.
            return view[0] != null;
        });
        return view[0];
    }

    @Test
    public void theComicTabShowsItsSectionsPagesTheWaterfallAndReloads() throws Exception {
        View tab = tab(ComicLabelFragment3.class, R.id.hanman);
        RecyclerView.Adapter<?> waterfall = ((RecyclerView) tab.findViewById(R.id.comicRecyclerView)).getAdapter();
        ViewPager2 banner = tab.findViewById(R.id.banner);
        SmartRefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        // the first page (ten comics and an ad row), three banners wrapped with a copy at each end, the
        // modules (jingping h1-h6, xinzuo h7-h12) and the chart
        runUntil(() -> waterfall.getItemCount() == 11 && banner.getAdapter().getItemCount() == 5
                && texts().containsAll(List.of("霓虹街区", "冬日恋曲", "总榜", "10")));
        // Five pages are three banners plus a copy at each end, so position 1 is the first real
        // banner and position 0 is the leading copy.
        assertEquals(1, banner.getCurrentItem());
        // a load-more that fails (its token has expired) leaves its page to the next one; the new token reloads the tab
        SpUtils.putString(main, "TOKEN", "stale");
        refresh.autoLoadMore();
        // The fragment is looked up through its current view before the reload replaces that view;
        // get() throws if no fragment owns the view.
        Fragment reloaded = main.getSupportFragmentManager().getFragments().stream().filter(f -> f.getView() == tab).findFirst().get();
        runUntil(() -> reloaded.getView() != tab && reloaded.getView() != null);
        RecyclerView.Adapter<?> feed = ((RecyclerView) reloaded.getView().findViewById(R.id.comicRecyclerView)).getAdapter();
        SmartRefreshLayout reloadedRefresh = reloaded.getView().findViewById(R.id.refreshLayout);
        // Waiting for RefreshState.None means the next autoLoadMore starts from an idle layout
        // rather than one still settling after the reload.
        runUntil(() -> feed.getItemCount() == 11 && reloadedRefresh.getState() == RefreshState.None);
        reloadedRefresh.autoLoadMore();
        // One more page adds four rows, so the count goes from 11 to 15.
        runUntil(() -> feed.getItemCount() == 15);
        assertTrue(texts().contains("星光舞台"));
        runUntil(() -> reloadedRefresh.getState() == RefreshState.None);
        reloadedRefresh.autoRefresh();
        // A refresh drops the loaded pages and returns to the first page of 11 rows.
        runUntil(() -> feed.getItemCount() == 11);
        assertTrue(texts().contains("首尔日记"));
    }

    @Test
    public void theNovelTabFillsItsSections() throws Exception {
        View tab = tab(NovelFragment.class, R.id.rb_novel);
        runUntil(() -> texts().containsAll(List.of("纯爱", "校园", "都市", "灵异", "穿越", "武侠", "江湖夜雨", "回到大唐")));
        assertEquals(4, ((RecyclerView) tab.findViewById(R.id.recommendRecyclerView)).getAdapter().getItemCount());
        sectionAdsShown(tab);
    }

    /** Each novel section loads its ad a second after the one before (on a thread of its own). */
    static void sectionAdsShown(View novelTab) throws Exception {
        RecyclerView sections = novelTab.findViewById(R.id.recyclerView);
        runUntil(() -> {
            // Sections 0 to 5 must each be laid out and have an ad view inside adsView; a null
            // holder means that row has not been laid out yet.
            for (int i = 0; i < 6; i++) {
                RecyclerView.ViewHolder holder = sections.findViewHolderForAdapterPosition(i);
                if (holder == null || ((ViewGroup) holder.itemView.findViewById(R.id.adsView)).getChildCount() == 0) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void theMineTabShowsTheUserAndTheVipBadgeFromTheExpiries() throws Exception {
        View tab = tab(MineFragment.class, R.id.rb_mine);
        // The user id comes from the backend record that is keyed by this device's UUID.
        String id = AppTests.backend.user(EquipmentInfo.getUUID()).get("id").getAsString();
        runUntil(() -> texts().containsAll(List.of("书友" + id, "金币：0", "用户ID：" + id)));
        ImageView badge = tab.findViewById(R.id.topVIP);
        assertEquals(R.drawable.ic_vip_false, shadowOf(badge.getDrawable()).getCreatedFromResId());
        // a short-drama membership alone shows the badge as well
        AppTests.backend.user(EquipmentInfo.getUUID()).addProperty("shortDramaVipExpiry", "2099-01-01 00:00:00");
        main.findViewById(R.id.rb_comic).performClick();
        // The wait below watches the same badge view, so it relies on the mine tab keeping its
        // view across this switch away and back.
        main.findViewById(R.id.rb_mine).performClick();
        runUntil(() -> shadowOf(badge.getDrawable()).getCreatedFromResId() == R.mipmap.ic_vip);
    }
}
