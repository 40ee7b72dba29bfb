// Stand-in for the LY ad SDK's logger (cj.mobile.zy.ad.utils.common.LogUtil).
package cj.mobile.zy.ad.utils.common;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
