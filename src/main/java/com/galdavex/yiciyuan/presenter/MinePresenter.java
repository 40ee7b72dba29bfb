/*
 * Fetches the current user's info for the mine screen: getFindUserInfo posts a form with no
 * fields, and the parsed UserInfoBean goes to MineView.findUserInfo, with the same view passed as
 * its BaseView for failures.
 */
package com.galdavex.yiciyuan.presenter;

import android.app.Activity;

import com.galdavex.yiciyuan.bean.UserInfoBean;
import com.galdavex.yiciyuan.net.HttpUtils;

import okhttp3.FormBody;

public class MinePresenter {
    MineView view;
    HttpUtils httpUtils;

    public interface MineView extends BaseView {
        void findUserInfo(UserInfoBean bean);
    }

    public MinePresenter(MineView view, Activity activity) {
        this.view = view;
        httpUtils = new HttpUtils();
    }

    public void getFindUserInfo() {
        httpUtils.request("/comic/user/findUserInfo", new FormBody.Builder().build(), UserInfoBean.class, view, view::findUserInfo);
    }
}
