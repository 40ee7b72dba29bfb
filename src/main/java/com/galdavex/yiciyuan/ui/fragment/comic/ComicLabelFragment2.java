/*
 * Builds a comic home page for the "danman" type from four data sets requested through
 * ComicLabel2Presenter: a rotating banner, a ranking chart, two six-slot modules and a paged
 * two-column grid. Each answer comes back through a Comiclabel2View callback, which hops onto the
 * UI thread before touching views. The banner pads its page list with wraparound copies, and a
 * Handler advances it every bannerTime ms. Pull-to-refresh resets pageNo to 1 and reloads all four
 * sets, and load-more raises pageNo and fetches only the next grid page. fail() lowers pageNo
 * again and handles token and fatal error codes.
 */
package com.galdavex.yiciyuan.ui.fragment.comic;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.ComicBean;
import com.galdavex.yiciyuan.bean.ComicBinnerListBean;
import com.galdavex.yiciyuan.bean.ComicChartListBean;
import com.galdavex.yiciyuan.bean.ComicModuleListBean;
import com.galdavex.yiciyuan.bean.ComicTotalListBean;
import com.galdavex.yiciyuan.presenter.ComicLabel2Presenter;
import com.galdavex.yiciyuan.ui.ErrorActivity;
import com.galdavex.yiciyuan.ui.MainActivity;
import com.galdavex.yiciyuan.ui.adapter.ComicLabelAdapter2;
import com.galdavex.yiciyuan.ui.adapter.ComicLabelViewPagerAdapter;
import com.galdavex.yiciyuan.ui.fragment.mine.VIPCenterActivity;
import com.galdavex.yiciyuan.ui.tools.BaseFragment;
import com.galdavex.yiciyuan.ui.tools.MyApp;
import com.galdavex.yiciyuan.utils.EquipmentInfo;
import com.galdavex.yiciyuan.utils.UserManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view. initListener uses the presenter, views and chart fragments that
 * initView assigns, so those fields must be set before it issues the first requests.
 */
public class ComicLabelFragment2 extends BaseFragment implements ComicLabel2Presenter.Comiclabel2View {
    private ComicLabel2Presenter comicLabel2Presenter;
    private RecyclerView comicRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;
    private ClassicsFooter classicsFooter;
    private LinearLayout top;
    private NestedScrollView scrollView;

    private ImageView banner_img;
    private ViewPager2 banner;
    private LinearLayout ranking;
    private LinearLayout collect;
    private LinearLayout classification;
    private LinearLayout vip;
    private LinearLayout include1;
    private LinearLayout include2;

    private LinearLayout more1;
    private LinearLayout more2;
    private TextView ranking_all;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Tab titles, kept in the same order as fragments, because the mediator reads a title by tab
     * position.
     */
    private List<String> tabString = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Shared with bannerViewPagerAdapter, which holds this same list, so refilling it in
     * homeRotatingData changes the pages once the adapter is notified.
     */
    private List<Fragment> banners = new ArrayList<>();
    private ImageView vip_top;
    private FrameLayout adsView1;//广告1
    private FrameLayout adsView2;//广告2
    private FrameLayout adsView;//广告

    private ComicLabelAdapter2 comicLabelAdapter2;
    private GridLayoutManager gridLayoutManager;

    /**
     * Reset to 1 by refresh and by the top button, raised by load-more and lowered by fail(), so
     * it always names the grid page last requested.
     */
    private int pageNo = 1;//页数
    private int pageSize = 10;//每次加载10

    private ComicChartFragment comicChartFragment1;
    private ComicChartFragment comicChartFragment2;
    private ComicChartFragment comicChartFragment3;

    private ComicLabelViewPagerAdapter comicLabelViewPagerAdapter;
    private ComicLabelViewPagerAdapter bannerViewPagerAdapter;

