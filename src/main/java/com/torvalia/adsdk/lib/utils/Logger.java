package com.torvalia.adsdk.lib.utils;

import android.util.Log;

/**
 * Writes an error line to the Android log under the tag PtgAdSdk.
 */
public class Logger {
    public static void e(String message) {
        Log.e("PtgAdSdk", message);
    }
}
