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
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;
import com.anti.security.entity.UIBean;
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

import app.ui.MainPresenter;
import app.ui.MainView;
import app.ui.Preferences;

@RunWith(RobolectricTestRunner.class)
public class CpuJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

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
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_scan_cpu);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Label 0", text(list.getChildAt(0).findViewById(R.id.tv_label)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_scan_result_tips).getVisibility());
        assertEquals(a.getString(R.string.cpu_scaned_tip), text(a.findViewById(R.id.tv_scan_result_tips)));
        assertEquals("°C", text(a.findViewById(R.id.tv_unit)));
        int shown = Integer.parseInt(text(a.findViewById(R.id.tv_temprature)));

        a.findViewById(R.id.clean_btn).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("com.a.one", shadowOf(am).getBackgroundPackage());
        int left = list.getAdapter().getItemCount();
        assertTrue(left < 2);
        assertTrue(Preferences.getInstance().getLong("CPU_COOLER_LAST_TIME", 0) > 0);
        assertEquals(left, Preferences.getInstance().getInt("IS_CPU_SCORE", -1));
        Intent result = shadowOf(a).getNextStartedActivity();
        int drop = ScanManager.getInstance().getTemperatureDrop(left);
        assertEquals((shown - drop) + "°C", result.getStringExtra(Constant.ProcessKey.CpuClean.CPUTempRature));
        assertEquals(drop + "°C", result.getStringExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature));
        assertTrue(a.isFinishing());

        Activity r = Robolectric.buildActivity(ResultSafetyActivity.class, result).setup().get();
        assertEquals(a.getString(R.string.result_cpu, (shown - drop) + "°C", drop + "°C"), text(r.findViewById(R.id.tv_result)));
    }

    @Test
    public void noRunningAppGoesStraightToTheResult() {
        CpuCoolActivity a = Robolectric.buildActivity(CpuCoolActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(ResultSafetyActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.CPU_COOLER, result.getIntExtra(Constant.ProcessKey.ProcessType, 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backItemCancelsAndSidebarShowsRecentResult() {
        run("com.a.one");
        ActivityController<CpuCoolActivity> c = Robolectric.buildActivity(CpuCoolActivity.class).setup();
        Toolbar bar = (Toolbar) c.get().findViewById(R.id.battery_scan_toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(c.get()).getNextStartedActivity());

        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MainPresenter presenter = new MainPresenter(new MainView() {
            public Activity getActivity() { return home; }
            public int getLayoutResId() { return 0; }
            public boolean canShowSplash() { return false; }
            public void startScan(long startTime) { }
            public void refresh() { }
            public void setBusy(boolean busy) { }
        });
        long now = System.currentTimeMillis();
        Preferences.getInstance().putLong("CPU_COOLER_LAST_TIME", now - 6 * 60 * 1000);
        presenter.onNavigate(UIBean.NavigateItemType.CPUCOOL);
        assertEquals(CpuCoolActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Preferences.getInstance().putLong("CPU_COOLER_LAST_TIME", now - 4 * 60 * 1000);
        presenter.onNavigate(UIBean.NavigateItemType.CPUCOOL);
        assertEquals(ResultSafetyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
