/*
 * Sets up the process once at start: Paper storage gets its context first, then one shared
 * ForegroundTracker begins counting every activity start and stop.
 */
package com.belrolin;

import android.app.Application;

import com.belrolin.util.ForegroundTracker;

import io.paperdb.Paper;

/**
 * The app's Application: readies Paper storage before any screen or receiver reads it, and lets
 * ForegroundTracker see every activity start and stop.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Paper.init(this);
        registerActivityLifecycleCallbacks(ForegroundTracker.getInstance(this));
    }
}
