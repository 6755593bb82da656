/*
 * Reads the application's display metrics for the screen width in pixels and converts pixels to dp
 * with rounding: 300 px at density 2.0 gives 150.
 */
package app.ui;

import com.op.max.booster.at.App;

public class ScreenUtil {

    public static int getScreenWidth() {
        return App.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int pxToDp(int px) {
        return Math.round(px / App.getContext().getResources().getDisplayMetrics().density);
    }
}
