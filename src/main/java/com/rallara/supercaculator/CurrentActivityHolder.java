package com.rallara.supercaculator;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Keeps the activity that is in front, so that work finishing late can reach it. */
public class CurrentActivityHolder implements Application.ActivityLifecycleCallbacks {

    private static final CurrentActivityHolder INSTANCE = new CurrentActivityHolder();

    private WeakReference<Activity> current = new WeakReference<>(null);

    public static CurrentActivityHolder getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return current.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
        if (current.get() == activity) {
            current.clear();
        }
    }
}
