// Stand-in for Baidu's SDK config (com.baidu.mobads.sdk.api.BDAdConfig): plain, no real ad service.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import standin.StandInAds;

public class BDAdConfig {
    private final String appsid;

    private BDAdConfig(String appsid) {
        this.appsid = appsid;
    }

    public void init() {
        StandInAds.log("Baidu", "init " + appsid);
    }

    public static class Builder {
        private String appsid;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        /**
         * This setter and putExtraParam are ignored here, whereas Baidu's builder keeps their
         * settings.
         */
        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public Builder putExtraParam(String key, String value) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(appsid);
        }
    }
}
