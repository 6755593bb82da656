/*
 * Singleton bound to the application context that stops each listed process whose package
 * ProcessKiller does not protect, and returns how many it stopped.
 */
package app.ui;

import android.content.Context;

/**
 * Stops the running background apps that are not protected.
 */
public class ProcessCleaner {

    private static ProcessCleaner instance;

    private final Context context;

    private ProcessCleaner(Context context) {
        this.context = context;
    }

    public static synchronized ProcessCleaner getInstance(Context context) {
        // Compares against the application context, so any Activity or Service context maps to one
        // shared instance and the instance holds no Activity.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ProcessCleaner(context.getApplicationContext());
        }
        return instance;
    }

    /** Returns how many apps were stopped. */
    public int clean() {
        int count = 0;
        for (ProcessInfo info : ProcessManager.getProcesses(context)) {
            if (!ProcessKiller.isProtected(info.getPackageName())) {
                ProcessKiller.kill(context, info.getPackageName());
                // Counts kill requests, not confirmed stops; a package listed twice is counted
                // twice.
                count++;
            }
        }
        return count;
    }
}
