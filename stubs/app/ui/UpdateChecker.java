// Stand-in for the update service: answers "no update" until a newer version is set on it.
package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;

public class UpdateChecker {

    private static UpdateChecker instance;

    private final Context context;
    private int latestVersion;

    private UpdateChecker(Context context) {
        this.context = context;
        latestVersion = getInstalledVersion();
    }

    public static synchronized UpdateChecker getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UpdateChecker(context.getApplicationContext());
        }
        return instance;
    }

    private int getInstalledVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** What the update service would announce. */
    public void setLatestVersion(int version) {
        latestVersion = version;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    public boolean hasUpdate() {
        return latestVersion > getInstalledVersion();
    }

    public boolean isPromptEnabled() {
        return Preferences.getInstance().isSettingEnabled();
    }

    /** The user has not been offered this version yet. */
    public boolean isPromptDue() {
        return latestVersion > Preferences.getInstance().getUpdateVersion();
    }
}
