// Stand-in for the HX ad SDK's init settings (com.torrotra.sdk.config.HXInitConfig).
package com.torrotra.sdk.config;

public final class HXInitConfig {
    private final String appId;

    private HXInitConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPrivacyConfig(HXPrivacyConfig privacyConfig) {
            return this;
        }

        public HXInitConfig build() {
            return new HXInitConfig(appId);
        }
    }
}
