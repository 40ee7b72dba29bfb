// Stand-in for Baidu's permission settings (com.baidu.mobads.sdk.api.MobadsPermissionSettings): plain, no real ad service.
package com.baidu.mobads.sdk.api;

/**
 * Each setter is a no-op here; Baidu applies these flags to what it collects.
 */
public class MobadsPermissionSettings {
    public static void setPermissionReadDeviceID(boolean allow) {
    }

    public static void setPermissionLocation(boolean allow) {
    }

    public static void setPermissionStorage(boolean allow) {
    }

    public static void setPermissionAppUpdate(boolean allow) {
    }

    public static void setPermissionRunningApp(boolean allow) {
    }

    public static void setPermissionAppList(boolean allow) {
    }

    public static void setLimitPersonalAds(boolean limit) {
    }
}
