// Stand-in for the WindMill dex SDK's holder of the application (cj.mobile.wm.appsdkdex.WMDexAdHelper); it also
// keeps the resumed Activity, which a custom splash adapter loads with.
package cj.mobile.wm.appsdkdex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public final class WMDexAdHelper {
    public static Application application;
    public static Activity activity;

    private WMDexAdHelper() {
    }

    static void attach(Context context) {
        if (application != null) {
            return;
        }
        application = (Application) context.getApplicationContext();
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) {
                activity = a;
            }

            public void onActivityDestroyed(Activity a) {
                if (activity == a) {
                    activity = null;
                }
            }

            public void onActivityCreated(Activity a, Bundle state) {
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }
        });
    }
}
