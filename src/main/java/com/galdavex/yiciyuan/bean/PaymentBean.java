package com.galdavex.yiciyuan.bean;

/**
 * A started order: payWay "h5" (data is a page URL), "native" (data is the order string for payType
 * "ali" or "wechat") or "qr".
 */
public class PaymentBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String payWay;
        /**
         * payType is read only with payWay "native", as "ali" or "wechat".
         */
        private String payType;
        /**
         * Its meaning depends on payWay: a page URL for "h5", an order string for "native".
         */
        private String data;
        private String orderId;

        public String getPayWay() {
            return payWay;
        }

        public String getPayType() {
            return payType;
        }

        public String getData() {
            return data;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
