/*
 * Singleton behind the one-tap boost: it stops background apps through ProcessCleaner and reports
 * the count in a short toast.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import com.op.max.booster.R;

public class OneTapManager {

    private static final OneTapManager instance = new OneTapManager();

    public static OneTapManager getInstance() {
        return instance;
    }

    /** Stops the background apps and says how many. */
    public void boost(Context context, String from) {
        int count = ProcessCleaner.getInstance(context).clean();
        // The count fills the string's format argument, e.g. 3 for three stopped apps.
        Toast.makeText(context, context.getString(R.string.home_one_tap_done, count), Toast.LENGTH_SHORT).show();
    }
}
