package com.anti.security.event;

public class ScanResultEvent {
    /** Posted when a scan has stored its results. */
    public static class HandleDatas {
    }

    public static class ProcessFinishedChangeBackground {
    }

    public static class UpdateHomeCardEvent {
    }

    /** Asks a showing result screen to close. */
    public static class HideSafeResultActivity {
    }
}
