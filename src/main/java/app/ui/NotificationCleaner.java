package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;

/**
 * Clears the status bar's notifications through NotificationCleanerService, once the user has
 * given the app notification access.
 */
public class NotificationCleaner {

    public static boolean hasPermission(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(new ComponentName(context, NotificationCleanerService.class).flattenToString());
    }

    public static void requestPermission(Context context) {
        context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    /**
     * Clears the notifications and opens the result screen with how many were cleared; false when
     * the service was not running to clear them.
     */
    public static boolean open(Context context, int source, String resultClassName) {
        NotificationCleanerService service = NotificationCleanerService.instance;
        int cleared = 0;
        if (service != null) {
            for (StatusBarNotification notification : service.getActiveNotifications()) {
                if (notification.isClearable()) {
                    cleared++;
                }
            }
            service.cancelAllNotifications();
        }
        Intent intent = new Intent().setClassName(context, resultClassName);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, source);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.NOTIFICATION_CLEANER);
        intent.putExtra(Constant.ProcessKey.NotificationCleaner.ClearedCount, cleared);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return service != null;
    }
}
