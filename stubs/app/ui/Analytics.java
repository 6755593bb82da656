// Stand-in for the analytics service's properties and events: writes each to the log; nothing is sent.
package app.ui;

public class Analytics {

    private static final Analytics instance = new Analytics();

    public static Analytics get() {
        return instance;
    }

    public void setProperty(String name, String value) {
        StatsLogger.log("property " + name, value);
    }

    public void logEvent(String event, String... values) {
        StatsLogger.log(event, (Object[]) values);
    }
}
