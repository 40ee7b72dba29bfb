package com.galdavex.yiciyuan.net;

import android.content.Context;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.BaseBean;
import com.galdavex.yiciyuan.presenter.BaseView;
import com.galdavex.yiciyuan.ui.tools.MyApp;
import com.galdavex.yiciyuan.utils.SpUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts forms to the backend (R.string.url + the path) with the stored token in the "token" header.
 * Answers arrive on OkHttp's thread; a request that gets no answer is only logged.
 */
public class HttpUtils {
    /** The app's one OkHttp client (its pictures and the update download use it too). */
    public static final OkHttpClient client = new OkHttpClient();

    public interface ResponseResult {
        /**
         * Gets the raw body text on OkHttp's thread; switch to the UI thread before touching
         * views.
         */
        void networkSuccess(String res);
    }

    public interface Success<T> {
        void success(T bean);
    }

    public void networkRequest(String path, FormBody body, ResponseResult result) {
        // The application context, so a request never holds an activity.
        Context context = MyApp.getInstance();
        // Paths begin with "/", so R.string.url must not end with one.
        Request request = new Request.Builder().url(context.getString(R.string.url) + path)
                .header("token", SpUtils.getString(context, "TOKEN")).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call reaches neither result nor the view's fail, so the caller hears
                // nothing.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is closed after reading; the status is not checked, so any status's
                // body is passed on.
                try (ResponseBody responseBody = response.body()) {
                    result.networkSuccess(responseBody.string());
                }
            }
        });
    }

    /**
     * The presenters' request: the answer parsed as type goes to success on code 200, else to the
     * view's fail; an answer that does not parse is dropped.
     */
    public <T extends BaseBean> void request(String path, FormBody body, Class<T> type, BaseView view, Success<T> success) {
        networkRequest(path, body, res -> {
            try {
                // An empty body gives a null bean, and a mismatched one throws; both end in the
                // catch below and are only logged.
                T bean = new Gson().fromJson(res, type);
                if (bean.getCode() == 200) {
                    success.success(bean);
                } else {
                    // fail also runs on OkHttp's thread.
                    view.fail(bean.getCode(), bean.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
