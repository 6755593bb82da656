package app.ui;

import android.service.notification.NotificationListenerService;

/**
 * The notification listener that the system runs once the user gives the app notification access.
 */
public class NotificationCleanerService extends NotificationListenerService {

    static NotificationCleanerService instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
