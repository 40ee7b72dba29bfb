/*
 * Decides foreground or background from this process's importance among the running app processes.
 */
package com.torvalia.adsdk.lib.lifecycle;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class Lifecycle {
    /** Whether this process is not the one in the foreground. */
    public static boolean isBackgroundProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no activity manager or no process list the answer is false, meaning foreground. The
        // same holds below when this pid is not in the list. Any importance other than
        // IMPORTANCE_FOREGROUND, including a visible one, counts as background.
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
