package app.ui;

/** A running app, known by its package. */
public class ProcessInfo {

    private final String packageName;

    public ProcessInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
