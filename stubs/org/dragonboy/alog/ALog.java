// Stand-in for the outside logging library org.dragonboy.alog: writes to android.util.Log.
package org.dragonboy.alog;

import android.util.Log;

public class ALog {

    /** Level 2 and below log as debug, higher levels as verbose. */
    public static void d(String tag, int level, String msg) {
        Log.println(level <= 2 ? Log.DEBUG : Log.VERBOSE, tag, msg);
    }
}
