// Stand-in for JY's SDK entry (cn.jy.ad.sdk.jyapi.AdSdk): plain, no real ad service.
package cn.jy.ad.sdk.jyapi;

import android.content.Context;

import cn.jy.ad.sdk.model.JyConfig;
import standin.StandInAds;

public class AdSdk {
    private static final Manager MANAGER = new Manager();

    public static void init(Context context, JyConfig config) {
        StandInAds.log("JY", "init " + config.appId);
    }

    public static void start(Callback callback) {
        StandInAds.post(callback::onSuccess);
    }

    public static Manager getAdManager() {
        return MANAGER;
    }

    public interface Callback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    public static class Manager {
        public JyAdNative createAdNative(Context context) {
            return new JyAdNative(context);
        }

        public String getSdkVersion() {
            return "stand-in";
        }
    }
}
