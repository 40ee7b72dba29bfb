/*
 * Builds the comic home screen for the "hanman" type: an auto-advancing banner carousel, three
 * ranking tabs, two six-slot module blocks and a paginated two-column grid inside a
 * pull-to-refresh layout. initView finds the views and builds the tab and banner adapters, and
 * initListener wires the clicks, grid and refresh handlers and then fires the first four presenter
 * requests, so it relies on fields set in initView. Each presenter reply arrives through a
 * view-interface method that hops onto the UI thread and fills one screen area. pageNo is shared
 * between the grid requests, their replies and fail, and pager is shared between the banner
 * callback and the auto-advance handler.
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

import androidx.annotation.NonNull;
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
import com.galdavex.yiciyuan.presenter.ComicLabel3Presenter;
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
 * Acts as the presenter's view: the presenter is created here with this fragment as its callback
 * target, and each of its requests comes back through one of the home* methods or through fail.
 */
public class ComicLabelFragment3 extends BaseFragment implements ComicLabel3Presenter.Comiclabel3View {

    private ComicLabel3Presenter comicLabel3Presenter;
    //内容
    private RecyclerView comicRecyclerView;
    private ComicLabelAdapter2 comicLabelAdapter2;
    private GridLayoutManager gridLayoutManager;
    //刷新
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;
    private ClassicsFooter classicsFooter;
    //滚动
    private NestedScrollView scrollView;
    private LinearLayout top;
    //轮播
    private ImageView banner_img;
    private ViewPager2 banner;
    private LinearLayout ranking, collect, classification, vip;
    private LinearLayout include1, include2;
    private LinearLayout more1, more2;
    private TextView ranking_all;
    //榜单
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private ImageView vip_top;

    /**
     * Tab titles in the same order as fragments; the TabLayoutMediator reads a title by the same
     * position the pager uses for the fragment.
     */
    private List<String> tabString = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Backs bannerViewPagerAdapter. The list is changed in place and the adapter is then notified,
     * so the adapter and the carousel logic always see the same list, padding pages included.
     */
    private List<Fragment> banners = new ArrayList<>();
    private ComicLabelViewPagerAdapter comicLabelViewPagerAdapter;
    private ComicLabelViewPagerAdapter bannerViewPagerAdapter;
    private ComicChartFragment comicChartFragment1, comicChartFragment2, comicChartFragment3;

    /**
     * Set from outside through setOnLabelAlpha; the vip click calls it, so it has to be set before
     * that click can happen.
     */
    private ComicLabelFragment2.LabelAlpha labelAlpha;

    private FrameLayout adsView1, adsView2, adsView;

