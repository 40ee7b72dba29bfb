// Stand-in for JY's init config (cn.jy.ad.sdk.model.JyConfig): plain, no real ad service.
package cn.jy.ad.sdk.model;

import cn.jy.ad.sdk.controller.CustomController;

public class JyConfig {
    public final String appId;

    private JyConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder limitPersonalAds(boolean limit) {
            return this;
        }

        public Builder customController(CustomController controller) {
            return this;
        }

        public JyConfig build() {
            return new JyConfig(appId);
        }
    }
}
