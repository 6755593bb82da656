package app.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Named tasks queued on the main looper, so they may touch views; a task not yet run can be cancelled. */
public class TaskRunner {

    private static final Map<String, TaskRunner> tasks = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized TaskRunner get(String name) {
        TaskRunner task = tasks.get(name);
        if (task == null) {
            task = new TaskRunner();
            tasks.put(name, task);
        }
        return task;
    }

    public void execute(Runnable runnable) {
        handler.post(runnable);
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    public static synchronized void cancelAll() {
        for (TaskRunner task : tasks.values()) {
            task.cancel();
        }
    }
}
