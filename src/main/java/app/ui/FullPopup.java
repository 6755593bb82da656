package app.ui;

import android.content.Context;
import android.view.WindowManager;

/**
 * Shows a popup's view in a window over other apps that fills the screen.
 */
public class FullPopup extends NotifyPopup {

    public FullPopup(Context context, BasePopup popup) {
        super(context, popup);
    }

    @Override
    int getWindowHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }
}
