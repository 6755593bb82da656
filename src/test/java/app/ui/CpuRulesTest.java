/*
 * Robolectric checks of two app.ui helpers. The first test installs one user package and one
 * system package and fakes four running processes, among them this app and a second process of the
 * user package. It checks that ProcessManager lists one entry per package in order and leaves this
 * app out, and that ProcessKiller protects system packages and this app. The second test checks
 * that TaskRunner posts work to the main looper and that cancel and cancelAll drop work still
 * pending.
 */
package app.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CpuRulesTest {

    @Test
    public void onePerPackageWithoutThisAppAndSystemAppsProtected() {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo user = new PackageInfo();
        user.packageName = "com.user";
        user.applicationInfo = new ApplicationInfo();
        PackageInfo system = new PackageInfo();
        system.packageName = "com.system";
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(user);
        shadowOf(app.getPackageManager()).installPackage(system);
        // Four processes span three packages, with com.user appearing twice (pids 2 and 3). A list
        // of two therefore proves both that the duplicate is merged and that this app's process is
        // dropped.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()}),
                new ActivityManager.RunningAppProcessInfo("com.user", 2, new String[]{"com.user"}),
                new ActivityManager.RunningAppProcessInfo("com.user:remote", 3, new String[]{"com.user"}),
                new ActivityManager.RunningAppProcessInfo("com.system", 4, new String[]{"com.system"})));

        List<ProcessInfo> processes = ProcessManager.getProcesses(app);
        assertEquals(2, processes.size());
        assertEquals("com.user", processes.get(0).getPackageName());
        // The system package stays in the list although isProtected marks it, so listing and
        // protection are separate rules.
        assertEquals("com.system", processes.get(1).getPackageName());

        assertFalse(ProcessKiller.isProtected("com.user"));
        assertTrue(ProcessKiller.isProtected("com.system"));
        assertTrue(ProcessKiller.isProtected(app.getPackageName()));
    }

    @Test
    public void taskRunsOnTheMainLooperUnlessCancelledFirst() {
        final int[] runs = {0};
        Runnable task = new Runnable() {
            public void run() {
                runs[0]++;
            }
        };
        TaskRunner.get("a").execute(task);
        TaskRunner.get("a").cancel();
        TaskRunner.get("b").execute(task);
        // Both runners' tasks are still pending when cancelled, so idling the looper runs nothing.
        TaskRunner.cancelAll();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, runs[0]);
        TaskRunner.get("a").execute(task);
        // execute only posts the task, so the count stays 0 until the looper is idled.
        assertEquals(0, runs[0]);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, runs[0]);
    }
}
