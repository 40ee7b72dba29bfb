// Stand-in for the GDT (Tencent) ad SDK: init and start; start always succeeds, posted to the main looper.
package com.qq.e.comm.managers;

import android.content.Context;

import standin.StandInAds;

public class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
        StandInAds.log("GDT", "init " + appId);
    }

    public static void start(OnStartListener listener) {
        StandInAds.post(listener::onStartSuccess);
    }
}
