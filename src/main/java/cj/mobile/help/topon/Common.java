/*
 * Shared static maps keyed by string hold CJ ad objects for each ad format, plus a per-key bidding
 * flag. init calls CJMobileAd.init only while AppConfig.initDone is false.
 */
package cj.mobile.help.topon;

import android.content.Context;

import cj.mobile.CJInterstitial;
import cj.mobile.CJMobileAd;
import cj.mobile.CJNativeExpress;
import cj.mobile.CJRewardVideo;
import cj.mobile.CJSplash;
import cj.mobile.listener.CJInitListener;
import cj.mobile.core.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class Common {
    public static Map<String, Boolean> isLoadBidding = new HashMap<>();
    public static Map<String, CJRewardVideo> cjRewardVideoMap = new HashMap<>();
    public static Map<String, CJNativeExpress> cjNativeExpressMap = new HashMap<>();
    public static Map<String, CJSplash> cjSplashMap = new HashMap<>();
    public static Map<String, CJInterstitial> cjInterstitialMap = new HashMap<>();

    /**
     * Both listener callbacks are empty, so callers get no signal of success or failure; once
     * initDone is true the call does nothing.
     */
    public static void init(Context context, String appId) {
        if (!AppConfig.initDone) {
            CJMobileAd.init(context, appId, new CJInitListener() {
                @Override
                public void initSuccess() {
                }

                @Override
                public void initFailed(String error) {
                }
            });
        }
    }
}
