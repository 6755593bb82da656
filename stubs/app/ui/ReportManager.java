// Stand-in for the reporting service: writes each report to the log; nothing is sent or shown.
package app.ui;

public class ReportManager {

    private static final ReportManager instance = new ReportManager();

    public static ReportManager getInstance() {
        return instance;
    }

    public void show(String name, int colorRes, long duration) {
        StatsLogger.log("report_show " + name, colorRes, duration);
    }

    public void report(String category, int action, long value) {
        StatsLogger.log("report " + category, action, value);
    }
}
