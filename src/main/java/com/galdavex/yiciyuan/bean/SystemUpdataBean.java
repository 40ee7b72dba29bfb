package com.galdavex.yiciyuan.bean;

public class SystemUpdataBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String updateContent;
        private boolean mandatory;

        public String getUpdateContent() {
            return updateContent;
        }

        public boolean isMandatory() {
            return mandatory;
        }
    }
}
