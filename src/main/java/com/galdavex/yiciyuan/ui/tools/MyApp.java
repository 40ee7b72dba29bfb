/*
 * Sets up app-wide services when the process starts: it installs a crash reporter, starts the
 * analytics SDK, fetches the advertising ID, swaps the ActivityThread's Instrumentation for a
 * proxy, and registers process and activity lifecycle observers. Static fields hold state that
 * other code reads: the instance, the activity list, the screen size, ID strings and the info
 * beans. When the whole app goes to the background it sends a close report with recordsId and
 * starts two countdown timers. When it returns to the foreground it cancels those timers and sends
 * an open report. Several init steps read Instance, so onCreate assigns it before calling them.
 */
package com.galdavex.yiciyuan.ui.tools;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.ResultBean;
import com.galdavex.yiciyuan.bean.SystemInfoBean;
import com.galdavex.yiciyuan.bean.UserInfoBean;
import com.galdavex.yiciyuan.presenter.AppPresenter;
import com.galdavex.yiciyuan.ui.LoadingActivity;
import com.galdavex.yiciyuan.utils.OpenAdsUtils;
import com.galdavex.yiciyuan.view.InstrumentationProxy;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MyApp extends Application implements AppPresenter.AppView {
    private boolean isDebug = false;
    private AppPresenter presenter;
    /**
     * Created in onCreate and null before then; the crash handler and both timers read its last
     * element as the current screen.
     */
    public static ArrayList<BaseActivity> activityList;
    private static MyApp Instance;
    /**
     * Both are replaced each time the app goes to the background and are kept so that a return to
     * the foreground can cancel them.
     */
    private CountDownTimer countDownTimer1, countDownTimer2;
    /**
     * Pixel size of the default display as read once in onCreate by getScreenSize.
     */
    public static float mScreenWidth, mScreenHeight;
    public static int motivateNum, motivateSum;


    public static SystemInfoBean systemInfoBean;
    public static UserInfoBean userInfoBean;
    public static ArrayList<String> showFetchShellIDs;
    /**
     * Set by openApp(ResultBean) and sent with each close report; it stays null until an open
     * reply with a non-null bean arrives.
     */
    public static String recordsId;
    public static String OAID;
    public static OpenAdsUtils openAdsUtils;
    public static String mDeviceToken = "";

    @Override
    public void onCreate() {
        super.onCreate();
        presenter = new AppPresenter(this, this);
        activityList = new ArrayList<>();
        // Must come before the init calls below, because getOAID and getScreenSize reach the
        // application through the static instance.
        Instance = this;

        // Installed first so that an exception thrown by any later init step is already reported.
        uploadException();
        initGlide();
        UMConfigure();
        initAliyunDevice();
        getOAID();
        hookStartActivity();
        FrontAndBackend();
        AppDestroy();
        getScreenSize();

        //设置 Web 组件的数据后缀
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // From Android P a WebView data directory cannot be shared between processes, so
                // each process uses its own name as a suffix; this must run before any WebView is
                // created in the process.
                WebView.setDataDirectorySuffix(Application.getProcessName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized static MyApp getInstance() {
        return Instance;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * 获取头状态栏高度
     */
    public static int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the framework has no such dimen, and then the method
        // returns 0.
        int resourceId = MyApp.getInstance().getResources().
                getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = MyApp.getInstance().getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * Built while MyApp is constructed on the main thread, so it is bound to the main looper and
     * posted messages run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    PackageManager manager = MyApp.this.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(MyApp.this.getPackageName(), 0);
                    // Appends the local class name of the last activity in activityList; an empty
                    // list throws, and the catch below drops that report.
                    presenter.upLoadUserErrorLogs((String) msg.obj + "/n" + activityList.get(activityList.size() - 1).getLocalClassName(), "ERROR", info.versionCode + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void uploadException() {
        //设置全局 未捕获异常监听，发生异常后记录相关信息并上报
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Builds one line for the message and one "At:" line per stack frame, for example
                // three frames give four lines.
                String crashInfo = "";
                crashInfo += "Error: " + ex.getMessage() + "\n";
                //获取和记录异常信息
                StackTraceElement[] stackTrace = ex.getStackTrace();
                for (StackTraceElement stackTraceElement : stackTrace) {
                    crashInfo += "At: " + stackTraceElement.toString() + "\n";
                }
                Message message = new Message();
                message.what = 1;
                message.obj = crashInfo;
                // On the main thread the loop has already been unwound by the crash, so a queued
                // message would never run; the report is handled directly instead.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    MyApp.this.handler.handleMessage(message);
                } else {
                    MyApp.this.handler.sendMessage(message);
                }
            }
        });
    }

    private void initGlide() {

    }

    private void UMConfigure() {
        // Runs the SDK setup off the main thread; policy consent is submitted before init within
        // this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UMConfigure.submitPolicyGrantResult(MyApp.this, true);
                UMConfigure.init(MyApp.this, MyApp.this.getResources().getString(R.string.um_appkey), "1187", UMConfigure.DEVICE_TYPE_PHONE, null);
                UMConfigure.preInit(MyApp.this, MyApp.this.getResources().getString(R.string.um_appkey), "1187");
            }
        }).start();
    }

    private void initAliyunDevice() {

    }

    @Override
    public void openApp(ResultBean bean) {
        // A null bean leaves the previous recordsId in place.
        if (bean != null)
            recordsId = bean.getData();
    }

    @Override
    public void closeApp(ResultBean bean) {

    }

    @Override
    public void adInfo(ResultBean bean) {

    }

    @Override
    public void fail(int code, String message) {

    }

    @Override
    public void upLoadUserErrorLogs(ResultBean bean) {

    }

    /**
     * Reads the static current ActivityThread, then replaces its mInstrumentation with an
     * InstrumentationProxy that wraps the original. Any reflection failure is only printed, and
     * the original Instrumentation stays in use.
     */
    public static void hookStartActivity() {
        try {
            Class<?> aClass = Class.forName("android.app.ActivityThread");

            Field activityThreadField = aClass.getDeclaredField("sCurrentActivityThread");
            activityThreadField.setAccessible(true);
            Object activityThread = activityThreadField.get(null);

            Field instrumentationField = aClass.getDeclaredField("mInstrumentation");
            instrumentationField.setAccessible(true);
            Instrumentation instrumentation = (Instrumentation) instrumentationField.get(activityThread);

            instrumentationField.set(activityThread, new InstrumentationProxy(instrumentation));

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * The ID arrives later through the listener, so OAID stays null until onGetOaid runs.
     */
    public static void getOAID() {
        //获取设备的OAID，OAID是移动智能设备用于广告追踪的匿名ID
        UMConfigure.getOaid(Instance, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                OAID = oaid;
                System.out.println("OAID:" + OAID);
            }
        });

    }

    /**
     * 监听应用程序前后台切换
     */
    private void FrontAndBackend() {
        // ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP when the
        // last one stops, so a switch between the app's own screens does not trigger this.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_START) {//回到前台
                    Log.e("TAG123123", "回到前台");
                    // Cancels the background timers so that returning within their time limits
                    // stops both the restart and the ad.
                    if (countDownTimer1 != null)
                        countDownTimer1.cancel();
                    if (countDownTimer2 != null)
                        countDownTimer2.cancel();
                    presenter.openApp();

                } else if (event == Lifecycle.Event.ON_STOP) { //转到后台
                    Log.e("TAG123123", "转到后台");
                    // Each background move starts fresh timers; the previous ones were cancelled
                    // on the last ON_START.
                    startTimer1();
                    startTimer2();
                    // recordsId is null here if no open reply has been stored yet.
                    presenter.closeApp(recordsId);
                }
            }
        });

    }

    private void startTimer1() {
        // 1800000 ms is 30 minutes in the background; ticks come every second but do nothing.
        countDownTimer1 = new CountDownTimer(1800000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Ends the analytics session, finishes every activity in the list, then opens
                // LoadingActivity. NEW_TASK is needed because the start comes from the application
                // context rather than from an activity.
                MobclickAgent.onKillProcess(Instance);
                for (Activity activity : activityList) {
                    activity.finish();
                }
                Intent intent = new Intent(Instance, LoadingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }.start();
    }

    private void startTimer2() {
        // 30 seconds in the background, after which an ad may be shown once the app is visible
        // again.
        countDownTimer2 = new CountDownTimer(1000 * 30, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Shows the ad only when at least one of the info beans has been loaded.
                if (systemInfoBean != null || userInfoBean != null) {
                    BaseActivity activity = null;
                    // Keeps just the last element; with an empty list activity stays null and no
                    // ad is shown.
                    for (int i = 0; i < activityList.size(); i++) {
                        if (i == activityList.size() - 1) {
                            activity = activityList.get(i);
                        }
                    }
                    if (activity != null)
                        activity.showOpenAds2();
                }

            }
        }.start();
    }

    public static void getScreenSize() {
        // Must run after Instance is set, because getInstance would otherwise return null.
        WindowManager wm = (WindowManager) getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    /**
     * 监听Activity的生命周期
     */
    public void AppDestroy() {
        // Only onActivityDestroyed acts; the other callbacks are left empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d("AppDestroy", "Activity destroyed: " + activity.getLocalClassName());
                //判断指定Activity 销毁时  关闭应用 上报时间
                String homeActivityName = "ui.MainActivity";
                // getLocalClassName gives the name relative to the app package, so this matches
                // the MainActivity in the ui package. Destroying it sends a close report in
                // addition to the one sent on ON_STOP.
                if (activity.getLocalClassName().equals(homeActivityName)) {
                    presenter.closeApp(recordsId);
                }

            }
        });


    }
}
