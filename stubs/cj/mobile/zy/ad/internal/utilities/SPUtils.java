// Stand-in for the LY ad SDK's stored settings (cj.mobile.zy.ad.internal.utilities.SPUtils): its own values, and the
// group SDK's settings, read with a default where none is stored.
package cj.mobile.zy.ad.internal.utilities;

import android.content.Context;

public final class SPUtils {
    private static final String SDK = "ly_sdk";
    private static final String GROUP_SDK = "ly_group_sdk";

    private SPUtils() {
    }

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(SDK, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static Object getFromGroupSdk(Context context, String key, Object fallback) {
        Object value = context == null ? null : context.getSharedPreferences(GROUP_SDK, Context.MODE_PRIVATE).getAll().get(key);
        return value != null ? value : fallback;
    }
}
