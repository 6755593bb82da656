/*
 * Wraps the single "booster" SharedPreferences file in a singleton, with typed getters and putters
 * for any key and named accessors for fixed keys. Every write goes through apply, so the change is
 * visible in memory at once and saved to disk in the background. The first-launch flag is decided
 * once, when the singleton is built, and "launched" is stored straight away.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.op.max.booster.at.App;

/**
 * The app's settings and stored state, kept in one SharedPreferences file.
 */
public class Preferences {

    private static Preferences instance;

    private final App app;
    private final SharedPreferences prefs;
    /**
     * Captured before "launched" is written, so it stays true for as long as this instance lives,
     * even though the stored flag flips immediately.
     */
    private final boolean firstLaunch;

    private Preferences(App app) {
        this.app = app;
        prefs = app.getSharedPreferences("booster", Context.MODE_PRIVATE);
        firstLaunch = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
    }

    /**
     * Rebuilds the instance whenever App.getInstance() has changed; a rebuilt instance re-reads
     * "launched", which the first build already stored, so isFirstLaunch turns false.
     */
    public static synchronized Preferences getInstance() {
        if (instance == null || instance.app != App.getInstance()) {
            instance = new Preferences(App.getInstance());
        }
        return instance;
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** True during the app's first run, false from the next start on. */
    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public boolean isSettingEnabled() {
        // Defaults to enabled while nothing is stored under the key.
        return prefs.getBoolean("setting_enabled", true);
    }

    public int getUpdateVersion() {
        // 0 until a version has been stored.
        return prefs.getInt("update_version", 0);
    }

    public void setUpdateVersion(int version) {
        putInt("update_version", version);
    }

    public boolean isAppLockerOpened() {
        return prefs.getBoolean("app_locker_opened", false);
    }

    public void setAppLockerOpened(boolean opened) {
        putBoolean("app_locker_opened", opened);
    }

    public long getLockerTipTime() {
        return prefs.getLong("locker_tip_time", 0L);
    }

    public void setLockerTipTime(long time) {
        putLong("locker_tip_time", time);
    }

    public boolean isFirstScan() {
        // True until setFirstScan(false) has been stored.
        return prefs.getBoolean("first_scan", true);
    }

    public void setFirstScan(boolean firstScan) {
        putBoolean("first_scan", firstScan);
    }
}
