// Stand-in for the status-reporting service: writes each state to the log; nothing is sent.
package app.ui;

import android.content.Context;

public class StatusReporter {

    public static void prepare() {
        StatsLogger.log("status_prepare");
    }

    public static void init(Context context) {
        StatsLogger.log("status_init");
    }

    public static void setSettingState(int state) {
        StatsLogger.log("status_setting", state);
    }

    public static void setShareState(int state) {
        StatsLogger.log("status_share", state);
    }
}
