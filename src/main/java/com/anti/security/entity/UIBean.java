package com.anti.security.entity;

public class UIBean {

    /** The sidebar's entries, in the order it lists them. */
    public enum NavigateItemType {
        Booster, PhoneBooster, Batter, SCAN, SdScan, Update, FeedBack, Setting, RealtimeScan, Share,
        CPUCOOL, APPLOCKER, MSG_LOCKER, NOTIFICATION_CLEANER, OneTap, Privacy, WIFI, Monitor, ALBUM
    }
}
