package cj.mobile.core;

import android.content.Context;

import cj.mobile.CJMobileAd;

/** Refreshes AppConfig.oaid from the id the host app handed in; start() does it off the calling thread. */
public class TaskRunner extends Thread {
    @Override
    public void run() {
        // Runs on the new thread only when started with start(); a direct run() call works inline.
        refreshOaid();
    }

    public void refreshOaid() {
        // Null before the SDK has a context; AppConfig.oaid is then left unchanged.
        Context context = CJMobileAd.getAppContext();
        if (context != null) {
            AppConfig.oaid = DeviceIdHelper.getOaid(context);
        }
    }
}
