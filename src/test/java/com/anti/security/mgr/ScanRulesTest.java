/*
 * Checks rules of ScanManager and VirusDetector. levelOf ranks its three counts, and the first
 * non-zero one decides the level. VirusDetector.check returns a digest for a file holding the
 * EICAR test string anywhere and null otherwise, and isRisky flags apps by the permissions they
 * request. Ignoring browsing history hides the rows found so far, while newer rows that are not
 * bookmarks count again.
 */
package com.anti.security.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.dr.avl.VirusDetector;
import com.dr.avl.entity.info.VirusEntity.SecurityLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubs.browser.BrowserProvider;

@RunWith(RobolectricTestRunner.class)
public class ScanRulesTest {

    private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    @Test
    public void levelFollowsTheWorstFinding() {
        // The arguments are viruses, risks, then an optimizable count. A single virus gives DANGER
        // even when the other two counts are set.
        assertEquals(SecurityLevel.DANGER, ScanManager.levelOf(1, 3, 10));
        assertEquals(SecurityLevel.RISK, ScanManager.levelOf(0, 3, 10));
        assertEquals(SecurityLevel.OPTIMIZABLE, ScanManager.levelOf(0, 0, 10));
        assertEquals(SecurityLevel.SAFETY, ScanManager.levelOf(0, 0, 0));
    }

    private static String check(String content) throws Exception {
        File file = File.createTempFile("scan", ".bin");
        Files.write(file.toPath(), content.getBytes());
        // Writes the text to a temp file and returns what check gives: a 32-character digest when
        // the file is infected, or null.
        return VirusDetector.check(file);
    }

    @Test
    public void eicarAnywhereInAFileInfectsItAndRiskyPermissionsMakeAnAppRisky() throws Exception {
        String md5 = check(EICAR);
        assertEquals(32, md5.length());
        // The digest covers the whole file rather than the signature, so a leading space changes
        // it.
        assertFalse(md5.equals(check(" " + EICAR)));
        // The signature starts at byte 8170 and runs past byte 8192, with text after it, so a
        // match split over that boundary must still be found.
        assertNotNull(check(new String(new char[8170]).replace('\0', 'a') + EICAR + "tail"));
        // Without its first character the signature is incomplete, and the file counts as clean.
        assertNull(check(EICAR.substring(1)));
        // A file that cannot be read gives null rather than an exception.
        assertNull(VirusDetector.check(new File("/no/such/file")));

        PackageInfo info = new PackageInfo();
        // With no permissions requested (a null array) the package is not risky, and INTERNET
        // alone is not either. Adding SEND_SMS makes it risky.
        assertFalse(VirusDetector.isRisky(info));
        info.requestedPermissions = new String[]{Manifest.permission.INTERNET};
        assertFalse(VirusDetector.isRisky(info));
        info.requestedPermissions = new String[]{Manifest.permission.INTERNET, Manifest.permission.SEND_SMS};
        assertTrue(VirusDetector.isRisky(info));
    }

    @Test
    public void ignoredHistoryStopsCountingButLaterHistoryCounts() {
        // Registers the provider under the authority browser, so the bookmarks URI below resolves
        // to it.
        Robolectric.setupContentProvider(BrowserProvider.class, "browser");
        Uri uri = Uri.parse("content://browser/bookmarks");
        ContentValues row = new ContentValues();
        row.put("url", "http://a.example");
        row.put("date", System.currentTimeMillis());
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, row);
        ScanManager scanManager = ScanManager.getInstance();
        assertEquals(1, scanManager.getBrowsingHistory().size());

        scanManager.ignoreBrowsingHistory();
        assertEquals(0, scanManager.getBrowsingHistory().size());
        // With the history ignored and nothing else found, the level string is SAFETY.
        assertEquals("SAFETY", scanManager.getSecurityLevel());
        // This row's date is later than the first row's, and it counts again.
        row.put("date", System.currentTimeMillis() + 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, row);
        assertEquals(1, scanManager.getBrowsingHistory().size());
        // A row marked as a bookmark does not count as history, so the size stays 1.
        row.put("bookmark", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, row);
        assertEquals(1, scanManager.getBrowsingHistory().size());
    }
}
