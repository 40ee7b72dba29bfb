package com.galdavex.yiciyuan.bean;

import java.util.List;

/**
 * The three charts of a comic type: total, month and day (the chart tabs' pages 0, 1 and 2).
 */
public class ComicChartListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each list is null if the answer lacks that chart, so a tab must check before use.
         */
        private List<ComicBean> total;
        private List<ComicBean> month;
        private List<ComicBean> day;

        public List<ComicBean> getTotal() {
            return total;
        }

        public List<ComicBean> getMonth() {
            return month;
        }

        public List<ComicBean> getDay() {
            return day;
        }
    }
}
