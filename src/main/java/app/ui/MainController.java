package app.ui;

import android.content.Intent;

import com.anti.security.entity.UIBean;

/**
 * What the home screen and its sidebar hand on: lifecycle calls, exit and sidebar taps.
 */
public interface MainController {

    void onCreate(Intent intent);

    void onStart();

    void onPause();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onExit();

    void onNavigate(UIBean.NavigateItemType type);
}
