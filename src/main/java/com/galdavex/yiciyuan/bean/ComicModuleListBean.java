package com.galdavex.yiciyuan.bean;

import java.util.List;

/**
 * The two home modules of a comic type: jingping (精品) and xinzuo (新作).
 */
public class ComicModuleListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The field names are the answer's keys, so renaming one breaks Gson parsing. A missing
         * key leaves null.
         */
        private List<ComicBean> jingping;
        private List<ComicBean> xinzuo;

        public List<ComicBean> getJingping() {
            return jingping;
        }

        public List<ComicBean> getXinzuo() {
            return xinzuo;
        }
    }
}
