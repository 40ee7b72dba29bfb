// Stand-in for the HX ad SDK's logger (com.torrotra.sdk.AdLogger).
package com.torrotra.sdk;

import android.util.Log;

public final class AdLogger {
    private AdLogger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
