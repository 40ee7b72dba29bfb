/*
 * Parsed novel home answer. Besides BaseBean's code and message, data holds eight NovelBean lists.
 * The fields have only getters, so they are filled by reflection, as HttpUtils' Gson parsing does,
 * and a list the answer omits stays null.
 */
package com.galdavex.yiciyuan.bean;

import java.util.List;

/**
 * The novel home page: two top books, the recommendations and six categories.
 */
public class NovelHomeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Field names must match the answer's keys to be filled; chunai through wuxia are the six
         * categories.
         */
        private List<NovelBean> top, recommend, chunai, xiaoyuan, dushi, lingyi, chuanyue, wuxia;

        public List<NovelBean> getTop() {
            return top;
        }

        public List<NovelBean> getRecommend() {
            return recommend;
        }

        public List<NovelBean> getChunai() {
            return chunai;
        }

        public List<NovelBean> getXiaoyuan() {
            return xiaoyuan;
        }

        public List<NovelBean> getDushi() {
            return dushi;
        }

        public List<NovelBean> getLingyi() {
            return lingyi;
        }

        public List<NovelBean> getChuanyue() {
            return chuanyue;
        }

        public List<NovelBean> getWuxia() {
            return wuxia;
        }
    }
}
