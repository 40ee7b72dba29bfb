/*
 * Takes the screen size in pixels from the system display metrics and converts dp to px by the
 * screen density.
 */
package com.torvalia.adsdk.lib.utils.dev;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.torvalia.adsdk.lib.core.model.DeviceInfo;

public class ScreenUtils {
    public static void initParams(DeviceInfo deviceInfo) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        deviceInfo.setWidth(metrics.widthPixels);
        deviceInfo.setHeight(metrics.heightPixels);
    }

    public static float dp2px(float dp) {
        // Example: 48 dp at density 3.0 gives 144 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
