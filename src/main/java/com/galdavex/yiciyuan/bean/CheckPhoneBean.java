package com.galdavex.yiciyuan.bean;

/**
 * Whether a phone number is tied to another device: deviceBrand names that device, null if none.
 */
public class CheckPhoneBean extends BaseBean {
    /**
     * data is null if the answer has none, so check it before getDeviceBrand.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String deviceBrand;

        public String getDeviceBrand() {
            return deviceBrand;
        }
    }
}