    /**
     * Grid page number, starting at 1. Load-more raises it, refresh and back-to-top reset it, and
     * fail steps it back. Both values go to the presenter as strings.
     */
    private int pageNo = 1;
    /**
     * Also used to spot a full page in homeWaterFallFlow, where a full page gets one extra null
     * item.
     */
    private int pageSize = 10;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comic2, container, false);
    }

    @Override
    public void initView(View view) {
        Log.e("MainActivity123","ComicLabelFragment3开始加载数据");
        // Created first because every request in initListener goes through it.
        comicLabel3Presenter = new ComicLabel3Presenter(this, getActivity());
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

        // Both lists are cleared before they are filled so that a second run of initView does not
        // leave duplicate tabs or pages.
        tabString.clear();
        tabString.add("总榜");
        tabString.add("月榜");
        tabString.add("日榜");
        fragments.clear();
        // The page values 0, 1 and 2 match the three tab titles above in order; all three
        // fragments later get the same ranking bean.
        comicChartFragment1 = new ComicChartFragment();
        comicChartFragment1.page = 0;
        comicChartFragment2 = new ComicChartFragment();
        comicChartFragment2.page = 1;
        comicChartFragment3 = new ComicChartFragment();
        comicChartFragment3.page = 2;
        fragments.add(comicChartFragment1);
        fragments.add(comicChartFragment2);
        fragments.add(comicChartFragment3);
        // Both pager adapters use the child fragment manager with the activity's lifecycle and
        // share their list objects with this fragment.
        comicLabelViewPagerAdapter = new ComicLabelViewPagerAdapter(getChildFragmentManager(), getActivity().getLifecycle(), fragments);
        viewPager.setAdapter(comicLabelViewPagerAdapter);
        // With saving off, ViewPager2 does not restore its old state, so the pages rebuilt here
        // are not matched against a stale current item.
        viewPager.setSaveEnabled(false);
        bannerViewPagerAdapter = new ComicLabelViewPagerAdapter(getChildFragmentManager(), getActivity().getLifecycle(), banners);
        banner.setAdapter(bannerViewPagerAdapter);
        banner.setSaveEnabled(false);
    }

    @Override
    public void initListener() {
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the top and reloads the grid from page 1, so pageNo has to be
                // reset before the request.
                scrollView.smoothScrollTo(0, 0);
                pageNo = 1;
                comicLabel3Presenter.getHomeWaterFallFlow("hanman", pageNo + "", pageSize + "");
            }
        });
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The back-to-top button shows only after the scroll view has moved more than 1000
                // pixels down.
                if (scrollY > 1000) {
                    top.setVisibility(View.VISIBLE);
                } else {
                    top.setVisibility(View.GONE);
                }
            }
        });
        comicLabelAdapter2 = new ComicLabelAdapter2(getActivity());
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Every eleventh slot spans both columns. position 10 gives 11 % 11 == 0, so span 2;
        // positions 0 to 9 take one column each. This lines up with homeWaterFallFlow, which adds
        // a null after each full page of 10, making 11 items per page with the null at indices 10,
        // 21 and so on.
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

        comicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // A refresh reloads the three ad containers, resets the grid to page 1 and sends all four
        // requests again. finishRefresh is called at once and does not wait for the replies.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((MainActivity) getActivity()).showNativeAds(adsView1);
                ((MainActivity) getActivity()).showNativeAds(adsView2);
                ((MainActivity) getActivity()).showNativeAds(adsView);
                pageNo = 1;
                comicLabel3Presenter.getHomeWaterFallFlow("hanman", pageNo + "", pageSize + "");
                comicLabel3Presenter.getHomeRotatingData("hanman");
                comicLabel3Presenter.getHomeMangaRankingList("hanman");
                comicLabel3Presenter.getHomeModuleData("hanman");
                refreshLayout.finishRefresh();
            }
        });

        // Moves to the next page before asking for it. If the request fails, fail steps pageNo
        // back. finishLoadMore is called without waiting for the reply.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNo += 1;
                comicLabel3Presenter.getHomeWaterFallFlow("hanman", pageNo + "", pageSize + "");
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
                // Hands the vip click to the LabelAlpha callback set from outside.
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
                // The classification entry passes type "hanman"; the two "more" links below open
                // the same activity without that extra.
                mContext.startActivity(new Intent(mContext, ComicClassActivity.class)
                        .putExtra("type", "hanman"));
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
                mContext.startActivity(new Intent(mContext, VIPCenterActivity.class)
                        .putExtra("purchaseSource", "自然"));
            }
        });
        // attach() links the tabs to viewPager, and each tab takes its title from tabString at the
        // same position.
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(tabString.get(position));
            }
        }).attach();

        // Hides the last-refresh time in the pull-down header.
        classicsHeader.setEnableLastTime(false);

        // The first load of all four areas. The grid request uses the current pageNo, which is 1
        // on a fresh fragment.
        comicLabel3Presenter.getHomeRotatingData("hanman");
        comicLabel3Presenter.getHomeMangaRankingList("hanman");
        comicLabel3Presenter.getHomeModuleData("hanman");
        comicLabel3Presenter.getHomeWaterFallFlow("hanman", pageNo + "", pageSize + "");

        ((MainActivity) getActivity()).showNativeAds(adsView1);
        ((MainActivity) getActivity()).showNativeAds(adsView2);
        ((MainActivity) getActivity()).showNativeAds(adsView);
    }

    @Override
    public void homeRotatingData(ComicBinnerListBean bean) {
        // Presenter callbacks are moved to the UI thread before touching views. Each one returns
        // early when the fragment is no longer attached to an activity.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //设置数据
                banners.clear();
                // One BannerFragment for each banner item, in server order.
                for (int c = 0; c < bean.getData().size(); c++) {
                    BannerFragment bannerFragment = new BannerFragment();
                    bannerFragment.setData(bean.getData().get(c));
                    banners.add(bannerFragment);
                }
                // 首尾各补一页，用于无限轮播
                if (bean.getData().size() > 1) {
                    BannerFragment bannerFragment = new BannerFragment();
                    bannerFragment.setData(bean.getData().get(0));
                    banners.add(banners.size(), bannerFragment);

                    BannerFragment bannerFragment2 = new BannerFragment();
                    bannerFragment2.setData(bean.getData().get(bean.getData().size() - 1));
                    banners.add(0, bannerFragment2);
                }
                bannerViewPagerAdapter.notifyDataSetChanged();

                // onPageSelected stores the position and restarts the 5-second timer, so a manual
                // swipe delays the next auto-advance. When scrolling stops (state 0, idle) on a
                // copy, the pager jumps without animation to the real page: with size 5, pager 0
                // jumps to 3 and pager 4 jumps to 1, which makes the carousel look endless.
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
                // Starts on the first real item; index 0 is the copy of the last one.
                if (banners.size() > 1) {
                    banner.setCurrentItem(1, false);
                }
                // Starts the auto-advance timer, which handler keeps going.
                handler.sendEmptyMessageDelayed(1, bannerTime);
            }
        });
    }

    /**
     * Banner position last reported by onPageSelected; handler advances from it.
     */
    int pager;
    /**
     * Delay in milliseconds between automatic banner moves.
     */
    private final int bannerTime = 5000;
    /**
     * Each message 1 moves the banner one page forward with animation and queues the next message.
     * The page change reaches onPageSelected, which removes pending message 1 and queues it again,
     * and the idle jump off a padding copy keeps pager inside the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                banner.setCurrentItem(pager + 1);
                handler.sendEmptyMessageDelayed(1, bannerTime);
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Drops every pending banner message so that none runs against the banner after the view
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void homeMangaRankingList(ComicChartListBean bean) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each chart fragment gets the whole ranking bean; they differ only by the page
                // value set in initView.
                comicChartFragment1.getData(bean);
                comicChartFragment2.getData(bean);
                comicChartFragment3.getData(bean);
            }
        });
    }

    @Override
    public void homeModuleData(ComicModuleListBean bean) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("MainActivity123","ComicLabelFragment3结束网络请求");
                // Makes the two container rows of the first module block visible before its slots
                // are filled.
                include1.findViewById(R.id.linearLayout12).setVisibility(View.VISIBLE);
                include1.findViewById(R.id.linearLayout11).setVisibility(View.VISIBLE);
                List<ComicBean> jingPing = bean.getData().getJingping();
                // The six slots are filled only when the list has six or more items, from index 5
                // down to 0. With five or fewer, the slots keep whatever they showed before.
                if (jingPing.size() > 5) {
                    setModuleData1(jingPing, include1.findViewById(R.id.linearLayout6), include1.findViewById(R.id.img6), include1.findViewById(R.id.title6), include1.findViewById(R.id.detile6), 5);
                    setModuleData1(jingPing, include1.findViewById(R.id.linearLayout5), include1.findViewById(R.id.img5), include1.findViewById(R.id.title5), include1.findViewById(R.id.detile5), 4);
                    setModuleData1(jingPing, include1.findViewById(R.id.linearLayout4), include1.findViewById(R.id.img4), include1.findViewById(R.id.title4), include1.findViewById(R.id.detile4), 3);
                    setModuleData1(jingPing, include1.findViewById(R.id.linearLayout3), include1.findViewById(R.id.img3), include1.findViewById(R.id.title3), include1.findViewById(R.id.detile3), 2);
                    setModuleData1(jingPing, include1.findViewById(R.id.linearLayout2), include1.findViewById(R.id.img2), include1.findViewById(R.id.title2), include1.findViewById(R.id.detile2), 1);
                    setModuleData1(jingPing, include1.findViewById(R.id.linearLayout1), include1.findViewById(R.id.img1), include1.findViewById(R.id.title1), include1.findViewById(R.id.detile1), 0);
                }
                include2.findViewById(R.id.linearLayout12).setVisibility(View.VISIBLE);
                include2.findViewById(R.id.linearLayout11).setVisibility(View.VISIBLE);
                // Same filling as above for the second module block, from the xinzuo list.
                List<ComicBean> xinZuo = bean.getData().getXinzuo();
                if (xinZuo.size() > 5) {
                    setModuleData2(xinZuo, include2.findViewById(R.id.linearLayout6), include2.findViewById(R.id.img6), include2.findViewById(R.id.title6), include2.findViewById(R.id.detile6), 5);
                    setModuleData2(xinZuo, include2.findViewById(R.id.linearLayout5), include2.findViewById(R.id.img5), include2.findViewById(R.id.title5), include2.findViewById(R.id.detile5), 4);
                    setModuleData2(xinZuo, include2.findViewById(R.id.linearLayout4), include2.findViewById(R.id.img4), include2.findViewById(R.id.title4), include2.findViewById(R.id.detile4), 3);
                    setModuleData2(xinZuo, include2.findViewById(R.id.linearLayout3), include2.findViewById(R.id.img3), include2.findViewById(R.id.title3), include2.findViewById(R.id.detile3), 2);
                    setModuleData2(xinZuo, include2.findViewById(R.id.linearLayout2), include2.findViewById(R.id.img2), include2.findViewById(R.id.title2), include2.findViewById(R.id.detile2), 1);
                    setModuleData2(xinZuo, include2.findViewById(R.id.linearLayout1), include2.findViewById(R.id.img1), include2.findViewById(R.id.title1), include2.findViewById(R.id.detile1), 0);
                }
            }
        });
    }

    public void setOnLabelAlpha(ComicLabelFragment2.LabelAlpha labelAlpha) {
        this.labelAlpha = labelAlpha;
    }

    @Override
    public void homeWaterFallFlow(ComicTotalListBean bean) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Compares the server total with the adapter's item count before this page is
                // added; once the count reaches the total, the footer shows that there is no more
                // data.
                if (bean.getData().getTotal() <= comicLabelAdapter2.list.size()) {
                    classicsFooter.setNoMoreData(true);//设置没有更多数据
                }
                // Old item count, taken before adding, so the insert notice starts at the old end.
                // For example, after one full page the count is 11, and the next page's 11 items
                // are announced as inserted at 11.
                int size = comicLabelAdapter2.list.size();
                // Only a full page of exactly pageSize items gets the trailing null, which the
                // span lookup then shows across both columns. A shorter, last page gets none.
                if (bean.getData().getList().size() == pageSize) {
                    bean.getData().getList().add(null);
                }
                // Page 1 replaces the whole list, as happens after a refresh or back-to-top; later
                // pages are appended.
                if (pageNo == 1) {
                    comicLabelAdapter2.setList(bean.getData().getList());
                    comicLabelAdapter2.notifyDataSetChanged();
                } else {
                    comicLabelAdapter2.addList(bean.getData().getList());
                    comicLabelAdapter2.notifyItemRangeInserted(size, bean.getData().getList().size());
                }
                // The listener is set again on every reply. A click looks up the id at that
                // position in the adapter's current list.
                comicLabelAdapter2.setOnItemClickListener(new ComicLabelAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        getActivity().startActivity(new Intent(getActivity(), ComicDetailsActivity.class)
                                .putExtra("id", comicLabelAdapter2.list.get(position).getId())
                                .putExtra("clickSource", "瀑布"));
                    }

                    @Override
                    public void addAds(FrameLayout adsView, int position) {
                        ((MainActivity) getActivity()).showNativeAds(adsView);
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
        // 5003 and 5004 request a new token through MainActivity's tools presenter. 5005 opens
        // ErrorActivity and finishes every activity in MyApp.activityList. Other codes do no more.
        if (code == 5003 || code == 5004) {
            ((MainActivity) getActivity()).toolsPresenter.getToken(EquipmentInfo.getUUID(), Build.MANUFACTURER, Build.MODEL, "1187");
        } else if (code == 5005) {
            startActivity(new Intent(getActivity(), ErrorActivity.class));
            for (int z = 0; z < MyApp.activityList.size(); z++) {
                MyApp.activityList.get(z).finish();
            }
        }
    }

    /**
     * Fills one module slot from jingPing at the given index: it shows the slot, loads the image,
     * sets the name and serialize text, and makes a click open the details screen for that comic.
     * The index must be inside the list, which the caller's size check ensures.
     */
    private void setModuleData1(List<ComicBean> jingPing, LinearLayout linearLayout, ImageView img, TextView title, TextView detail, int position) {
        linearLayout.setVisibility(View.VISIBLE);
        UserManager.getInstance().setImage(mContext, jingPing.get(position).getImgH(), img, 2);
        title.setText(jingPing.get(position).getName());
        detail.setText(jingPing.get(position).getSerialize());
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ComicDetailsActivity.class)
                        .putExtra("id", jingPing.get(position).getId())
                        .putExtra("clickSource", "瀑布"));
            }
        });
    }

    /**
     * Works the same way as setModuleData1, for the xinzuo list of the second block, with the same
     * click source.
     */
    private void setModuleData2(List<ComicBean> xinZuo, LinearLayout linearLayout, final ImageView img, TextView title, TextView detail, int position) {
        linearLayout.setVisibility(View.VISIBLE);
        UserManager.getInstance().setImage(mContext, xinZuo.get(position).getImgH(), img, 2);
        title.setText(xinZuo.get(position).getName());
        detail.setText(xinZuo.get(position).getSerialize());
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ComicDetailsActivity.class)
                        .putExtra("id", xinZuo.get(position).getId())
                        .putExtra("clickSource", "瀑布"));
            }
        });
    }

}
