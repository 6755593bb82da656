/*
 * Runs CpuCoolActivity end to end on Robolectric's main looper, advancing time with idleFor so
 * that delayed work runs without real waiting. A helper installs packages and fakes each one as a
 * running process. The first test lets the scan finish, checks the listed apps and temperature,
 * presses clean and follows the started intent into ResultSafetyActivity. The second shows that
 * with no apps running the result opens directly. The third leaves through the home item and
 * checks that no result follows.
 */
package com.op.max.booster.at.act;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;
import com.anti.security.event.ScanResultEvent;
import com.anti.security.mgr.ScanManager;
import com.op.max.booster.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui.Preferences;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class CpuJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

    /**
     * Package i gets pid i+1 and the label "Label i", so the first listed app reads "Label 0".
     */
    private void run(String... pkgs) {
        ActivityManager.RunningAppProcessInfo[] processes = new ActivityManager.RunningAppProcessInfo[pkgs.length];
        for (int i = 0; i < pkgs.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkgs[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkgs[i];
            info.applicationInfo.nonLocalizedLabel = "Label " + i;
            shadowOf(app.getPackageManager()).installPackage(info);
            processes[i] = new ActivityManager.RunningAppProcessInfo(pkgs[i], i + 1, new String[]{pkgs[i]});
        }
        shadowOf(am).setProcesses(Arrays.asList(processes));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void coolsTheListedAppsAndShowsTheResult() {
        run("com.a.one", "com.b.two");
        CpuCoolActivity a = Robolectric.buildActivity(CpuCoolActivity.class).setup().get();
        // Advances the main looper by five seconds so that work posted by the scan runs before its
        // results are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_scan_cpu);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Label 0", text(list.getChildAt(0).findViewById(R.id.tv_label)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_scan_result_tips).getVisibility());
        assertEquals(a.getString(R.string.cpu_scaned_tip), text(a.findViewById(R.id.tv_scan_result_tips)));
        assertEquals("°C", text(a.findViewById(R.id.tv_unit)));
        // The temperature shown now is kept, and the after-clean figures are checked against it.
        int shown = Integer.parseInt(text(a.findViewById(R.id.tv_temprature)));

        a.findViewById(R.id.clean_btn).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Robolectric records the last package passed to killBackgroundProcesses, and here that is
        // the second listed app.
        assertEquals("com.b.two", shadowOf(am).getBackgroundPackage());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(Preferences.getInstance().getLong("CPU_COOLER_LAST_TIME", 0) > 0);
        // With two apps cooled, the last-clean time is stamped and IS_CPU_SCORE is expected to be
        // 2.
        assertEquals(2, Preferences.getInstance().getInt("IS_CPU_SCORE", -1));
        Intent result = shadowOf(a).getNextStartedActivity();
        // The result intent carries two texts ending in °C: the shown temperature minus the drop
        // for two apps, and the drop itself.
        int drop = ScanManager.getInstance().getTemperatureDrop(2);
        assertEquals((shown - drop) + "°C", result.getStringExtra(Constant.ProcessKey.CpuClean.CPUTempRature));
        assertEquals(drop + "°C", result.getStringExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature));
        assertTrue(a.isFinishing());

        // The started intent goes straight into ResultSafetyActivity, whose extra() reads these
        // String extras into the result line.
        ActivityController<ResultSafetyActivity> rc = Robolectric.buildActivity(ResultSafetyActivity.class, result).setup();
        Activity r = rc.get();
        assertEquals(a.getString(R.string.result_cpu, (shown - drop) + "°C", drop + "°C"), text(r.findViewById(R.id.tv_result)));
        // The posted event reaches the registered result page, which finishes. destroy() then runs
        // its onDestroy and unregisters it from the bus.
        EventBus.getDefault().post(new ScanResultEvent.HideSafeResultActivity());
        assertTrue(r.isFinishing());
        rc.destroy();
    }

    @Test
    public void noRunningAppGoesStraightToTheResult() {
        // No packages are set up, so no process is listed, and the screen opens the result page
        // with the CPU_COOLER type.
        CpuCoolActivity a = Robolectric.buildActivity(CpuCoolActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(ResultSafetyActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.CPU_COOLER, result.getIntExtra(Constant.ProcessKey.ProcessType, 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backItemCancelsTheScanAndLeaves() {
        // Only create() runs before the home item is pressed.
        CpuCoolActivity a = Robolectric.buildActivity(CpuCoolActivity.class).create().get();
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
        // Four seconds later the list still has no adapter and nothing has been started, so
        // leaving stopped the scan's pending work.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(((RecyclerView) a.findViewById(R.id.recycler_scan_cpu)).getAdapter());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
