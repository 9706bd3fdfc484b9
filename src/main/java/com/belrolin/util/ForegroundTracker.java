/*
 * Keeps one process-wide counter that rises on each activity start and falls on each stop.
 * isInForeground is therefore true from a first start until the last matching stop. getInstance
 * holds a single tracker tied to the application context and replaces it when asked with a
 * different application. The remaining lifecycle callbacks do nothing.
 */
package com.belrolin.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Counts the app's started activities; the app is in the foreground while one is started. The
 * Application registers it at start.
 */
public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private static ForegroundTracker instance;
    /**
     * Holds the application context, never an activity, so the tracker does not hold a screen
     * alive.
     */
    private final Context application;
    /**
     * Counts started activities minus stopped ones; rotating a screen stops the old instance and
     * starts the new one, so the count returns to where it was.
     */
    private int started = 0;

    private ForegroundTracker(Context application) {
        this.application = application;
    }

    /**
     * The tracker of the given context's application.
     */
    public static synchronized ForegroundTracker getInstance(Context context) {
        // The check is by identity, so any context of the same application finds the existing
        // tracker. A replacement starts at zero and drops the count of activities already started.
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new ForegroundTracker(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isInForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
