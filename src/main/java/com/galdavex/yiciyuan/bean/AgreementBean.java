/*
 * Backend answer whose data holds a privacyPolicy string, alongside BaseBean's code and message.
 */
package com.galdavex.yiciyuan.bean;

public class AgreementBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String privacyPolicy;

        public String getPrivacyPolicy() {
            return privacyPolicy;
        }
    }
}
