/*
 * Fetches the novel home in one request with an empty form; the parsed NovelHomeBean reaches
 * NovelView.bookBookHome, and the same view is passed as its BaseView for failures.
 */
package com.galdavex.yiciyuan.presenter;

import android.app.Activity;

import com.galdavex.yiciyuan.bean.NovelHomeBean;
import com.galdavex.yiciyuan.net.HttpUtils;

import okhttp3.FormBody;

public class NovelPresenter {
    NovelView view;
    HttpUtils httpUtils;

    public interface NovelView extends BaseView {
        void bookBookHome(NovelHomeBean bean);
    }

    public NovelPresenter(NovelView view, Activity activity) {
        this.view = view;
        httpUtils = new HttpUtils();
    }

    public void getBookBookHome() {
        httpUtils.request("/comic/book/getBookBookHome", new FormBody.Builder().build(), NovelHomeBean.class, view, view::bookBookHome);
    }
}
