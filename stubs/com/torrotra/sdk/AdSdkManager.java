// Stand-in for the HX ad SDK's manager of the PTG SDK behind its PTG adapter (com.torrotra.sdk.AdSdkManager).
package com.torrotra.sdk;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.core.SdkConfig;

import java.util.Map;

public final class AdSdkManager {
    private static final AdSdkManager INSTANCE = new AdSdkManager();

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    /** Whether the PTG SDK is in the program. */
    public boolean isSdkImported() {
        try {
            Class.forName("com.torvalia.adsdk.lib.PtgAdSdk");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Starts the PTG SDK with the context HXSDK was started with. */
    public void initSdk(String appId, String appKey) {
        AdLogger.log(AdConstants.TAG, "ptg init appId:" + appId);
        PtgAdSdk.init(HXSDK.getContext(), new SdkConfig(appId, appKey, null));
    }

    public void sendWinNotification(Object ad, Map<String, Object> info) {
        AdLogger.log(AdConstants.TAG, "ptg win " + info);
    }

    public void sendLossNotification(Object ad, Map<String, Object> info) {
        AdLogger.log(AdConstants.TAG, "ptg loss " + info);
    }
}
