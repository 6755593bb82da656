package com.supo.applock.constant;

/**
 * Extra keys of the app locker's screens.
 */
public class Constant {
    public static final String EXTRA_OPEN_TYPE = "extra_open_type";
    public static final int OPEN_TYPE_ALBUM = 1;
}
