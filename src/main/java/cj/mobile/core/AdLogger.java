/*
 * Writes SDK log lines under one fixed Android tag as index + "----" + message; logVerbose needs
 * both AppConfig.logEnable and logVerbose, while logInfo needs only logEnable.
 */
package cj.mobile.core;

import android.util.Log;

public class AdLogger {
    public static void logVerbose(String index, String s) {
        if (AppConfig.logEnable) {
            if (AppConfig.logVerbose) {
                Log.v("ly_ad", index + "----" + s);
            }
        }
    }

    public static void logInfo(String index, String s) {
        if (AppConfig.logEnable) {
            Log.i("ly_ad", index + "----" + s);
        }
    }
}
