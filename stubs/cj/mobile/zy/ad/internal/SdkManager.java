// Stand-in for the LY ad SDK's state (cj.mobile.zy.ad.internal.SdkManager): the context and app id of LYAd.init; no
// LY ad server is stood in, so it has no server address.
package cj.mobile.zy.ad.internal;

import android.content.Context;

public final class SdkManager {
    /** How long an ad stays valid when the reply gives no time (ms). */
    public static final long DEFAULT_VALID_TIME = 30 * 60 * 1000L;
    private static final SdkManager INSTANCE = new SdkManager();
    public Context applicationContext;
    private String appId;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        this.applicationContext = context.getApplicationContext();
        this.appId = appId;
    }

    public Context getContext() {
        return applicationContext;
    }

    public String getAppId() {
        return appId;
    }

    /** None: an error report to it fails and is logged. */
    public String getServerUrl() {
        return null;
    }
}
