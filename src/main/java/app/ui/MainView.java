package app.ui;

import android.app.Activity;

/**
 * The home screen as its presenter sees it.
 */
public interface MainView {

    Activity getActivity();

    int getLayoutResId();

    boolean canShowSplash();

    void startScan(long startTime);

    void refresh();

    void setBusy(boolean busy);
}
