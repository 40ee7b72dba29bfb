/*
 * Holds an interstitial's screen type and builds it from JSON, leaving it zero when the object is
 * null.
 */
package com.torvalia.adsdk.lib.model;

import org.json.JSONObject;

public class InterstitialConfig {

    private int screenType;

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public static InterstitialConfig optBean(JSONObject json) {
        InterstitialConfig config = new InterstitialConfig();
        if (json != null) {
            // optInt yields zero when the key is missing or not numeric, so no exception escapes.
            config.setScreenType(json.optInt("screenType"));
        }
        return config;
    }
}
