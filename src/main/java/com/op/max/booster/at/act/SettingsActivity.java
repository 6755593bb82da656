package com.op.max.booster.at.act;

import android.os.Bundle;

import com.op.max.booster.R;

import app.ui.BaseActivity;

/**
 * Opened from the home screen; this feature's own screen is not part of this code, so it shows its title.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainScreen(R.string.title_settings);
    }
}
