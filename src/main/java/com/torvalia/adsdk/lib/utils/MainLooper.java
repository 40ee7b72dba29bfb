/*
 * One shared instance posts runnables to the main thread's queue. Each post makes a new Handler on
 * the main looper, and the runnable runs later, never inline.
 */
package com.torvalia.adsdk.lib.utils;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread. */
public class MainLooper {
    private static final MainLooper INSTANCE = new MainLooper();

    public static MainLooper getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
