/*
 * Builds a titleless dialog from one layout and sets its message and confirm label from string
 * resources. Both buttons go to onClick, which dismisses first and then calls the listener, so the
 * dialog is already gone when the listener runs.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.op.max.booster.R;

/**
 * A message with a confirm and a cancel button; either closes the dialog and tells the listener.
 */
public class TipDialog extends Dialog implements View.OnClickListener {

    public interface TipDialogListener {
        void onConfirm();

        void onCancel();
    }

    private final TipDialogListener listener;

    public TipDialog(Activity activity, TipDialogListener listener) {
        // The default texts are the app locker tip and its open label.
        this(activity, R.string.home_locker_tip, R.string.home_locker_open, listener);
    }

    TipDialog(Activity activity, int messageRes, int confirmRes, TipDialogListener listener) {
        super(activity);
        this.listener = listener;
        // The window feature has to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_home);
        ((TextView) findViewById(R.id.dialog_message)).setText(messageRes);
        ((TextView) findViewById(R.id.dialog_confirm)).setText(confirmRes);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any click other than confirm counts as cancel; the listener must not be null.
        if (v.getId() == R.id.dialog_confirm) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
