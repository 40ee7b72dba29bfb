// Stand-in for the Hailiang SDK's common helpers (com.hailiang.advlib.common.AdvCommon): no real trace service.
package com.hailiang.advlib.common;

import android.content.Context;

import java.util.Map;

import standin.StandInAds;

public final class AdvCommon {
    /** The stand-in SDK is always enabled. */
    public static boolean isSdkEnabled() {
        return true;
    }

    /** A trace event is logged, not sent. */
    public static void trace(Context context, String event, Map<String, String> params) {
        StandInAds.log("Hailiang", "trace " + event + " " + params);
    }

    public static void runAsync(Runnable task) {
        new Thread(task, "AdvCommon").start();
    }
}
