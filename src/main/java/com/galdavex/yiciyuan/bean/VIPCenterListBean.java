/*
 * Parsed list of VIP plans, alongside BaseBean's code and message. Every field, the price
 * included, is a string kept as sent, so any arithmetic on the price needs parsing first.
 */
package com.galdavex.yiciyuan.bean;

import java.util.List;

/**
 * The VIP price plans: id, type of membership, name and price (yuan).
 */
public class VIPCenterListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String type;
        private String name;
        private String price;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
