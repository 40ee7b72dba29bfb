package com.galdavex.yiciyuan.presenter;

import android.content.Context;

import com.galdavex.yiciyuan.bean.ResultBean;
import com.galdavex.yiciyuan.net.HttpUtils;

import okhttp3.FormBody;

/**
 * Reports the app's sessions (open answers a records id, close names it) and its crash logs.
 */
public class AppPresenter {
    AppView view;
    HttpUtils httpUtils;

    /**
     * Each answer arrives on OkHttp's thread through HttpUtils.request.
     */
    public interface AppView extends BaseView {
        void openApp(ResultBean bean);

        void closeApp(ResultBean bean);

        void adInfo(ResultBean bean);

        void upLoadUserErrorLogs(ResultBean bean);
    }

    /**
     * context is not kept; HttpUtils takes the application context itself.
     */
    public AppPresenter(AppView view, Context context) {
        this.view = view;
        httpUtils = new HttpUtils();
    }

    public void openApp() {
        // The answer's data is the records id to pass later to closeApp.
        httpUtils.request("/comic/user/openApp", new FormBody.Builder().build(), ResultBean.class, view, view::openApp);
    }

    /**
     * recordsId is null until an open was answered; it is then sent empty.
     */
    public void closeApp(String recordsId) {
        FormBody body = new FormBody.Builder().add("recordsId", recordsId == null ? "" : recordsId).build();
        httpUtils.request("/comic/user/closeApp", body, ResultBean.class, view, view::closeApp);
    }

    public void upLoadUserErrorLogs(String log, String level, String versionCode) {
        // All three must be non-null, because FormBody.Builder.add rejects null.
        FormBody body = new FormBody.Builder().add("log", log).add("level", level).add("versionCode", versionCode).build();
        httpUtils.request("/comic/system/upLoadUserErrorLogs", body, ResultBean.class, view, view::upLoadUserErrorLogs);
    }
}
