package app.ui;

import android.util.Log;

/**
 * A named logger writing to android.util.Log.
 */
public class AppLogger {

    private final String name;

    AppLogger(String name) {
        this.name = name;
    }

    public void debug(String msg) {
        Log.d(name, msg);
    }
}
