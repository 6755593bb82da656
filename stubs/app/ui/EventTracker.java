// Stand-in for the analytics service's event tracker: writes each event to the log; nothing is sent.
package app.ui;

public class EventTracker {

    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void track(String event, String value) {
        StatsLogger.log(event, value);
    }

    public void trackValue(String event, int value) {
        StatsLogger.log(event, value);
    }
}
