package com.galdavex.yiciyuan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (keys such as "TOKEN" and "COUPON_TIME"). A missing string reads as "".
 */
public class SpUtils {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("yiciyuan", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return sp(context).getLong(key, def);
    }
}
