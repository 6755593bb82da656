package app.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.op.max.booster.at.App;

/**
 * Memory figures from ActivityManager, storage figures from the data partition, in bytes.
 */
public class DeviceStats {

    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static long getUsedMemory() {
        ActivityManager.MemoryInfo info = memoryInfo();
        return info.totalMem - info.availMem;
    }

    public static long getTotalMemory() {
        return memoryInfo().totalMem;
    }

    public static long getTotalStorage() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public static long getUsedStorage(Context context) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getTotalBytes() - statFs.getAvailableBytes();
    }

    /** Whole percent of the data partition in use. */
    public static int getUsedStoragePercent() {
        return (int) (getUsedStorage(App.getContext()) * 100 / getTotalStorage());
    }

    /** The partition reports a size, so a percentage can be taken of it. */
    public static boolean hasUsagePercent() {
        return getTotalStorage() > 0;
    }
}
