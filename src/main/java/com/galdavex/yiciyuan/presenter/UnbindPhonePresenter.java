/*
 * Wraps the four requests of the unbind flow, each routed to one UnbindPhoneView method, with the
 * view also passed as the BaseView for failures. The caller passes the code sent by
 * obtainVerificationCode to unbindPhoneNumber, together with the same phone. The presenter keeps
 * no state between these steps, so their order is up to the caller.
 */
package com.galdavex.yiciyuan.presenter;

import android.content.Context;

import com.galdavex.yiciyuan.bean.CheckPhoneBean;
import com.galdavex.yiciyuan.bean.ResultBean;
import com.galdavex.yiciyuan.bean.UserInfoBean;
import com.galdavex.yiciyuan.net.HttpUtils;

import okhttp3.FormBody;

/**
 * Unbinding the phone: whether another device holds the number, the SMS code, the unbind with that
 * code ("true" when done), and the user whose phone it is.
 */
public class UnbindPhonePresenter {
    UnbindPhoneView view;
    HttpUtils httpUtils;

    public interface UnbindPhoneView extends BaseView {
        void unbindPhoneNumber(ResultBean bean);

        void checkByOtherAccount(CheckPhoneBean bean);

        void obtainVerificationCode(ResultBean bean);

        void findUserInfo(UserInfoBean bean);
    }

    public UnbindPhonePresenter(UnbindPhoneView view, Context context) {
        this.view = view;
        httpUtils = new HttpUtils();
    }

    public void checkByOtherAccount(String phone, String channel) {
        FormBody body = new FormBody.Builder().add("phone", phone).add("channel", channel).build();
        httpUtils.request("/comic/user/checkByOtherAccount", body, CheckPhoneBean.class, view, view::checkByOtherAccount);
    }

    public void getFindUserInfo() {
        httpUtils.request("/comic/user/findUserInfo", new FormBody.Builder().build(), UserInfoBean.class, view, view::findUserInfo);
    }

    /**
     * Sends deviceId along with the phone, so the request for a code is tied to this device as
     * well as to the number.
     */
    public void obtainVerificationCode(String deviceId, String phone) {
        FormBody body = new FormBody.Builder().add("deviceId", deviceId).add("phone", phone).build();
        httpUtils.request("/comic/user/obtainVerificationCode", body, ResultBean.class, view, view::obtainVerificationCode);
    }

    /**
     * phone should be the number the code was sent to; channel goes along as it does in
     * checkByOtherAccount.
     */
    public void unbindPhoneNumber(String phone, String code, String channel) {
        FormBody body = new FormBody.Builder().add("phone", phone).add("code", code).add("channel", channel).build();
        httpUtils.request("/comic/user/unbindPhoneNumber", body, ResultBean.class, view, view::unbindPhoneNumber);
    }
}
