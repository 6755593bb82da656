/*
 * Adapts a BasePopup to the push library's BaseShow so it can be queued, and shows its view as an
 * overlay window. enqueue hands this window to PopupQueue, which calls show when it reaches the
 * head of the queue. show creates the view, points both buttons at dismiss and adds the window;
 * dismiss removes the window, tells the popup, then asks the popup to remove itself from the
 * queue. Subclasses change only the window height.
 */
package app.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import dr.security.drlibrary.push.model.notify.BaseShow;

/**
 * Shows a popup's view in a window over other apps at the top of the screen, until its cancel or
 * ok button dismisses it.
 */
public class NotifyPopup extends BaseShow {

    final Context context;
    final BasePopup popup;
    /**
     * Null until show runs; dismiss relies on it having been set.
     */
    View view;

    public NotifyPopup(Context context, BasePopup popup) {
        this.context = context;
        this.popup = popup;
    }

    @Override
    public boolean enqueue(Context context) {
        PopupQueue.getInstance(context).add(this);
        return true;
    }

    @Override
    public boolean removeFromQueue(Context context) {
        return popup.removeFromQueue(context);
    }

    int getWindowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    void show() {
        view = popup.createView();
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        popup.getCancelButton().setOnClickListener(dismissListener);
        popup.getOkButton().setOnClickListener(dismissListener);
        // Full width and not focusable, so key events go to the app behind;
        // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission and API 26 or later.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                getWindowHeight(), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        getWindowManager().addView(view, params);
        popup.onShown();
    }

    void dismiss() {
        getWindowManager().removeView(view);
        popup.onDismiss();
        removeFromQueue(context);
    }

    private WindowManager getWindowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
