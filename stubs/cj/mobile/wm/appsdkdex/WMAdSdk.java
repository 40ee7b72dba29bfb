// Stand-in for the WindMill dex SDK's entry class (cj.mobile.wm.appsdkdex.WMAdSdk); no real ad service.
package cj.mobile.wm.appsdkdex;

import android.content.Context;

import standin.StandInAds;

public final class WMAdSdk {
    private final String key;

    private WMAdSdk(String key) {
        this.key = key;
    }

    /**
     * This stub returns a fixed string instead of the SDK's version.
     */
    public static String getSdkVersion() {
        return "standin";
    }

    /**
     * In this stub, init always posts onSuccess and never calls onFail, whereas the SDK can report
     * a failure through onFail.
     */
    public void init(IInitCallback callback) {
        StandInAds.log("WindMill", "init key " + key);
        StandInAds.post(callback::onSuccess);
    }

    public interface IInitCallback {
        void onSuccess();

        void onFail(String message);
    }

    public static class Builder {
        private String key;

        public Builder setkey(String key) {
            this.key = key;
            return this;
        }

        /**
         * These setters ignore their arguments in this stub. Only the key reaches the built
         * object.
         */
        public Builder setToken(String token) {
            return this;
        }

        public Builder enablePersonalized(boolean enable) {
            return this;
        }

        public Builder enableSensor(boolean enable) {
            return this;
        }

        public Builder setPrivateController(WMCustomPrivateController controller) {
            return this;
        }

        public WMAdSdk build(Context context) {
            WMDexAdHelper.attach(context);
            return new WMAdSdk(key);
        }
    }
}
