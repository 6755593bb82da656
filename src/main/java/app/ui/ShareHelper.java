/*
 * Helpers for the share and home screens. They build and launch the share chooser with text stored
 * in Preferences, check whether sharing is possible or enabled, time the app locker tip, load app
 * icons and split byte counts into a number and a 1024-based unit. Both size methods go through
 * unitOf, so formatSizeNumber and formatSizeUnit agree on the unit for the same size.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.FileProvider;

import com.op.max.booster.R;
import com.op.max.booster.at.App;

import java.io.File;
import java.text.DecimalFormat;

public class ShareHelper {

    /**
     * Indexed by unitOf's result; TB is the last entry, so sizes beyond it stay counted in TB.
     */
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};
    /**
     * 86,400,000 milliseconds.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** Offers the share text, and the image when its file exists, to the apps that take ACTION_SEND. */
    public static void share(Activity activity, String imagePath, String url, String title, String subject, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The trim drops the joining space when url is empty.
        intent.putExtra(Intent.EXTRA_TEXT, (getShareInfo() + " " + url).trim());
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        File image = new File(imagePath);
        if (image.exists()) {
            // The type switches from text/plain only when an image is attached.
            intent.setType("image/*");
            // The authority is the package name plus ".files", which has to match a FileProvider
            // declared for this app; the grant flag lets the chosen app read the uri.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", image));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public static String getShareInfo() {
        Context context = App.getContext();
        // Returns the stored share_info text, otherwise the default string filled in with this
        // app's package name.
        return Preferences.getInstance().getString("share_info", context.getString(R.string.home_share_text, context.getPackageName()));
    }

    public static void saveShareInfo(Context context, String info) {
        Preferences.getInstance().putString("share_info", info);
    }

    /** Some app takes ACTION_SEND. */
    public static boolean isAvailable(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean isEnabled(Context context) {
        return Preferences.getInstance().getBoolean("share_enabled", true);
    }

    /** The app locker was never opened and no tip was given within a day. */
    public static boolean shouldShowLockerTip(Context context) {
        Preferences prefs = Preferences.getInstance();
        // Both conditions must hold, so once the locker has been opened the tip is never due
        // again.
        return !prefs.isAppLockerOpened() && System.currentTimeMillis() - prefs.getLockerTipTime() >= DAY;
    }

    /** The installed app's icon, or null when it is not installed. */
    public static Drawable getAppIcon(Context context, String pkg) {
        try {
            return context.getPackageManager().getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The size in its largest unit of 1024, to one decimal: 1536 gives "1.5" (KB). */
    public static String formatSizeNumber(long size) {
        return new DecimalFormat("0.#").format(size / Math.pow(1024, unitOf(size)));
    }

    public static String formatSizeUnit(long size) {
        return UNITS[unitOf(size)];
    }

    private static int unitOf(long size) {
        int unit = 0;
        // 3,221,225,472 bytes divides to 3,145,728, then 3,072, then 3, giving unit 3, "GB";
        // anything under 1024 stays at unit 0, "B".
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit;
    }
}
