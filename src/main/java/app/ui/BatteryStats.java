package app.ui;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Plain estimates: the share of a typical full charge's minutes that the battery level has left.
 */
public class BatteryStats {

    private static final int SAVE_MINUTES = 2 * 60;
    private static final int PHONE_MINUTES = 20 * 60;
    private static final int WIFI_MINUTES = 10 * 60;
    private static final int VIDEO_MINUTES = 8 * 60;

    /** Hours at index 0, minutes at index 1. */
    public static List<Integer> getSaveTime(Context context) {
        int minutes = remaining(context, SAVE_MINUTES);
        return Arrays.asList(minutes / 60, minutes % 60);
    }

    public static int getPhoneTimeOn(Context context) {
        return remaining(context, PHONE_MINUTES);
    }

    public static int getWifiTimeOn(Context context) {
        return remaining(context, WIFI_MINUTES);
    }

    public static int getVideoTimeOn(Context context) {
        return remaining(context, VIDEO_MINUTES);
    }

    private static int remaining(Context context, int fullMinutes) {
        return (int) (fullMinutes * BatteryMonitor.getInstance(context).getLevel());
    }
}
