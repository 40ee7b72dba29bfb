package com.torvalia.adsdk.lib;

import android.content.Context;

import com.torvalia.adsdk.lib.core.PtgAdSdkInternal;
import com.torvalia.adsdk.lib.core.SdkConfig;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

/** The SDK's entry: init once with the media's app id and key, then load ads through get(). */
public class PtgAdSdk {
    /**
     * Null until init runs.
     */
    private static Context context;
    /**
     * An all-null config until init, so getConfig never returns null; app id and key are null
     * until then.
     */
    private static SdkConfig config = new SdkConfig(null, null, null);

    public static void init(Context context, SdkConfig config) {
        // The application context is kept, so an activity passed to init is not held by this
        // field.
        PtgAdSdk.context = context.getApplicationContext();
        PtgAdSdk.config = config;
    }

    public static PtgAdNative get() {
        return PtgAdSdkInternal.getInstance();
    }

    public static Context getContext() {
        return context;
    }

    public static SdkConfig getConfig() {
        return config;
    }
}
