package com.galdavex.yiciyuan.bean;

/**
 * The user of the stored token. The expiries are "yyyy-MM-dd HH:mm:ss" texts (see TimeUtils.getDate);
 * an empty phone means none is bound.
 */
public class UserInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String nickname;
        private String phone;
        /**
         * Defaults to 0 when the answer omits it.
         */
        private int balance;
        /**
         * Both expiries are zero-padded "yyyy-MM-dd HH:mm:ss" texts, so their plain string order
         * matches time order.
         */
        private String comicVipExpiry;
        private String shortDramaVipExpiry;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public int getBalance() {
            return balance;
        }

        public String getComicVipExpiry() {
            return comicVipExpiry;
        }

        public String getShortDramaVipExpiry() {
            return shortDramaVipExpiry;
        }
    }
}
