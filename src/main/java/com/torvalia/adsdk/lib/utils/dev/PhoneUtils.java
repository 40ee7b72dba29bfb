/*
 * Reads version codes of vendor app-store and mobile-service packages through the package manager,
 * choosing the package from the ROM vendor that RomUtils reports. getVersionCode returns null when
 * a lookup fails, and both public callers turn that into an empty string.
 */
package com.torvalia.adsdk.lib.utils.dev;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.torvalia.adsdk.lib.PtgAdSdk;

public class PhoneUtils {


    public static String D_X = "";
    public static String D_V = "";
    public static String D_W = "";
    public static String D_R = "";
    public static String D_O = "";
    public static String D_H = "";

    /**
     * Vendors are checked in the order Huawei, Vivo, Xiaomi, Oppo, and any other ROM returns an
     * empty string; on Oppo the package depends on whether the API level is at least 28.
     */
    public static String getAppStoreVer() {
        String versionCode = "";
        try {
            if (RomUtils.isHuawei()) {
                versionCode = getVersionCode("");
            } else if (RomUtils.isVivo()) {
                versionCode = getVersionCode("");
            } else if (RomUtils.isXiaomi()) {
                versionCode = getVersionCode("");
            } else if (RomUtils.isOppo()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = getVersionCode("");
                } else {
                    versionCode = getVersionCode("");
                }
            }
            if (versionCode == null)
                versionCode = "";
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Only Huawei ROMs are queried; on other ROMs, or when the lookup fails, the result is an
     * empty string.
     */
    public static String directGetHmsVersionCode() {
        if (!RomUtils.isHuawei()) {
            return "";
        } else {
            String versionCode = getVersionCode("");
            if (versionCode != null) {
                return versionCode;
            }
        }
        return "";
    }

    /**
     * Returns null, not an empty string, when the package is missing or the lookup throws; flags
     * of 0 request no extra package data.
     */
    public static String getVersionCode(String packageName) {
        String pkgVersion = null;
        try {
            PackageInfo packageInfo = PtgAdSdk.getContext().getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                pkgVersion = String.valueOf(packageInfo.versionCode);
            }
        } catch (Exception e) {
        }
        return pkgVersion;
    }

}
