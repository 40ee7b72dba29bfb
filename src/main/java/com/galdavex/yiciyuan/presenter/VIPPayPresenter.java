/*
 * Drives one payment through the server: fetching the methods offered for a version, starting an
 * order, then either querying its result or reporting that it failed. Each call sends its own form
 * and routes the parsed bean to one VIPPayView method, with the view also serving as the BaseView
 * for failures. The order id comes from the caller, and nothing is kept here between calls.
 */
package com.galdavex.yiciyuan.presenter;

import android.content.Context;

import com.galdavex.yiciyuan.bean.PaymentBean;
import com.galdavex.yiciyuan.bean.PaymentMethodListBean;
import com.galdavex.yiciyuan.bean.ResultBean;
import com.galdavex.yiciyuan.net.HttpUtils;

import okhttp3.FormBody;

/**
 * The payment requests: the methods offered, starting an order, its result ("false": unpaid) and
 * reporting it failed (status "3" cancelled, "5" failed).
 */
public class VIPPayPresenter {
    /**
     * Package-visible so PayVipPresenter can issue its requests with the same client and failure
     * target.
     */
    VIPPayView view;
    HttpUtils httpUtils;

    public interface VIPPayView extends BaseView {
        void paymentMethod(PaymentMethodListBean bean);

        void initiationOfPayment(PaymentBean bean);

        void startPaymentFailed(ResultBean bean);

        void queryPatmentResult(ResultBean bean);
    }

    public VIPPayPresenter(VIPPayView view, Context context) {
        this.view = view;
        httpUtils = new HttpUtils();
    }

    public void getPaymentMethod(String versionCode) {
        FormBody body = new FormBody.Builder().add("versionCode", versionCode).build();
        httpUtils.request("/comic/pay/getPaymentMethod", body, PaymentMethodListBean.class, view, view::paymentMethod);
    }

    /**
     * priceId and sourceId may be missing (no plan chosen yet, a purchase from no comic): sent empty.
     */
    public void initiationOfPayment(String paymentMethodId, String priceId, String purchaseSource, String sourceId, String versionCode, String channel) {
        // For example, priceId null and sourceId "12" send priceId= with an empty value and
        // sourceId=12; the other four fields go as given.
        FormBody body = new FormBody.Builder().add("paymentMethodId", paymentMethodId).add("priceId", priceId == null ? "" : priceId)
                .add("purchaseSource", purchaseSource).add("sourceId", sourceId == null ? "" : sourceId)
                .add("versionCode", versionCode).add("channel", channel).build();
        httpUtils.request("/comic/pay/initiationOfPayment", body, PaymentBean.class, view, view::initiationOfPayment);
    }

    /**
     * status is one of the codes in the class comment, for example "3" for an order the user
     * cancelled.
     */
    public void startPaymentFailed(String orderId, String status) {
        FormBody body = new FormBody.Builder().add("orderId", orderId).add("status", status).build();
        httpUtils.request("/comic/pay/startPaymentFailed", body, ResultBean.class, view, view::startPaymentFailed);
    }

    public void queryPatmentResult(String orderId) {
        FormBody body = new FormBody.Builder().add("orderId", orderId).build();
        httpUtils.request("/comic/pay/queryPatmentResult", body, ResultBean.class, view, view::queryPatmentResult);
    }
}
