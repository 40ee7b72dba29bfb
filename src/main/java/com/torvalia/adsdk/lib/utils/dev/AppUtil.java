/*
 * Reads the media app's package name, label and version through PtgAdSdk.getContext(), so PtgAdSdk
 * must already hold its context before any call. The version lookups fall back to "" and 0 when
 * the package info cannot be read.
 */
package com.torvalia.adsdk.lib.utils.dev;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.torvalia.adsdk.lib.PtgAdSdk;

/** The media app's own name, package and version. */
public class AppUtil {
    public static String getPackageName() {
        return PtgAdSdk.getContext().getPackageName();
    }

    public static String getAppName() {
        Context context = PtgAdSdk.getContext();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        // versionCode is the int field, deprecated from API 28 in favour of getLongVersionCode.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo() {
        try {
            return PtgAdSdk.getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
