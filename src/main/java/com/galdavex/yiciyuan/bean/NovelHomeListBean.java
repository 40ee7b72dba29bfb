/*
 * Mutable holder for the novel home's sections. Unlike the parsed beans, it and its sections have
 * setters, so code fills them rather than a parser. Each setter keeps the given object itself, not
 * a copy.
 */
package com.galdavex.yiciyuan.bean;

import java.util.List;

/**
 * The novel home's category sections, built by NovelFragment: a name, a one-letter badge and the books.
 */
public class NovelHomeListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String bg;
        /**
         * The list of books shown in this section; it is whatever list setClassification was
         * given.
         */
        private List<NovelBean> classification;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBg() {
            return bg;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public List<NovelBean> getClassification() {
            return classification;
        }

        public void setClassification(List<NovelBean> classification) {
            this.classification = classification;
        }
    }
}
