package com.torvalia.adsdk.lib.core;

import com.torvalia.adsdk.lib.core.model.DeviceInfo;
import com.torvalia.adsdk.lib.interf.PtgCustomController;

/** The media's settings for the SDK (PtgAdSdk.init), and the state its requests share. */
public class SdkConfig {
    /** The device that the last ad request described. */
    public static DeviceInfo deviceInfo;
    /** The PTG ad server (ad requests go to /ad, reports to /track); the host app or a test sets it. */
    public static String serverUrl;

    /**
     * These stay null until the media passes them to init, and they go into every request
     * unchecked.
     */
    private final String appId, appKey;
    private final PtgCustomController ptgCustomController;

    /**
     * Any argument may be null. PtgAdSdk uses an all-null instance as its default.
     */
    public SdkConfig(String appId, String appKey, PtgCustomController ptgCustomController) {
        this.appId = appId;
        this.appKey = appKey;
        this.ptgCustomController = ptgCustomController;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /** Null: the SDK may read everything itself. */
    public PtgCustomController getPtgCustomController() {
        return ptgCustomController;
    }
}
