/*
 * Reads a device temperature in whole degrees Celsius, trying the kernel's first thermal zone and
 * falling back to the battery temperature when that file cannot be read or parsed.
 */
package app.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.op.max.booster.at.App;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CpuTemperature {

    /** Degrees C from the first thermal zone, else from the battery. */
    public static int read() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/thermal/thermal_zone0/temp"))) {
            int value = Integer.parseInt(reader.readLine().trim());
            // Most kernels report millidegrees.
            return value > 1000 ? value / 1000 : value;
        } catch (IOException | RuntimeException e) {
            Intent battery = App.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // The battery extra is in tenths of a degree, so 312 gives 31; no sticky broadcast
            // gives 0.
            return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        }
    }
}
