/*
 * Home page of the novel section. It wires buttons to other screens, sets up a vertical list of
 * category rows and a two-column recommendation grid, and requests the home data from
 * NovelPresenter. The reply reaches bookBookHome, which fills two featured books, the grid and six
 * category rows built in a fixed order from the parallel title and label arrays. Errors arrive in
 * fail, which either asks MainActivity for a token or opens the error page and finishes the
 * tracked activities. The fragment casts its host to MainActivity for games and native ads.
 */
package com.galdavex.yiciyuan.ui.fragment.novel;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.NovelBean;
import com.galdavex.yiciyuan.bean.NovelHomeBean;
import com.galdavex.yiciyuan.bean.NovelHomeListBean;
import com.galdavex.yiciyuan.presenter.NovelPresenter;
import com.galdavex.yiciyuan.ui.ErrorActivity;
import com.galdavex.yiciyuan.ui.MainActivity;
import com.galdavex.yiciyuan.ui.adapter.novel.NovelAdapter;
import com.galdavex.yiciyuan.ui.adapter.novel.NovelRecommendAdapter;
import com.galdavex.yiciyuan.ui.fragment.mine.VIPCenterActivity;
import com.galdavex.yiciyuan.ui.tools.BaseFragment;
import com.galdavex.yiciyuan.ui.tools.MyApp;
import com.galdavex.yiciyuan.utils.EquipmentInfo;
import com.galdavex.yiciyuan.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 小说
 */
public class NovelFragment extends BaseFragment implements NovelPresenter.NovelView {

    private RecyclerView recyclerView;
    private RecyclerView recommendRecyclerView;
    private LinearLayout classification;
    private LinearLayout collect;
    private LinearLayout books;
    private RelativeLayout search_rl;
    private ImageView img;
    private ImageView novel_img1;
    private ImageView novel_img2;
    private LinearLayout book1;
    private LinearLayout book2;
    private LinearLayout game;
    private LinearLayout next;
    private Button vip_bt;
    /**
     * Container passed to MainActivity.showNativeAds once the featured list has at least two
     * entries.
     */
    private FrameLayout adsView;

    private NovelPresenter presenter;
    private NovelAdapter novelAdapter;
    /**
     * Rebuilt on every home reply. Only its data list is handed to novelAdapter.
     */
    private NovelHomeListBean novelListBean;
    private NovelRecommendAdapter novelRecommendAdapter;

    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    /**
     * These are parallel arrays indexed by the category index given to addListData. Both must keep
     * six entries in the order of the addListData calls in bookBookHome.
     */
    private String[] novelTitleString = {"纯爱", "校园", "都市", "灵异", "穿越", "武侠"};
    private String[] novelBgString = {"纯", "校", "都", "灵", "穿", "武"};

