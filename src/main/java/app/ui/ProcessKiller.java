/*
 * Decides which packages may be stopped and stops them with
 * ActivityManager.killBackgroundProcesses, which needs the KILL_BACKGROUND_PROCESSES permission
 * and affects only background processes.
 */
package app.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.op.max.booster.at.App;

public class ProcessKiller {

    /** This app, system apps and packages that are not installed are never stopped. */
    public static boolean isProtected(String pkg) {
        Context context = App.getContext();
        if (pkg.equals(context.getPackageName())) {
            return true;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            // A package the PackageManager cannot find counts as protected, so no kill is
            // attempted for it.
            return true;
        }
    }

    public static void kill(Context context, String pkg) {
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(pkg);
    }
}
