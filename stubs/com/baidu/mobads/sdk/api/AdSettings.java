// Stand-in for Baidu's SDK settings (com.baidu.mobads.sdk.api.AdSettings): plain, no real ad service.
package com.baidu.mobads.sdk.api;

public class AdSettings {
    /**
     * Always gives this fixed text, unlike Baidu's SDK, which reports its real version.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }
}
