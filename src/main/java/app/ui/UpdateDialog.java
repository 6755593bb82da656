package app.ui;

import android.app.Activity;

import com.op.max.booster.R;

/**
 * Offers the update: its button opens the store page, later just closes.
 */
public class UpdateDialog extends TipDialog {

    public UpdateDialog(final Activity activity) {
        super(activity, R.string.home_update_tip, R.string.home_update, new TipDialogListener() {
            @Override
            public void onConfirm() {
                MarketHelper.openMarket(activity, activity.getPackageName());
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
