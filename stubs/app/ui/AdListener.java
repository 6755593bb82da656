// Stand-in for the ad service's listener type.
package app.ui;

public class AdListener {

    public void onAdLoaded(Object item) {
    }

    public void onAdFailed(Object item, int errCode, String errMsg, Object extra) {
    }
}
