package com.op.max.booster.at;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The app as Robolectric runs it (Robolectric picks this class up by its name): Robolectric's
 * ActivityManager reports no memory, so it is given this machine's figures from /proc/meminfo,
 * where Android reads them too.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        try {
            for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
                long bytes = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
                if (line.startsWith("MemTotal:")) {
                    memory.totalMem = bytes;
                } else if (line.startsWith("MemAvailable:")) {
                    memory.availMem = bytes;
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        super.onCreate();
    }
}