    @Override
    protected View initContentView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_novel, container, false);
    }

    @Override
    public void initView(View view) {
        // Built with this fragment as its view callback and the host activity as context.
        presenter = new NovelPresenter(this, getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recommendRecyclerView = (RecyclerView) view.findViewById(R.id.recommendRecyclerView);
        classification = (LinearLayout) view.findViewById(R.id.classification);
        collect = (LinearLayout) view.findViewById(R.id.collect);
        books = (LinearLayout) view.findViewById(R.id.books);
        search_rl = (RelativeLayout) view.findViewById(R.id.search_rl);
        img = (ImageView) view.findViewById(R.id.img);
        novel_img1 = (ImageView) view.findViewById(R.id.novel_img1);
        novel_img2 = (ImageView) view.findViewById(R.id.novel_img2);
        book1 = (LinearLayout) view.findViewById(R.id.book1);
        book2 = (LinearLayout) view.findViewById(R.id.book2);
        game = (LinearLayout) view.findViewById(R.id.game);
        search_rl = (RelativeLayout) view.findViewById(R.id.search_rl);
        next = (LinearLayout) view.findViewById(R.id.next);
        vip_bt = (Button) view.findViewById(R.id.vip_bt);
        adsView = (FrameLayout) view.findViewById(R.id.adsView);
    }

    @Override
    public void initListener() {
        // Both adapters start empty. bookBookHome fills them and sets their click listeners.
        novelAdapter = new NovelAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(novelAdapter);

        novelRecommendAdapter = new NovelRecommendAdapter(getActivity());
        // Two columns for the recommendation grid, while the category list above uses one vertical
        // row per category.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recommendRecyclerView.setLayoutManager(gridLayoutManager);
        recommendRecyclerView.setAdapter(novelRecommendAdapter);

        // Requires the host activity to be a MainActivity, since the cast fails for any other
        // host.
        game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) (getActivity())).goGame2();
            }
        });

        search_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NovelSearchActivity.class));
            }
        });

        classification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NovelClassActivity.class));
            }
        });

        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NovelCollectActivity.class));
            }
        });

        books.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NovelBookshelfActivity.class));
            }
        });

        // The next row opens the same classification screen as the classification button.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NovelClassActivity.class));
            }
        });

        // Opens the VIP center with a purchaseSource extra of "自然".
        vip_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VIPCenterActivity.class)
                        .putExtra("purchaseSource", "自然"));
            }
        });

        // Requests the home data once the listeners are ready. The reply arrives in bookBookHome.
        presenter.getBookBookHome();
    }

    @Override
    public void bookBookHome(NovelHomeBean bean) {
        // A reply after the fragment has left its activity is dropped, because there is no
        // activity to post the work to.
        if (getActivity() == null) {
            return;
        }
        // All view updates are posted to the UI thread because the presenter calls back through
        // this method.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bean != null) {
                    // The featured books need at least two entries. Item 0 fills the banner and
                    // the first slot, and item 1 fills the second slot. With one entry or none,
                    // the banner, the slots, their clicks and the ad are left untouched.
                    if (bean.getData().getTop().size() > 1) {
                        ((MainActivity) (getActivity())).showNativeAds(adsView);
                        List<NovelBean> novelBean = bean.getData().getTop();
                        UserManager.getInstance().setImage(mContext, novelBean.get(0).getPicH(), img);
                        UserManager.getInstance().setImage(mContext, novelBean.get(0).getPicH(), novel_img1, 5);
                        UserManager.getInstance().setImage(mContext, novelBean.get(1).getPicH(), novel_img2, 5);
                        // Each click handler captures this reply's list, so it opens the id of the
                        // book shown at the time of this reply.
                        book1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), NovelDetailsActivity.class)
                                        .putExtra("id", novelBean.get(0).getId()));
                            }
                        });
                        book2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), NovelDetailsActivity.class)
                                        .putExtra("id", novelBean.get(1).getId()));
                            }
                        });
                    }
                }

                // The grid is filled only when there are four or more recommendations. For
                // example, three leave the previous grid unchanged. A click reads the id at the
                // tapped index from this reply.
                if (bean != null && bean.getData().getRecommend().size() > 3) {
                    novelRecommendAdapter.setData(bean.getData().getRecommend());
                    novelRecommendAdapter.notifyDataSetChanged();
                    novelRecommendAdapter.setOnItemClickListener(new NovelRecommendAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int index, String name) {
                            startActivity(new Intent(getActivity(), NovelDetailsActivity.class)
                                    .putExtra("id", bean.getData().getRecommend().get(index).getId()));
                        }
                    });
                }

                // Stops here for a null reply, because the category rows below read the reply's
                // data without a check.
                if (bean == null) {
                    return;
                }
                // Builds the rows in the fixed order chunai, xiaoyuan, dushi, lingyi, chuanyue,
                // wuxia. Index i picks title and label i, so reordering these calls means
                // reordering both arrays.
                novelListBean = new NovelHomeListBean();
                List<NovelHomeListBean.DataBean> dataBeanList = new ArrayList<>();
                addListData(bean.getData().getChunai(), dataBeanList, 0);
                addListData(bean.getData().getXiaoyuan(), dataBeanList, 1);
                addListData(bean.getData().getDushi(), dataBeanList, 2);
                addListData(bean.getData().getLingyi(), dataBeanList, 3);
                addListData(bean.getData().getChuanyue(), dataBeanList, 4);
                addListData(bean.getData().getWuxia(), dataBeanList, 5);
                novelListBean.setData(dataBeanList);

                novelAdapter.setData(novelListBean.getData());
                novelAdapter.notifyDataSetChanged();
                // An item click opens the details for the id the adapter passes in. A class click
                // opens the classification screen.
                novelAdapter.setOnItemClickListener(new NovelAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int index, int itemIndex, String id) {
                        startActivity(new Intent(getActivity(), NovelDetailsActivity.class)
                                .putExtra("id", id));
                    }

                    @Override
                    public void onClassClick(View view, int index) {
                        startActivity(new Intent(getActivity(), NovelClassActivity.class));
                    }

                    @Override
                    public void onClassClick(FrameLayout adsView, int index) {
                        // Staggers the ad loads. The row at index waits index seconds on a new
                        // thread before asking MainActivity to show an ad in that row's container.
                        // For example, index 2 waits 2000 ms.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(index * 1000);
                                    ((MainActivity) (getActivity())).showNativeAds(adsView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                });
            }
        });
    }

    @Override
    public void fail(int code, String msg) {
        // Codes 5003 and 5004 request a token through MainActivity's tools presenter, using the
        // device UUID, manufacturer and model. Code 5005 opens the error page and finishes every
        // activity in MyApp.activityList. Other codes are ignored.
        if (code == 5003 || code == 5004) {
            ((MainActivity) (getActivity())).toolsPresenter.getToken(EquipmentInfo.getUUID()
                    , android.os.Build.MANUFACTURER, android.os.Build.MODEL, "1187");
        } else if (code == 5005) {
            startActivity(new Intent(getActivity(), ErrorActivity.class));
            for (int i = 0; i < MyApp.activityList.size(); i++) {
                MyApp.activityList.get(i).finish();
            }
        }
    }

    /**
     * Wraps one category's books into a row named by index. listData is stored as given, even when
     * null or empty, so each call adds exactly one row.
     */
    private void addListData(List<NovelBean> listData, List<NovelHomeListBean.DataBean> dataBeanList, int index) {
        NovelHomeListBean.DataBean dataBean = new NovelHomeListBean.DataBean();
        dataBean.setName(novelTitleString[index]);
        dataBean.setBg(novelBgString[index]);
        dataBean.setClassification(listData);
        dataBeanList.add(dataBean);
    }

}
