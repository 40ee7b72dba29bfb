package com.galdavex.yiciyuan.presenter;

import android.app.Activity;

import com.galdavex.yiciyuan.bean.ComicBinnerListBean;
import com.galdavex.yiciyuan.bean.ComicChartListBean;
import com.galdavex.yiciyuan.bean.ComicModuleListBean;
import com.galdavex.yiciyuan.bean.ComicTotalListBean;
import com.galdavex.yiciyuan.net.HttpUtils;

import okhttp3.FormBody;

/**
 * The comic home's requests for one type ("danman", "hanman"): banner, chart, modules, waterfall pages.
 */
public class ComicLabel3Presenter {
    Comiclabel3View view;
    HttpUtils httpUtils;

    public interface Comiclabel3View extends BaseView {
        void homeRotatingData(ComicBinnerListBean bean);

        void homeMangaRankingList(ComicChartListBean bean);

        void homeModuleData(ComicModuleListBean bean);

        void homeWaterFallFlow(ComicTotalListBean bean);
    }

    public ComicLabel3Presenter(Comiclabel3View view, Activity activity) {
        this.view = view;
        httpUtils = new HttpUtils();
    }

    private FormBody type(String type) {
        return new FormBody.Builder().add("type", type).build();
    }

    public void getHomeRotatingData(String type) {
        httpUtils.request("/comic/comic/getHomeRotatingData", type(type), ComicBinnerListBean.class, view, view::homeRotatingData);
    }

    public void getHomeMangaRankingList(String type) {
        httpUtils.request("/comic/comic/getHomeMangaRankingList", type(type), ComicChartListBean.class, view, view::homeMangaRankingList);
    }

    public void getHomeModuleData(String type) {
        httpUtils.request("/comic/comic/getHomeModuleData", type(type), ComicModuleListBean.class, view, view::homeModuleData);
    }

    public void getHomeWaterFallFlow(String type, String pageNo, String pageSize) {
        FormBody body = new FormBody.Builder().add("type", type).add("pageNo", pageNo).add("pageSize", pageSize).build();
        httpUtils.request("/comic/comic/getHomeWaterFallFlow", body, ComicTotalListBean.class, view, view::homeWaterFallFlow);
    }
}
