/*
 * Adds the price-plan and user-info requests to the inherited payment requests. The inherited view
 * field and payVipView are the same object. Both new methods pass view as the failure target and a
 * payVipView method reference as the receiver, so their answers land on the pay dialog.
 */
package com.galdavex.yiciyuan.presenter;

import android.content.Context;

import com.galdavex.yiciyuan.bean.ResultBean;
import com.galdavex.yiciyuan.bean.UserInfoBean;
import com.galdavex.yiciyuan.bean.VIPCenterListBean;
import com.galdavex.yiciyuan.net.HttpUtils;

import okhttp3.FormBody;

/**
 * The pay dialog's requests: the payment ones of VIPPayPresenter, the price plans and the user.
 */
public class PayVipPresenter extends VIPPayPresenter {
    /**
     * Kept with its own type because the inherited field is only a VIPPayView, which lacks
     * getMemberPriceList and findUserInfo.
     */
    private final PayVipView payVipView;

    public interface PayVipView extends VIPPayPresenter.VIPPayView {
        void getUserGoldCoin(ResultBean bean);

        void getMemberPriceList(VIPCenterListBean bean);

        void findUserInfo(UserInfoBean bean);
    }

    public PayVipPresenter(PayVipView view, Context context) {
        super(view, context);
        payVipView = view;
    }

    public void getMemberPriceList() {
        httpUtils.request("/comic/vip/getMemberPriceList", new FormBody.Builder().build(), VIPCenterListBean.class, view, payVipView::getMemberPriceList);
    }

    public void getFindUserInfo() {
        httpUtils.request("/comic/user/findUserInfo", new FormBody.Builder().build(), UserInfoBean.class, view, payVipView::findUserInfo);
    }
}
