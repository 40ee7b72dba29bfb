/*
 * Issues the start-up requests and routes each parsed answer to one LoadingView method: login for
 * a token, the selected home list, the initial system info, the update check, the user's info and
 * ad reports. Every method builds its own form body and calls the shared HttpUtils, passing the
 * view as the BaseView that gets failures. The calls keep no state between them, so their order is
 * left to the caller.
 */
package com.galdavex.yiciyuan.presenter;

import android.content.Context;

import com.galdavex.yiciyuan.bean.AgreementBean;
import com.galdavex.yiciyuan.bean.ComicListBean;
import com.galdavex.yiciyuan.bean.ResultBean;
import com.galdavex.yiciyuan.bean.ResultBean2;
import com.galdavex.yiciyuan.bean.SystemInfoBean;
import com.galdavex.yiciyuan.bean.SystemUpdataBean;
import com.galdavex.yiciyuan.bean.UserInfoBean;
import com.galdavex.yiciyuan.net.HttpUtils;

import okhttp3.FormBody;

/**
 * The requests of the start: token, the home list that proves the token, the update check, system
 * info, user info, ad reports. The paths are those of ToolsPresenter where it has the same request.
 */
public class LoadingPresenter {
    LoadingView view;
    HttpUtils httpUtils;

    public interface LoadingView extends BaseView {
        void userTokenSuccess(ResultBean bean);

        void homeSelectedList(ComicListBean bean);

        void loadingGinitialsSystemInfo(SystemInfoBean bean);

        void findUserInfo(UserInfoBean bean);

        void adInfo(ResultBean bean);

        void getAgreement(AgreementBean bean, int i);

        void getAdGrouping(ResultBean2 bean, String type);

        void systemUpdata(SystemUpdataBean bean);
    }

    public LoadingPresenter(LoadingView view, Context context) {
        this.view = view;
        httpUtils = new HttpUtils();
    }

    /**
     * The login body carries the four device and channel values plus adBool, which is always sent
     * as "0" here.
     */
    public void getToken(String deviceId, String deviceBrand, String deviceModel, String channel) {
        FormBody body = new FormBody.Builder().add("deviceId", deviceId).add("deviceBrand", deviceBrand)
                .add("channel", channel).add("adBool", "0").add("deviceModel", deviceModel).build();
        httpUtils.request("/comic/user/login", body, ResultBean.class, view, view::userTokenSuccess);
    }

    public void getHomeSelectedList() {
        httpUtils.request("/comic/comic/getHomeSelectedList", new FormBody.Builder().build(), ComicListBean.class, view, view::homeSelectedList);
    }

    public void loadingGinitialsSystemInfo(String deviceBrand, String deviceModel, String appPackageName, String channel) {
        FormBody body = new FormBody.Builder().add("deviceBrand", deviceBrand).add("deviceModel", deviceModel)
                .add("channel", channel).add("appPackageName", appPackageName).build();
        httpUtils.request("/comic/system/loadingInitialSystemInfo", body, SystemInfoBean.class, view, view::loadingGinitialsSystemInfo);
    }

    /**
     * Whether a newer version than versionCode exists (data null: none).
     */
    public void getSystemUpdata(String versionCode, String channel) {
        FormBody body = new FormBody.Builder().add("versionCode", versionCode).add("channel", channel).build();
        httpUtils.request("/comic/system/getSystemUpdata", body, SystemUpdataBean.class, view, view::systemUpdata);
    }

    /**
     * Like getHomeSelectedList, this sends a form with no fields, so the body names no user.
     */
    public void getFindUserInfo() {
        httpUtils.request("/comic/user/findUserInfo", new FormBody.Builder().build(), UserInfoBean.class, view, view::findUserInfo);
    }

    /**
     * Field names of the ad report, in the order adInfo pairs them with its arguments: values[0]
     * becomes placementId and values[14] becomes channelId.
     */
    private static final String[] AD_INFO = {"placementId", "networkPlacementId", "networkId", "networkName", "groupId",
            "abFlag", "ecpm", "isHeaderBidding", "loadId", "userId", "adType", "networkAdType", "bidType", "adSourceIndex", "channelId"};

    /**
     * The same 15 fields, in the same order, as ToolsPresenter.adInfo.
     */
    public void adInfo(String... values) {
        // Pairs each name with the value at the same index. values must hold at least
        // AD_INFO.length (15) entries or the loop runs past its end, and any entries after the
        // fifteenth are ignored. For example, adInfo(p, np, ...) sends placementId=p,
        // networkPlacementId=np, and so on.
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < AD_INFO.length; i++) {
            body.add(AD_INFO[i], values[i]);
        }
        httpUtils.request("/comic/AD/adInfo", body.build(), ResultBean.class, view, view::adInfo);
    }
}
