// Stand-in for the ad service's full-screen ad view: no ad fills, so it never shows.
package app.ui;

import android.app.Activity;
import android.util.Log;

import com.anti.security.entity.EventBusEvent;

import de.greenrobot.event.EventBus;

public class ScreenAdView {

    private boolean showing = false;

    public ScreenAdView(Activity activity) {
    }

    public void show() {
        Log.d("ScreenAdView", "show: no fill");
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        showing = false;
        EventBus.getDefault().post(new EventBusEvent.CloseScreenAd());
    }
}
