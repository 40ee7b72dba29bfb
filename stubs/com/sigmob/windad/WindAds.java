// Stand-in for Sigmob's SDK entry (com.sigmob.windad.WindAds): plain, no real ad service; init and start succeed.
package com.sigmob.windad;

import android.content.Context;

import standin.StandInAds;

public class WindAds {
    private static final WindAds SHARED = new WindAds();
    private WindAdOptions options;

    public static WindAds sharedAds() {
        return SHARED;
    }

    /**
     * This stub always returns a fixed text, where Sigmob's SDK returns its own version string.
     */
    public static String getVersion() {
        return "stand-in";
    }

    public void init(Context context, WindAdOptions options, OnInitializationListener listener) {
        this.options = options;
        StandInAds.log("Sigmob", "init " + options.appId);
        StandInAds.post(listener::onInitializationSuccess);
    }

    public void start(OnStartListener listener) {
        StandInAds.post(listener::onStartSuccess);
    }

    public String getAppId() {
        return options == null ? null : options.appId;
    }

    public void setDebugEnable(boolean enable) {
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
    }
}
