/*
 * Runs the device scan end to end under Robolectric. Each test installs packages with APK files,
 * writes files to external storage, fills the browser provider and the clipboard, then drives
 * ScanActivity until it finishes. The tests check the counts and security level the scan reports,
 * the home toolbar and the result screen. They also check the browsing-history screen, which
 * clears or ignores history rows. runScan() steps the main looper while background work runs, so a
 * scan must finish within its loop bound.
 */
package com.op.max.booster.at.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.anti.security.mgr.ScanManager;
import com.op.max.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.ui.Preferences;
import app.ui.ShareHelper;
import stubs.browser.BrowserProvider;

@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {

    /**
     * Written into one APK and one download file, which give the two viruses the first test
     * expects.
     */
    static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The bookmarks table holds the history rows that the scan counts and the history screen lists
     * and clears.
     */
    private final Uri history = Uri.parse("content://browser/bookmarks");

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(BrowserProvider.class, "browser");
    }

    private File write(File dir, String path, String content) throws Exception {
        File file = new File(dir, path);
        // Creates missing parent directories. A file's size is its byte count, e.g. "12345" is 5
        // bytes, the junk size the first test expects.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    private void install(String pkg, String apk, String... permissions) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The APK text goes into the app's files directory and becomes sourceDir, so anything
        // reading the package's file sees that content.
        info.applicationInfo.sourceDir = write(app.getFilesDir(), pkg + ".apk", apk).getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void insert(Uri uri, String column, String value, long date) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // Each row carries a date, and the history screen lists the higher date first.
        values.put("date", date);
        app.getContentResolver().insert(uri, values);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ScanActivity runScan(ScanActivity scan) throws Exception {
        // Up to 300 rounds, each sleeping 5 ms of real time so background threads progress and
        // then advancing the main looper 100 ms. That is about 30 s of looper time; the assert
        // fails the test if the scan never finishes.
        for (int i = 0; i < 300 && !scan.isFinishing(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(scan.isFinishing());
        return scan;
    }

    private String nextStarted() {
        // Read from the application, so activities started by any screen in the test are queued
        // here.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void scanFindsThreatsPrivacyAndJunkThenShowsResultAndHomeStatus() throws Exception {
        install("com.bad", "apk " + EICAR);
        install("com.spy", "apk", Manifest.permission.READ_SMS);
        File storage = Environment.getExternalStorageDirectory();
        write(storage, "Download/eicar.com", EICAR);
        write(storage, "Android/data/com.spy/cache/c", "12345");
        insert(history, "url", "http://a.example", 1);
        insert(Uri.parse("content://browser/searches"), "search", "secret", 1);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "pin"));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Built before the scan, so its toolbar can be checked after the scan updates it.
        CleanMainActivity home = Robolectric.buildActivity(CleanMainActivity.class).setup().get();
        home.findViewById(R.id.keep_rl_virus).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());

        ScanActivity scan = runScan(Robolectric.buildActivity(ScanActivity.class, intent).setup().get());
        View view = scan.getWindow().getDecorView();
        // Two viruses (the APK and the download), three privacy items, and 5 junk bytes from the
        // cache file.
        assertEquals("2", text(view, R.id.tv_virus));
        assertEquals("3", text(view, R.id.tv_privacy));
        assertEquals(ShareHelper.formatSizeNumber(5), text(view, R.id.tv_garbage));
        assertEquals(scan.getString(R.string.message_top_danger), text(view, R.id.tv_top_tltle));
        assertEquals("DANGER", ScanManager.getInstance().getSecurityLevel());
        assertEquals(scan.getString(R.string.message_title_danger), ((Toolbar) scan.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(Preferences.getInstance().getLong("LAST_SCAN_TIME", 0) > 0 && !Preferences.getInstance().isFirstScan());
        // 5 problems = 2 viruses + 3 privacy items; the junk bytes are not counted.
        assertEquals("5 " + scan.getString(R.string.message_problems), ((Toolbar) home.findViewById(R.id.toolbar)).getSubtitle().toString());

        // The finished scan starts the result screen.
        assertEquals(ScanResultActivity.class.getName(), nextStarted());
        ScanResultActivity resultScreen = Robolectric.buildActivity(ScanResultActivity.class).setup().get();
        View result = resultScreen.getWindow().getDecorView();
        assertEquals(app.getString(R.string.scan_result_viruses, 2), text(result, R.id.tv_result_virus));
        assertEquals(app.getString(R.string.scan_result_privacy, 3), text(result, R.id.tv_result_privacy));

        result.findViewById(R.id.tv_result_privacy).performClick();
        Intent historyIntent = shadowOf(resultScreen).getNextStartedActivity();
        BrowsingHistoryActivity historyScreen = Robolectric.buildActivity(BrowsingHistoryActivity.class, historyIntent).setup().get();
        historyScreen.findViewById(R.id.btn_clear).performClick();
        // A cancelled result leaves the privacy count at 3. Only the history screen's own result
        // code and intent lower it to 2, and by then the bookmarks table is empty.
        shadowOf(resultScreen).receiveResult(historyIntent, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.scan_result_privacy, 3), text(result, R.id.tv_result_privacy));
        shadowOf(resultScreen).receiveResult(historyIntent, shadowOf(historyScreen).getResultCode(), shadowOf(historyScreen).getResultIntent());
        assertEquals(app.getString(R.string.scan_result_privacy, 2), text(result, R.id.tv_result_privacy));
        assertEquals(0, app.getContentResolver().query(history, null, null, null, null).getCount());
    }

    @Test
    public void cleanDeviceIsSecureAndJunkOnlyIsOptimizable() throws Exception {
        // With nothing seeded, the scan finds nothing and reports SAFETY.
        ScanActivity scan = runScan(Robolectric.buildActivity(ScanActivity.class).setup().get());
        assertEquals(scan.getString(R.string.message_top_secure), text(scan.getWindow().getDecorView(), R.id.tv_top_tltle));
        assertEquals("SAFETY", ScanManager.getInstance().getSecurityLevel());

        File storage = Environment.getExternalStorageDirectory();
        // Only the cache file (10 bytes), x.tmp (2) and logs/y.log (1) count as junk, 13 bytes in
        // all. The files directory and notes.txt are left out, and junk alone gives OPTIMIZABLE.
        write(storage, "Android/data/p/cache/sub/a", "1234567890");
        write(storage, "x.tmp", "12");
        write(storage, "logs/y.log", "1");
        write(storage, "Android/data/p/files/keep", "not junk");
        write(storage, "notes.txt", "not junk");
        scan = runScan(Robolectric.buildActivity(ScanActivity.class).setup().get());
        assertEquals(scan.getString(R.string.message_top_optimizable), text(scan.getWindow().getDecorView(), R.id.tv_top_tltle));
        assertEquals("OPTIMIZABLE", ScanManager.getInstance().getSecurityLevel());
        assertEquals(13, ScanManager.getInstance().getGarbageSize());
    }

    @Test
    public void backShowsExitDialogOnceCancelKeepsScanningConfirmGoesHome() throws Exception {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // A second back press while the dialog is up opens no second dialog.
        scan.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        scan.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancelling lets the scan run on to its result screen.
        runScan(scan);
        assertEquals(ScanResultActivity.class.getName(), nextStarted());

        scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        scan.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the finish and the start of the home screen run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scan.isFinishing());
        assertEquals(CleanMainActivity.class.getName(), nextStarted());
    }

    @Test
    public void browsingHistoryListsOpensClearsAndIgnores() throws Exception {
        insert(history, "url", "http://old.example", 1);
        insert(history, "url", "http://new.example", 2);
        BrowsingHistoryActivity screen = Robolectric.buildActivity(BrowsingHistoryActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Measuring and laying out the list makes the RecyclerView bind its rows; without a layout
        // pass it has no children.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getChildCount());
        // The newer row, dated 2, comes first.
        assertEquals("http://new.example", text(list.getChildAt(0), R.id.tv_content));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds pass before these taps. Of the two back-to-back taps, only the first starts
        // an activity, a view intent for its row's URL.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse("http://new.example"), open.getData());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Ignore and clear both set result code 0x21 and finish. Ignore empties ScanManager's
        // history list and privacy count.
        screen.findViewById(R.id.btn_igonre).performClick();
        assertEquals(0x21, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals(0, ScanManager.getInstance().getBrowsingHistory().size());
        assertEquals(0, ScanManager.getInstance().getPrivacyCount());

        screen = Robolectric.buildActivity(BrowsingHistoryActivity.class).setup().get();
        screen.findViewById(R.id.btn_clear).performClick();
        assertEquals(0x21, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // Clear also deletes the rows from the provider itself.
        assertEquals(0, app.getContentResolver().query(history, null, null, null, null).getCount());
    }
}
