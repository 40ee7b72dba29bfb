/*
 * Tells the phone maker by matching Build.MANUFACTURER or Build.BRAND, ignoring case, against
 * fixed names. Some checks accept several names, so isOppo is also true for realme and oneplus.
 */
package com.torvalia.adsdk.lib.utils.dev;

import android.os.Build;

public class RomUtils {
    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    public static boolean isOppo() {
        return is("oppo") || is("realme") || is("oneplus");
    }

    private static boolean is(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }
}
