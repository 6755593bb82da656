package app.ui;

public class ExitManager {

    private static final ExitManager instance = new ExitManager();

    public static ExitManager getInstance() {
        return instance;
    }

    /** Drops the tasks that have not run yet. */
    public void onAppExit() {
        TaskRunner.cancelAll();
    }
}
