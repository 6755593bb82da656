// Stand-in for the ad service, which is not rebuilt here: no ad ever fills.
package app.ui;

import android.util.Log;
import android.view.ViewGroup;

public class AdManager {

    private static final String TAG = "AdManager";
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    /** No ad fills, so the listener always hears of a failure. */
    public void showAd(String placement, ViewGroup container, int layoutRes, int width, int height, AdListener listener, boolean autoClose) {
        Log.d(TAG, "showAd " + placement + ": no fill");
        if (listener != null) {
            listener.onAdFailed(null, 3, "no fill", null);
        }
    }

    public void loadAd(String placement, int layoutRes, Object extra) {
        Log.d(TAG, "loadAd " + placement);
    }

    public void preloadAd(String placement, int layoutRes, Object extra) {
        Log.d(TAG, "preloadAd " + placement);
    }

    /** The ad server blocks no placement; with no ad to fill, nothing shows anyway. */
    public boolean isShowBlocked(String placement) {
        return false;
    }
}
