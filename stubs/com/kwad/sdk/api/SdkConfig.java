// Stand-in for the Kuaishou ad SDK: its init settings; the stand-in keeps the app id.
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId;

    SdkConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        /**
         * Dropped here; the real SDK consults it.
         */
        public Builder customController(KsCustomController controller) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(appId);
        }
    }
}
