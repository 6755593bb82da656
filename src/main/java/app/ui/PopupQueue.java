package app.ui;

import android.content.Context;

import com.op.max.booster.at.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows queued popups one at a time: the head is on screen, the next shows when it leaves.
 */
public class PopupQueue {

    private static PopupQueue instance;

    private final App app;
    private final List<NotifyPopup> queue = new ArrayList<>();

    private PopupQueue(App app) {
        this.app = app;
    }

    public static synchronized PopupQueue getInstance(Context context) {
        if (instance == null || instance.app != App.getInstance()) {
            instance = new PopupQueue(App.getInstance());
        }
        return instance;
    }

    public void add(NotifyPopup show) {
        queue.add(show);
        if (queue.size() == 1) {
            show.show();
        }
    }

    /** Removes the queued window that holds popup; when that was the one shown, the next shows. */
    public void remove(BasePopup popup) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).popup == popup) {
                queue.remove(i);
                if (i == 0 && !queue.isEmpty()) {
                    queue.get(0).show();
                }
                return;
            }
        }
    }
}