    private final int bannerTime = 5000;//自动切换banner时间ms
    /**
     * Index of the banner page last selected. onPageSelected writes it, and both the auto-advance
     * message and the wraparound jump read it.
     */
    int pager;
    /**
     * Message 1 moves the banner one page forward and posts itself again, so one pending message
     * keeps the loop running. onPageSelected drops the pending message and posts a new one, so a
     * manual swipe restarts the full countdown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // With banners [C', A, B, C, A'] and pager 3, this moves to 4 (the copy of A). The
                // idle-state check in the page callback then jumps to index 1.
                banner.setCurrentItem(pager + 1);
                handler.sendEmptyMessageDelayed(1, bannerTime);
            }
        }
    };

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comic2, container, false);
    }

    @Override
    public void initView(View view) {
        comicLabel2Presenter = new ComicLabel2Presenter(this, getActivity());
        comicRecyclerView = view.findViewById(R.id.comicRecyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        classicsHeader = view.findViewById(R.id.classicsHeader);
        classicsFooter = view.findViewById(R.id.classicsFooter);
        top = view.findViewById(R.id.top);
        scrollView = view.findViewById(R.id.scrollView);
        banner_img = view.findViewById(R.id.banner_img);
        banner = view.findViewById(R.id.banner);
        ranking = view.findViewById(R.id.ranking);
        collect = view.findViewById(R.id.collect);
        classification = view.findViewById(R.id.classification);
        vip = view.findViewById(R.id.vip);

        include1 = view.findViewById(R.id.item1);
        include2 = view.findViewById(R.id.item2);

        more1 = view.findViewById(R.id.more1);
        more2 = view.findViewById(R.id.more2);
        ranking_all = view.findViewById(R.id.ranking_all);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        vip_top = view.findViewById(R.id.vip_top);

        adsView1 = view.findViewById(R.id.adsView1);
        adsView2 = view.findViewById(R.id.adsView2);
        adsView = view.findViewById(R.id.adsView);

        // Both lists are fields, so clearing them first keeps a repeated call from appending a
        // second set of tabs and chart fragments.
        tabString.clear();
        tabString.add("总榜");
        tabString.add("月榜");
        tabString.add("日榜");
        fragments.clear();
        comicChartFragment1 = new ComicChartFragment();
        // Each chart fragment gets its tab position 0, 1 or 2, matching the order of tabString.
        comicChartFragment1.page = 0;
        comicChartFragment2 = new ComicChartFragment();
        comicChartFragment2.page = 1;
        comicChartFragment3 = new ComicChartFragment();
        comicChartFragment3.page = 2;
        fragments.add(comicChartFragment1);
        fragments.add(comicChartFragment2);
        fragments.add(comicChartFragment3);
        // Created with the activity's lifecycle, not this fragment's, and with the child fragment
        // manager for the pages it hosts.
        comicLabelViewPagerAdapter = new ComicLabelViewPagerAdapter(getChildFragmentManager(), getActivity().getLifecycle(), fragments);
        viewPager.setAdapter(comicLabelViewPagerAdapter);
        // With saving disabled, the pager does not try to restore saved state into an adapter that
        // is built fresh on every call.
        viewPager.setSaveEnabled(false);

        // Wraps the shared banners list, which is empty at this point and filled later by
        // homeRotatingData.
        bannerViewPagerAdapter = new ComicLabelViewPagerAdapter(getChildFragmentManager(), getActivity().getLifecycle(), banners);
        banner.setAdapter(bannerViewPagerAdapter);
        banner.setSaveEnabled(false);

    }

    @Override
    public void initListener() {
        // Scrolls back to the top and reloads only the first grid page. Banner, ranking and module
        // data are left as they are.
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
                pageNo = 1;
                comicLabel2Presenter.getHomeWaterFallFlow("danman", pageNo + "", pageSize + "");

            }
        });
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The threshold is in pixels of vertical scroll. The button stays hidden until the
                // page has moved past 1000.
                if (scrollY > 1000) {
                    top.setVisibility(View.VISIBLE);//大于1000时显示置顶按钮
                } else {
                    top.setVisibility(View.GONE);
                }

            }
        });

        comicLabelAdapter2 = new ComicLabelAdapter2(getActivity());
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Two columns, with every 11th position (10, 21, 32, ...) taking both spans. A full page
        // of 10 items plus the null that homeWaterFallFlow appends makes 11 entries. While every
        // earlier page was full, that null therefore lands on a full-width row: page 1 puts it at
        // 10 and page 2 at 21.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if ((position + 1) % 11 == 0) {
                    return 2;
                }
                return 1;
            }
        });
        comicRecyclerView.setLayoutManager(gridLayoutManager);
        comicRecyclerView.setAdapter(comicLabelAdapter2);


        // Refills the three native ad frames and requests all four data sets again from page 1.
        // finishRefresh runs as soon as the requests are issued, not when their callbacks arrive.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((MainActivity) ComicLabelFragment2.this.getActivity()).showNativeAds(adsView1);
                ((MainActivity) ComicLabelFragment2.this.getActivity()).showNativeAds(adsView2);
                ((MainActivity) ComicLabelFragment2.this.getActivity()).showNativeAds(adsView);
                pageNo = 1;
                comicLabel2Presenter.getHomeWaterFallFlow("danman", pageNo + "", pageSize + "");
                comicLabel2Presenter.getHomeRotatingData("danman");
                comicLabel2Presenter.getHomeMangaRankingList("danman");
                comicLabel2Presenter.getHomeModuleData("danman");
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request. If the request fails, fail() lowers it again, so the
                // next load-more asks for the same page.
                pageNo++;
                comicLabel2Presenter.getHomeWaterFallFlow("danman", pageNo + "", pageSize + "");
                refreshLayout.finishLoadMore();
            }
        });

        ranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ComicRankingActivity.class));
            }
        });
        ranking_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ComicRankingActivity.class));
            }
        });
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes to the LabelAlpha the host registered through setOnLabelAlpha.
                labelAlpha.goGame();

            }
        });
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ComicCollectActivity.class));
            }
        });
        classification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this entry passes the "type" extra. more1 and more2 open the same activity
                // without it.
                mContext.startActivity(new Intent(mContext, ComicClassActivity.class).putExtra("type", "danman"));
            }
        });
        more1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ComicClassActivity.class));
            }
        });
        more2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ComicClassActivity.class));
            }
        });
        vip_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, VIPCenterActivity.class).putExtra("purchaseSource", "自然"));
            }
        });

        // Titles each tab from tabString by position. attach needs the ViewPager2 to have an
        // adapter already, which initView sets.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(tabString.get(position));
            }
        });
        // 关联
        tabLayoutMediator.attach();
        // Hides the last-refresh time in the pull header.
        classicsHeader.setEnableLastTime(false);
        // The first load of all four sets, using pageNo at its current value, which is 1 on a
        // fresh fragment.
        comicLabel2Presenter.getHomeRotatingData("danman");
        comicLabel2Presenter.getHomeMangaRankingList("danman");
        comicLabel2Presenter.getHomeModuleData("danman");
        comicLabel2Presenter.getHomeWaterFallFlow("danman", pageNo + "", pageSize + "");
        ((MainActivity) getActivity()).showNativeAds(adsView1);
        ((MainActivity) getActivity()).showNativeAds(adsView2);
        ((MainActivity) getActivity()).showNativeAds(adsView);

    }


    /**
     * Rebuilds the banner pages so they can loop. Data [A, B, C] becomes [C, A, B, C, A], giving
     * five pages, where index 0 and index 4 are copies. One item yields one page with no copies,
     * and an empty list leaves no pages.
     */
    @Override
    public void homeRotatingData(ComicBinnerListBean bean) {
        //加载轮播
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Emptied first so that a refresh replaces the old pages instead of adding to
                // them.
                banners.clear();

                ((MainActivity) ComicLabelFragment2.this.getActivity()).DialogDismiss();
                for (int i = 0; i < bean.getData().size(); i++) {//先正序添加图片
                    BannerFragment bannerFragment = new BannerFragment();
                    bannerFragment.setData(bean.getData().get(i));
                    banners.add(bannerFragment);
                }
                // The copies are added only when there are at least two images, so a single banner
                // does not scroll onto copies of itself.
                if (bean.getData().size() > 1) {
                    BannerFragment bannerFragment_0 = new BannerFragment();
                    bannerFragment_0.setData(bean.getData().get(0));
                    banners.add(banners.size(), bannerFragment_0);//最后一位添加第一张

                    BannerFragment bannerFragment_len = new BannerFragment();
                    bannerFragment_len.setData(bean.getData().get(bean.getData().size() - 1));
                    banners.add(0, bannerFragment_len);//正数第一位添加最后一位
                }
                bannerViewPagerAdapter.notifyDataSetChanged();

                // Each selection stores the index and restarts the auto-advance countdown.
                banner.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        pager = position;
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, bannerTime);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                        // State 0 is the idle state. Once a scroll settles on a copy, the banner
                        // jumps without animation to the real page it mirrors. With five pages,
                        // index 0 goes to 3 and index 4 goes to 1, so the loop looks endless in
                        // both directions.
                        if (state == 0) {
                            if (pager == 0) {
                                banner.setCurrentItem(banners.size() - 2, false);
                            }
                            if (pager == banners.size() - 1) {
                                banner.setCurrentItem(1, false);
                            }
                        }

                    }
                });
                // Starts on index 1, the first real image, not on the leading copy.
                if (banners.size() > 1) {
                    banner.setCurrentItem(1, false);
                }
                // Starts the auto-advance loop, which the Handler keeps going from here on.
                handler.sendEmptyMessageDelayed(1, bannerTime);
            }
        });


    }

    /**
     * Each of the three chart fragments receives the whole response.
     */
    @Override
    public void homeMangaRankingList(ComicChartListBean bean) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                comicChartFragment1.getData(bean);
                comicChartFragment2.getData(bean);
                comicChartFragment3.getData(bean);


            }
        });


    }

    /**
     * Fills the two modules: jingping goes into include1 and xinzuo into include2. Each list needs
     * more than five entries. Then entries 0 to 5 fill slots 1 to 6 and any further entries are
     * ignored. With five or fewer entries no slot is filled, although the two header rows are
     * still made visible.
     */
    @Override
    public void homeModuleData(ComicModuleListBean bean) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                include1.findViewById(R.id.linearLayout12).setVisibility(View.VISIBLE);
                include1.findViewById(R.id.linearLayout11).setVisibility(View.VISIBLE);
                List<ComicBean> jingPing = bean.getData().getJingping();
                if (jingPing.size() > 5) {
                    setModuleData1(jingPing, include1.findViewById(R.id.linearLayout6), include1.findViewById(R.id.img6),
                            include1.findViewById(R.id.title6), include1.findViewById(R.id.detile6), 5);
                    setModuleData1(jingPing, include1.findViewById(R.id.linearLayout5), include1.findViewById(R.id.img5),
                            include1.findViewById(R.id.title5), include1.findViewById(R.id.detile5), 4);
                    setModuleData1(jingPing, include1.findViewById(R.id.linearLayout4), include1.findViewById(R.id.img4),
                            include1.findViewById(R.id.title4), include1.findViewById(R.id.detile4), 3);
                    setModuleData1(jingPing, include1.findViewById(R.id.linearLayout3), include1.findViewById(R.id.img3),
                            include1.findViewById(R.id.title3), include1.findViewById(R.id.detile3), 2);
                    setModuleData1(jingPing, include1.findViewById(R.id.linearLayout2), include1.findViewById(R.id.img2),
                            include1.findViewById(R.id.title2), include1.findViewById(R.id.detile2), 1);
                    setModuleData1(jingPing, include1.findViewById(R.id.linearLayout1), include1.findViewById(R.id.img1),
                            include1.findViewById(R.id.title1), include1.findViewById(R.id.detile1), 0);
                }
                include2.findViewById(R.id.linearLayout12).setVisibility(View.VISIBLE);
                include2.findViewById(R.id.linearLayout11).setVisibility(View.VISIBLE);
                List<ComicBean> xinZuo = bean.getData().getXinzuo();
                if (xinZuo.size() > 5) {
                    setModuleData2(xinZuo, include2.findViewById(R.id.linearLayout6), include2.findViewById(R.id.img6),
                            include2.findViewById(R.id.title6), include2.findViewById(R.id.detile6), 5);
                    setModuleData2(xinZuo, include2.findViewById(R.id.linearLayout5), include2.findViewById(R.id.img5),
                            include2.findViewById(R.id.title5), include2.findViewById(R.id.detile5), 4);
                    setModuleData2(xinZuo, include2.findViewById(R.id.linearLayout4), include2.findViewById(R.id.img4),
                            include2.findViewById(R.id.title4), include2.findViewById(R.id.detile4), 3);
                    setModuleData2(xinZuo, include2.findViewById(R.id.linearLayout3), include2.findViewById(R.id.img3),
                            include2.findViewById(R.id.title3), include2.findViewById(R.id.detile3), 2);
                    setModuleData2(xinZuo, include2.findViewById(R.id.linearLayout2), include2.findViewById(R.id.img2),
                            include2.findViewById(R.id.title2), include2.findViewById(R.id.detile2), 1);
                    setModuleData2(xinZuo, include2.findViewById(R.id.linearLayout1), include2.findViewById(R.id.img1),
                            include2.findViewById(R.id.title1), include2.findViewById(R.id.detile1), 0);
                }

            }
        });


    }

    /**
     * Shows one grid page. A full page gets a trailing null entry, so each full page is 11 adapter
     * entries, which lines up with the span lookup.
     */
    @Override
    public void homeWaterFallFlow(ComicTotalListBean bean) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Compares the total with the entries already in the adapter, counted before this
                // page is added and including the null markers. For example, a total of 10 and 11
                // entries after page 1 switches the footer to no-more-data when the next response
                // arrives.
                if (bean.getData().getTotal() <= comicLabelAdapter2.list.size()) {
                    classicsFooter.setNoMoreData(true);
                }
                // The adapter size before this page is added, which is where an appended page
                // starts.
                int lastImagePosition = comicLabelAdapter2.list.size();
                if (bean.getData().getList().size() == pageSize) {
                    bean.getData().getList().add(null);
                }
                // Page 1 replaces the list and redraws it all. Later pages are appended and only
                // the new range is announced. For example, 11 entries plus a full page announces
                // 11 items inserted at 11.
                if (pageNo == 1) {
                    comicLabelAdapter2.setList(bean.getData().getList());
                    comicLabelAdapter2.notifyDataSetChanged();
                } else {
                    comicLabelAdapter2.addList(bean.getData().getList());
                    comicLabelAdapter2.notifyItemRangeInserted(lastImagePosition, bean.getData().getList().size());
                }
                // Set again on every response. The click looks up the entry at its position in the
                // adapter list at the moment of the click.
                comicLabelAdapter2.setOnItemClickListener(new ComicLabelAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        getActivity().startActivity(new Intent(getActivity(), ComicDetailsActivity.class).
                                putExtra("id", comicLabelAdapter2.list.get(position).getId()).putExtra("clickSource", "瀑布"));
                    }

                    // The adapter hands over a frame, and the host activity fills it with a native
                    // ad.
                    @Override
                    public void addAds(FrameLayout frameLayout, int position) {
                        ((MainActivity) getActivity()).showNativeAds(frameLayout);
                    }
                });
            }
        });
    }

    @Override
    public void fail(int code, String msg) {
        // A page that a load-more asked for and did not get is asked for again by the next one.
        if (pageNo > 1) {
            pageNo--;
        }
        // Codes 5003 and 5004 request a fresh token through the host activity. Code 5005 opens
        // ErrorActivity, then finishes every activity in MyApp.activityList. Other codes do no
        // more here.
        if (code == 5003 || code == 5004) {
            ((MainActivity) getActivity()).toolsPresenter.getToken(EquipmentInfo.getUUID(), Build.MANUFACTURER, Build.MODEL, "1187");
        } else if (code == 5005) {
            startActivity(new Intent(getActivity(), ErrorActivity.class));
            for (int i = 0; i < MyApp.activityList.size(); i++) {
                MyApp.activityList.get(i).finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("MainActivity123", "ComicLabelFragment2-onResume");

    }

    /**
     * Removes every pending message, which stops the banner loop together with the view. Only
     * another homeRotatingData call starts it again.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * The host callback for the vip entry. It is set from outside through setOnLabelAlpha.
     */
    private LabelAlpha labelAlpha;

    public void setOnLabelAlpha(LabelAlpha labelAlpha) {
        this.labelAlpha = labelAlpha;
    }

    //精品模块
    private void setModuleData1(List<ComicBean> jingPing, LinearLayout include, ImageView img, TextView title, TextView detail, int i) {
        include.setVisibility(View.VISIBLE);
        UserManager.getInstance().setImage(mContext, jingPing.get(i).getImgH(), img, 2);
        title.setText(jingPing.get(i).getName());
        detail.setText(jingPing.get(i).getSerialize());
        include.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ComicDetailsActivity.class).
                        putExtra("id", jingPing.get(i).getId()).putExtra("clickSource", "瀑布"));
            }
        });
    }

    //新作模块
    private void setModuleData2(List<ComicBean> xinZuo, LinearLayout include, ImageView img, TextView title, TextView detail, int i) {
        include.setVisibility(View.VISIBLE);
        UserManager.getInstance().setImage(mContext, xinZuo.get(i).getImgH(), img, 2);
        title.setText(xinZuo.get(i).getName());
        detail.setText(xinZuo.get(i).getSerialize());
        include.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ComicDetailsActivity.class).
                        putExtra("id", xinZuo.get(i).getId()).putExtra("clickSource", "瀑布"));
            }
        });
    }

    /**
     * Implemented by the host so that it can handle the vip entry's click.
     */
    public interface LabelAlpha {
        void goGame();
    }
}
