/*
 * Collects the package names listed by every running app process into an insertion-ordered set, so
 * a package shared by several processes appears once. It then drops this app's own package and
 * wraps each remaining name in a ProcessInfo, keeping first-seen order.
 */
package app.ui;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ProcessManager {

    /** One entry per package of the running app processes, this app left out. */
    public static List<ProcessInfo> getProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Set<String> packages = new LinkedHashSet<>();
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            for (String pkg : process.pkgList) {
                packages.add(pkg);
            }
        }
        packages.remove(context.getPackageName());
        List<ProcessInfo> list = new ArrayList<>();
        for (String pkg : packages) {
            list.add(new ProcessInfo(pkg));
        }
        return list;
    }
}
