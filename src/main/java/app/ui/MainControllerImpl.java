/*
 * Forwards the home screen's lifecycle and sidebar calls to a MainPresenter, turning each into the
 * presenter actions it needs.
 */
package app.ui;

import android.content.Intent;

import com.anti.security.entity.UIBean;

public class MainControllerImpl implements MainController {

    private final MainPresenter presenter;

    public MainControllerImpl(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Intent intent) {
        presenter.showUpdateDialog();
        presenter.showLockerTip();
    }

    @Override
    public void onStart() {
        // onStart maps to the presenter's onResume, so that work runs each time the screen becomes
        // visible again.
        presenter.onResume();
    }

    @Override
    public void onPause() {
        // Pause and destroy both dismiss the screen ad, so the ad comes down as soon as the screen
        // is paused, not only when it is destroyed.
        presenter.dismissScreenAd();
    }

    @Override
    public void onDestroy() {
        presenter.dismissScreenAd();
    }

    /**
     * New intents, activity results and permission results are accepted and ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onExit() {
        presenter.cleanAndRefresh();
    }

    @Override
    public void onNavigate(UIBean.NavigateItemType type) {
        presenter.onNavigate(type);
    }
}
