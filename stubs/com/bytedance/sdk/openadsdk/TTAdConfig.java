// Stand-in for the Pangle (CSJ) ad SDK: its init settings; the stand-in keeps the app id and whether
// mediation ("gm") is on.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    final String appId;
    final boolean useMediation;

    TTAdConfig(String appId, boolean useMediation) {
        this.appId = appId;
        this.useMediation = useMediation;
    }

    public static class Builder {
        private String appId;
        private boolean useMediation;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            this.useMediation = useMediation;
            return this;
        }

        /**
         * Ignored here, unlike Pangle's builder, which keeps them in the config.
         */
        public Builder data(String data) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appId, useMediation);
        }
    }
}
