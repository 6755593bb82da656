package app.ui;

import com.op.max.booster.R;

/**
 * Base of the home screen; layoutResId is the layout it shows.
 */
public class BaseMainActivity extends BaseActivity {

    protected int layoutResId = R.layout.activity_clean_main;
}
