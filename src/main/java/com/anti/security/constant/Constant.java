/*
 * Holds intent extra keys as string constants and the int values sent under some of them, grouped
 * by feature in nested classes. A sender and a receiver must use the same constant for an extra to
 * be found.
 */
package com.anti.security.constant;

/**
 * Intent extra keys and the values that the screens hand each other.
 */
public class Constant {

    public static class ProcessKey {
        public static final String ProcessTypeSource = "ProcessTypeSource";
        public static final String ProcessType = "ProcessType";
        public static final String DoneWithType = "DoneWithType";

        /**
         * Values sent under ProcessTypeSource; each must stay distinct so the receiver can tell
         * the sources apart.
         */
        public static class ProcessTypeFromSource {
            public static final int fromhome = 1;
            public static final int fromsidebar = 2;
            public static final int fromDialog = 3;
            public static final int fromHomeTipDilog = 4;
        }

        public static class Battery {
            public static final String BatteryScanType = "BatteryScanType";
            public static final String SaveTimeHour = "SaveTimeHour";
            public static final String SaveTimeMinute = "SaveTimeMinute";
            public static final String PhoneTimeOn = "PhoneTimeOn";
            public static final String WifiTimeOn = "WifiTimeOn";
            public static final String VidioTimeOn = "VidioTimeOn";
        }

        /**
         * Each key string carries a feature prefix, so CleanSpace under Booster and CleanSpace
         * under PhoneBoost are different extras.
         */
        public static class Booster {
            public static final String CleanSpace = "BoosterCleanSpace";
        }

        public static class PhoneBoost {
            public static final String CleanSpace = "PhoneBoostCleanSpace";
            public static final String UseMemory = "PhoneBoostUseMemory";
        }

        public static class CpuClean {
            public static final String CPUTempRature = "CPUTempRature";
            public static final String CPUDropedTempRature = "CPUDropedTempRature";
        }

        public static class NotificationCleaner {
            public static final String ClearedCount = "NotificationClearedCount";
        }
    }

    /**
     * Values sent under ProcessKey.DoneWithType; EMPTY is 0, the same as an int extra's usual
     * default when absent.
     */
    public static class DoneWithType {
        public static final int EMPTY = 0;
        public static final int SCANED = 1;
    }

    public enum ScanType {
        VIRUS, PRIVATE, GARBAGE
    }
}
