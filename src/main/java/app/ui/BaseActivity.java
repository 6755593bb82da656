package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import com.anti.security.constant.Constant;
import com.op.max.booster.R;

/**
 * Base of every screen: reads where it was opened from and offers the hooks that screens override.
 */
public class BaseActivity extends AppCompatActivity {

    /** The Constant.ProcessKey.ProcessTypeFromSource value the screen was opened with, or -1. */
    protected int processTypeSource = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    protected void handleIntent(Intent intent) {
        processTypeSource = intent == null ? -1 : intent.getIntExtra(Constant.ProcessKey.ProcessTypeSource, -1);
    }

    /** Shows the plain screen of a feature whose own screen is not part of this code: its title. */
    protected void showPlainScreen(int titleRes) {
        setContentView(R.layout.activity_plain);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(titleRes);
    }

    protected boolean hasToolbar() {
        return false;
    }

    protected boolean canSwipeBack() {
        return false;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected void goBack() {
        finish();
    }
}
