package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.anti.security.entity.BatteryBean;
import com.op.max.booster.at.App;

import java.util.ArrayList;

/**
 * Reads the battery level and enqueues the low-battery popup when the system says the battery is low.
 */
public class BatteryMonitor {

    private static BatteryMonitor instance;

    private final App app;

    private BatteryMonitor(final App app) {
        this.app = app;
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Truncated as BatteryPopup.initStyle does, so title and notification agree.
                String powerText = (int) (100 * getLevel()) + "%";
                new BatteryPopup(app, powerText, new ArrayList<BatteryBean>()).enqueue(app);
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_LOW));
    }

    public static synchronized BatteryMonitor getInstance(Context context) {
        if (instance == null || instance.app != App.getInstance()) {
            instance = new BatteryMonitor(App.getInstance());
        }
        return instance;
    }

    /** The level as a fraction, 0..1, from the sticky battery broadcast. */
    public float getLevel() {
        Intent battery = app.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) / (float) battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }
}
