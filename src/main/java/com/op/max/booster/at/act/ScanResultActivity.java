package com.op.max.booster.at.act;

import android.os.Bundle;
import android.widget.TextView;

import com.anti.security.mgr.ScanManager;
import com.op.max.booster.R;

import app.ui.BaseActivity;
import app.ui.ShareHelper;

/** Shows the last scan's counts: threats, privacy items and junk size. */
public class ScanResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        ScanManager scanManager = ScanManager.getInstance();
        long junk = scanManager.getGarbageSize();
        ((TextView) findViewById(R.id.tv_result_virus)).setText(getString(R.string.scan_result_viruses,
                scanManager.getVirusList().size() + scanManager.getVirusFileCount()));
        ((TextView) findViewById(R.id.tv_result_privacy)).setText(getString(R.string.scan_result_privacy,
                scanManager.getPrivacyCount()));
        ((TextView) findViewById(R.id.tv_result_junk)).setText(getString(R.string.scan_result_junk,
                ShareHelper.formatSizeNumber(junk), ShareHelper.formatSizeUnit(junk)));
    }
}
