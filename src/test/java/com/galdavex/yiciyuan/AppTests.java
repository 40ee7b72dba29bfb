package com.galdavex.yiciyuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import cj.mobile.CJMobileAd;
import cj.mobile.core.AppConfig;
import cj.mobile.wm.appsdkdex.WMDexAdHelper;

import com.galdavex.yiciyuan.ui.MainActivity;
import com.galdavex.yiciyuan.ui.tools.MyApp;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.AdServer;
import standin.BackendServer;
import standin.StandInAds;

/**
 * The app as a process under Robolectric, shared by the app's tests and the start command (Start). start() is a
 * fresh process: the stand-in servers, MyApp from the manifest (robolectric.properties of this package makes
 * the application lazy, so it is created here) and the manifest's ProcessLifecycleOwner provider. Activities
 * that the app starts are created and driven as the system would (runUntil); the main looper's clock runs with
 * the real one there, and a test moves it on by itself for longer spans (idleFor).
 */
public final class AppTests {
    public static BackendServer backend;
    public static AdServer ads;
    /**
     * Controllers in the order their activities started, with the last one in front; open adds to
     * it and runUntil takes finished ones off.
     */
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Saved at start and put back at stop, so a default handler set while the app runs does not
     * carry over into the next test.
     */
    private static Thread.UncaughtExceptionHandler handler;

    private AppTests() {
    }

    /** A fresh app process with its servers; MyApp is created here, unchanged, from the manifest. */
    public static MyApp start() throws Exception {
        backend = BackendServer.start();
        ads = AdServer.start();
        StandInAds.reset();
        stack.clear();
        // a new process: nothing of an earlier run in the statics of the app and the ad SDK
        MyApp.systemInfoBean = null;
        MyApp.userInfoBean = null;
        MyApp.recordsId = null;
        CJMobileAd.configJson = null;
        AppConfig.retryIndex = 0;
        WMDexAdHelper.application = null;
        // the platform sets the process's ActivityThread before the app starts (MyApp.hookStartActivity reads it)
        Field thread = Class.forName("android.app.ActivityThread").getDeclaredField("sCurrentActivityThread");
        thread.setAccessible(true);
        thread.set(null, RuntimeEnvironment.getActivityThread());
        // the process's lifecycle starts afresh (its owner is a static of the library)
        Object owner = ProcessLifecycleOwner.get();
        set(owner, "mRegistry", new LifecycleRegistry((ProcessLifecycleOwner) owner));
        set(owner, "mStartedCounter", 0);
        set(owner, "mResumedCounter", 0);
        set(owner, "mPauseSent", true);
        set(owner, "mStopSent", true);
        handler = Thread.getDefaultUncaughtExceptionHandler();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Robolectric creates no provider of the manifest
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        return app;
    }

    /** The servers stop, and what the app still had under way ends now rather than in the next test. */
    public static void stop() throws Exception {
        backend.stop();
        ads.stop();
        // About 300 ms on both clocks. Work left on other threads can post back, and the looper
        // runs it here.
        for (int i = 0; i < 30; i++) {
            // The shadow clock runs what is posted to the main looper, and the sleep gives
            // background threads real time to get on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static void set(Object object, String name, Object value) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(object, value);
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Launches the app and runs it until MainActivity is in front; the splash's countdown runs on the shadow clock at once. */
    public static MainActivity toMain() throws Exception {
        // The splash has something once its ad view is added; only then does the countdown run on
        // the shadow clock.
        ViewGroup splash = launch().findViewById(R.id.fl_splash);
        runUntil(() -> splash.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAds.SPLASH_MS));
        runUntil(() -> top() instanceof MainActivity);
        return (MainActivity) top();
    }

    /**
     * Runs the main looper (its clock with the real one) until done: each activity asked for is started, and a
     * finished one goes, the one below it coming back in front.
     */
    public static void runUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; !done.getAsBoolean(); i++) {
            // 1500 rounds of at least 10 ms each means no less than 15 s of real time. The message
            // shows the screen in front and its texts.
            if (i == 1500) {
                throw new AssertionError("not reached; in front: " + top().getLocalClassName() + " " + texts());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                open(intent);
            }
            // A finished activity in front is paused and the one below restarts and resumes. The
            // last activity is never taken off, so top() always has one.
            ActivityController<? extends Activity> last = stack.get(stack.size() - 1);
            if (last.get().isFinishing() && stack.size() > 1) {
                last.pause();
                stack.get(stack.size() - 2).restart().resume();
            }
            // The loop runs over a copy because it removes from the stack. Any finishing activity
            // goes, not only the one in front.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
                if (controller.get().isFinishing() && stack.size() > 1) {
                    controller.stop().destroy();
                    stack.remove(controller);
                }
            }
        }
    }

    /** Starts an activity as the system does for an intent; it comes in front. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The same order as the system: the one below is paused, the new one is created and shown,
        // and only then is the one below stopped.
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
        // One that is already finishing is not stopped here; runUntil stops and destroys it.
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
        return top();
    }

    /** The activity in front. */
    public static Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** The activity in front goes to the background (Home), and with it the app. */
    public static void home() {
        // Only the one in front: open has already stopped those below.
        stack.get(stack.size() - 1).pause().stop();
    }

    /** The visible texts of the activity in front and of the dialog over it, in view order. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        texts(top().getWindow().getDecorView(), texts);
        // Only the latest dialog counts, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void texts(View view, List<String> into) {
        // A view that is not shown is skipped with all its children, so hidden texts never count.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
