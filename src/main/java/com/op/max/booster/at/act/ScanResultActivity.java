/*
 * Fills three lines from the ScanManager singleton in onCreate. The threat line adds the virus
 * list's size to the infected-file count. The junk size is split into a number and a unit by
 * ShareHelper. Tapping the privacy line opens BrowsingHistoryActivity for a result. When that
 * screen returns the agreed code, only the privacy line is read again.
 */
package com.op.max.booster.at.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.anti.security.mgr.ScanManager;
import com.op.max.booster.R;

import app.ui.BaseActivity;
import app.ui.ShareHelper;

/** Shows the last scan's counts: threats, privacy items and junk size; the privacy line opens the browsing history. */
public class ScanResultActivity extends BaseActivity {

    private static final int REQUEST_HISTORY = 1;
    /**
     * BrowsingHistoryActivity must set this result code for the privacy count to be re-read. Any
     * other code, RESULT_CANCELED included, leaves the line as it was.
     */
    private static final int RESULT_HISTORY_HANDLED = 0x21;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        ScanManager scanManager = ScanManager.getInstance();
        long junk = scanManager.getGarbageSize();
        ((TextView) findViewById(R.id.tv_result_virus)).setText(getString(R.string.scan_result_viruses,
                scanManager.getVirusList().size() + scanManager.getVirusFileCount()));
        showPrivacy();
        findViewById(R.id.tv_result_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(ScanResultActivity.this, BrowsingHistoryActivity.class), REQUEST_HISTORY);
            }
        });
        ((TextView) findViewById(R.id.tv_result_junk)).setText(getString(R.string.scan_result_junk,
                ShareHelper.formatSizeNumber(junk), ShareHelper.formatSizeUnit(junk)));
    }

    /**
     * onCreate and onActivityResult both call this, and each call asks ScanManager for the count
     * afresh instead of reusing an earlier figure.
     */
    private void showPrivacy() {
        ((TextView) findViewById(R.id.tv_result_privacy)).setText(getString(R.string.scan_result_privacy,
                ScanManager.getInstance().getPrivacyCount()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_HISTORY && resultCode == RESULT_HISTORY_HANDLED) {
            showPrivacy();
        }
    }
}
