// Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent): plain, no analytics service.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onKillProcess(Context context) {
        Log.i("MobclickAgent", "kill process");
    }
}
