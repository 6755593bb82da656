// Stand-in for the analytics service's click tracker: writes to the log; nothing is sent.
package app.ui;

public class Tracker {

    public static void trackClick() {
        StatsLogger.log("click");
    }
}
