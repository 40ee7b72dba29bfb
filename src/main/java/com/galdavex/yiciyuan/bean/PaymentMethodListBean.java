package com.galdavex.yiciyuan.bean;

import java.util.List;

/**
 * The payment methods offered; selected marks the backend's default and then the user's choice.
 */
public class PaymentMethodListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        /**
         * Starts as the backend's default; setSelected moves the mark when the user picks another
         * method.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
