package com.galdavex.yiciyuan.utils;

import android.content.Context;

public class VersionUtils {
    /**
     * The app's version code, 0 if the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        // Any failure, including a missing package, returns 0 instead of throwing.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
