/*
 * Shows one news category as a paged list and mixes native ads into each newly loaded batch. init
 * must run before the view is created, because initViews uses its activity and type to read the
 * stored batch number and to build the loading dialog. Network and ad callbacks post message codes
 * to a main-looper handler. Code 1 hides the loader, code 2 redraws everything, and code 3 marks
 * the new rows and then sends code 4 to start ad insertion. insertStart is shared by parseNews,
 * the handler and loadNativeAd and tracks where the next ad slot begins.
 */
package cj.mobile.content.news;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cj.mobile.CJNativeExpress;
import cj.mobile.R;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.feed.NewsItem;
import cj.mobile.feed.NewsListener;
import cj.mobile.dialog.LoadingDialog2;
import cj.mobile.core.HttpCallback;
import cj.mobile.core.AdUrls;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.PrefsStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsTypeFragment extends Fragment {
    public Activity activity;
    /**
     * Next batch number to request. It starts from the value stored for this type and is replaced
     * by the server's newBatch after each successful load.
     */
    public int currentPage = 0;
    public NewsListener newsListener;
    public List<NewsItem> newsList = new ArrayList<>();
    public NewsRecycerAdapter adapter;
    public RecyclerView recyclerView;
    public ImageView refreshView;
    public LoadingDialog2 loadingDialog;
    /**
     * Index where the latest batch begins. After ad insertion starts, it is the position just
     * after the last inserted ad.
     */
    public int insertStart;
    public String type;
    /**
     * Number of news rows placed before each inserted ad.
     */
    public int adInterval = 3;
    public CJNativeExpress nativeExpress = new CJNativeExpress();
    public String adId;
    /**
     * Ad width in pixels, reported by the adapter. Ads are not requested while it is still 0.
     */
    public int adWidth;


    /**
     * Returns this so the fragment can be created and set up in one expression.
     */
    public NewsTypeFragment init(Activity activity, String type, String id, NewsListener listener) {
        this.activity = activity;
        this.type = type;
        this.adId = id;
        this.newsListener = listener;
        return this;
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    loadingDialog.dismiss();
                    break;
                case 2:
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    adapter.notifyItemRangeChanged(insertStart, newsList.size() - insertStart);
                    // The row change is reported before ads are requested, so the ad positions are
                    // calculated against the batch already in the list.
                    handler.sendEmptyMessage(4);
                    break;
                case 4:
                    loadNativeAd();
                    break;
            }
        }


    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.ly_fragment_news, null);
        initViews(inflate);
        return inflate;
    }

    public void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_news);
        refreshView = rootView.findViewById(R.id.iv_refresh);
        currentPage = PrefsStore.getNewsBatch(activity, type);
        loadingDialog = new LoadingDialog2(activity);
        // 设置布局管理器
        setupLayoutManager(recyclerView);

        // 设置适配器
        adapter = new NewsRecycerAdapter(activity, newsList, new NewsListener() {
            @Override
            public void onNewsClick(NewsItem newsModel) {
                newsListener.onNewsClick(newsModel);
            }

            @Override
            public void onItemWidth(int width) {
                // Keeps only the first nonzero width reported, so later reports do not change the
                // ad size.
                if (adWidth == 0) {
                    adWidth = width;
                }
            }

            @Override
            public void onScroll() {
            }
        });
        recyclerView.setAdapter(adapter);

        // 添加滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                // Fetches the next batch only when scrolling stops with the last row visible.
                // childCount > 0 stops an empty list from triggering a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount - 1 && childCount > 0) {
                    loadPage(currentPage);
                }
                newsListener.onScroll();
            }

        });


        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh drops every row, including ads, redraws at once, and then asks for batch
                // 0.
                newsList.clear();
                handler.sendEmptyMessage(2);
                loadPage(0);
            }
        });

        loadPage(currentPage);
    }

    private void setupLayoutManager(RecyclerView recyclerView) {

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

    }

    public void loadPage(int page) {
        loadingDialog.show();
        // The page and category travel as query parameters. Both outcomes send message 1 so the
        // loading dialog is always dismissed.
        AdHttpClient.sendGetWithCallback(AdUrls.logUrl + "?page=" + page + "&type=" + type, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {

                handler.sendEmptyMessage(1);
            }

            @Override
            public void onSuccess(String response) {
                handler.sendEmptyMessage(1);
                try {
                    JSONObject dataJO = new JSONObject(response);
                    JSONArray dataJA = dataJO.optJSONArray("data");
                    parseNews(dataJA);
                    // optInt gives 0 when newBatch is missing, so the next scroll or restart would
                    // request batch 0. The value is stored per type for the next launch.
                    currentPage = dataJO.optInt("newBatch");


                    PrefsStore.saveNewsBatch(activity, type, currentPage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void parseNews(JSONArray data) {
        // A null or empty batch returns before message 3, so neither a row update nor an ad
        // request follows.
        if (null == data || data.length() == 0) {
            return;
        }
        // Records the old size before appending. For example, with 10 rows and 8 new items,
        // insertStart is 10 and message 3 marks rows 10 to 17.
        insertStart = newsList.size();
        List<NewsItem> newsModels = new ArrayList<>();

        for (int i = 0; i < data.length(); i++) {
            JSONObject itemJO = data.optJSONObject(i);
            NewsItem newsModel = new NewsItem();
            newsModel.setAuthorName(itemJO.optString("author_name"));
            newsModel.setDate(itemJO.optString("date"));
            newsModel.setUniqueKey(itemJO.optString("uniquekey"));
            List<String> images = new ArrayList<>();
            // optString gives "" for missing keys, and isNotEmpty filters those out, so an item
            // keeps between zero and three thumbnails in key order.
            String image1 = itemJO.optString("thumbnail_pic_s");
            String image2 = itemJO.optString("thumbnail_pic_s02");
            String image3 = itemJO.optString("thumbnail_pic_s03");
            if (isNotEmpty(image1)) {
                images.add(image1);
            }
            if (isNotEmpty(image2)) {
                images.add(image2);
            }
            if (isNotEmpty(image3)) {
                images.add(image3);
            }

            newsModel.setImages(images);
            newsModel.setTitle(itemJO.optString("title"));
            newsModel.setUrl(itemJO.optString("url"));
            newsModel.setHtmlData(itemJO.optString("html_data"));
            newsModels.add(newsModel);
        }
        newsList.addAll(newsModels);
        handler.sendEmptyMessage(3);
    }

    private boolean isNotEmpty(String str) {
        return null != str && !str.equals("");
    }


    /**
     * Inserts ads one at a time, each after adInterval news rows, chaining a new request after
     * every insertion while room remains.
     */
    private void loadNativeAd() {
        if (adWidth == 0) {
            return;
        }
        nativeExpress.loadAd(activity, adWidth, 0, adId, new CJNativeExpressListener() {
            @Override
            public void loadSuccess(View adView) {
                // If fewer than adInterval rows follow insertStart, the ad is appended at the end
                // and the chain stops.
                if (insertStart + adInterval > newsList.size()) {
                    newsList.add(new NewsItem(adView));
                    adapter.notifyItemInserted(newsList.size() - 1);
                } else {
                    int start = insertStart + adInterval;
                    newsList.add(start, new NewsItem(adView));
                    adapter.notifyItemInserted(start);
                    // Requests another ad only if a full interval plus the new ad fits. For
                    // example, with insertStart 10, 18 rows and an interval of 3, ads land at 13
                    // and then 17. The check then gives 21 < 20, which is false, so the chain
                    // stops.
                    if (start + adInterval + 1 < newsList.size()) {
                        insertStart = start + 1;
                        loadNativeAd();
                    }
                }


            }

            @Override
            public void onClick(View adView) {

            }

            @Override
            public void onClose(View adView) {
                // Removes every row holding the closed ad view, matched by identity, and reports
                // each removal at its index.
                for (int m = 0; m < newsList.size(); m++) {
                    if (newsList.get(m).getAdView() == adView) {
                        newsList.remove(m);
                        adapter.notifyItemRemoved(m);
                    }
                }
            }

            @Override
            public void onShow(View adView) {
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
    }

}
