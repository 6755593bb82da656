// Stand-in for the analytics service: each call writes its event name and values to the log;
// nothing is sent.
package app.ui;

import android.util.Log;

import java.util.Arrays;

public class StatsLogger {

    static void log(String event, Object... values) {
        Log.d("Analytics", event + " " + Arrays.toString(values));
    }

    public static void logHomeShow() {
        log("home_show");
    }

    public static void logSecurityStatus(String status) {
        log("security_status", status);
    }

    public static void logFeatureClick(String feature) {
        log("feature_click", feature);
    }

    public static void logCardClick(String card) {
        log("card_click", card);
    }

    public static void logSidebarClick(String item) {
        log("sidebar_click", item);
    }

    public static void logScreenAdShow() {
        log("screen_ad_show");
    }

    public static void logLockerTipShow(String value) {
        log("locker_tip_show", value);
    }

    public static void logLockerTipClick(String value) {
        log("locker_tip_click", value);
    }

    public static void logExitDialogShow() {
        log("exit_dialog_show");
    }

    public static void logExitConfirm() {
        log("exit_confirm");
    }

    public static void logScanResult(String json) {
        log("scan_result", json);
    }
}
