package com.anti.security.entity;

import android.graphics.drawable.Drawable;

import app.ui.ProcessInfo;

public class AppEntity {

    /** The feature a result screen reports on, handed as Constant.ProcessKey.ProcessType. */
    public static class ProcessType {
        public static final int CLEAN = 1;
        public static final int PHONE_BOOST = 2;
        public static final int BATTERY = 3;
        public static final int CPU_COOLER = 4;
        public static final int SECURITY_SCAN = 5;
        public static final int NOTIFICATION_CLEANER = 6;
    }

    /** A running app as the CPU cooler lists it; two wrappers of one package are equal. */
    public static class ProcessInfoWrapper {
        public ProcessInfo processInfo;
        public Drawable appIcon;
        public boolean selected = true;

        @Override
        public boolean equals(Object o) {
            return o instanceof ProcessInfoWrapper
                    && processInfo.getPackageName().equals(((ProcessInfoWrapper) o).processInfo.getPackageName());
        }

        @Override
        public int hashCode() {
            return processInfo.getPackageName().hashCode();
        }
    }
}
