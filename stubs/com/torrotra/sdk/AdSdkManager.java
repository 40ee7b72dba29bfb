// Stand-in for the HX ad SDK's manager of the PTG SDK behind its PTG adapter (com.torrotra.sdk.AdSdkManager).
package com.torrotra.sdk;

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

    public void initSdk(String appId, String appKey) {
        AdLogger.log(AdConstants.TAG, "ptg init appId:" + appId);
    }

    public void sendWinNotification(Object ad, Map<String, Object> info) {
        AdLogger.log(AdConstants.TAG, "ptg win " + info);
    }

    public void sendLossNotification(Object ad, Map<String, Object> info) {
        AdLogger.log(AdConstants.TAG, "ptg loss " + info);
    }
}
