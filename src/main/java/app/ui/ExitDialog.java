/*
 * Alert dialog set up in its constructor with a message and confirm and cancel buttons, whose taps
 * are forwarded to an OnExitListener supplied afterwards.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.op.max.booster.R;

/** Asks whether to stop the running scan. */
public class ExitDialog extends AlertDialog {

    /**
     * Must be set through setOnExitListener before either button is tapped, since both click
     * handlers call it without a null check.
     */
    private OnExitListener listener;

    public ExitDialog(Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.exit_scan_message));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.exit_scan_confirm), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirm();
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.exit_scan_cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
    }

    /**
     * Returns this so the call can be chained, e.g. new
     * ExitDialog(activity).setOnExitListener(l).show().
     */
    public ExitDialog setOnExitListener(OnExitListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnExitListener {
        void onConfirm();

        void onCancel();
    }
}
