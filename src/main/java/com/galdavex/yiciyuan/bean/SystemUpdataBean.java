package com.galdavex.yiciyuan.bean;

/**
 * The backend's answer to the update check: data is null while this version is the latest, else it
 * names the new version's changes, whether it must be installed, and the package's URL.
 */
public class SystemUpdataBean extends BaseBean {
    /**
     * Null while this version is the latest, so test data before reading any field. A missing
     * mandatory reads as false.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String updateContent;
        private boolean mandatory;
        private String url;

        public String getUpdateContent() {
            return updateContent;
        }

        public boolean isMandatory() {
            return mandatory;
        }

        public String getUrl() {
            return url;
        }
    }
}
