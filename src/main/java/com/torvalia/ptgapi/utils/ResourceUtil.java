package com.torvalia.ptgapi.utils;

import android.content.Context;

/** Resource ids by name, in the package of the app that carries the SDK. */
public class ResourceUtil {
    /**
     * Returns 0 when the package holds no layout of that name.
     */
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    /**
     * Returns 0 when the package holds no id of that name.
     */
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
