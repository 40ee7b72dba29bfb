/*
 * Forwards the instrumentation callbacks to one wrapped Instrumentation and returns whatever it
 * returns. These cover creating an activity, creating the application, finishing the
 * instrumentation, and each activity lifecycle step: create, post-create, new intent, start,
 * restart, resume, pause, stop, save state and destroy. Any Instrumentation method not overridden
 * here runs the superclass behaviour on this object and never reaches the wrapped one.
 */
package com.galdavex.yiciyuan.view;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stands in the process for the Instrumentation it wraps (MyApp.hookStartActivity) and hands each call that
 * creates or drives an activity, and the final finish, on to it. Starting an activity (a hidden call) runs
 * the platform's own code on this instance.
 */
public class InstrumentationProxy extends Instrumentation {
    /**
     * Every override delegates to this single target, fixed at construction. Null is not checked,
     * so a null base makes each forwarded call throw NullPointerException.
     */
    private final Instrumentation base;

    public InstrumentationProxy(Instrumentation base) {
        this.base = base;
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        base.finish(resultCode, results);
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // The wrapped instance creates the activity. Any of the three checked exceptions it throws
        // propagates unchanged to the platform caller.
        return base.newActivity(cl, className, intent);
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        base.callApplicationOnCreate(app);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        base.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        base.callActivityOnPostCreate(activity, icicle);
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        base.callActivityOnNewIntent(activity, intent);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        base.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        base.callActivityOnRestart(activity);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        base.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        base.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        base.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        base.callActivityOnSaveInstanceState(activity, outState);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        base.callActivityOnDestroy(activity);
    }
}
