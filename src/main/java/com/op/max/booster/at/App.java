/*
 * The Application object. It stores itself statically in onCreate for getInstance and getContext,
 * starts BatteryMonitor, and counts started activities through its own lifecycle callbacks to tell
 * when the app returns from the background.
 */
package com.op.max.booster.at;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.ui.BatteryMonitor;

public class App extends Application implements Application.ActivityLifecycleCallbacks {

    private static App instance;

    /**
     * Started minus stopped activities; zero means none is visible.
     */
    private int startedActivities = 0;
    private boolean wasInBackground = false;
    private boolean fromBackground = false;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else uses getInstance or getContext.
        instance = this;
        registerActivityLifecycleCallbacks(this);
        BatteryMonitor.getInstance(this);
    }

    /** True when the app came back to the front after all its screens had been in background. */
    public boolean isFromBackground() {
        return fromBackground;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        // The first screen at launch leaves fromBackground false; once the count has dropped to 0,
        // wasInBackground stays true, so every later rise from 0 to 1 sets fromBackground true.
        if (startedActivities == 1) {
            fromBackground = wasInBackground;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        if (startedActivities == 0) {
            wasInBackground = true;
        }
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
