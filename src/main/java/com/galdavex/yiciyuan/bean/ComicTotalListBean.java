package com.galdavex.yiciyuan.bean;

import java.util.List;

/**
 * One page of the home waterfall: total is the count of all its comics.
 */
public class ComicTotalListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * total counts all comics across pages, while list holds only this page's.
         */
        private int total;
        private List<ComicBean> list;

        public int getTotal() {
            return total;
        }

        public List<ComicBean> getList() {
            return list;
        }
    }
}
