// Stand-in for the antivirus engine's detector (the engine cannot be had): a file is infected when
// it holds the EICAR test string, an app is risky when it requests a permission from a short list.
package com.dr.avl;

import android.Manifest;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class VirusDetector {

    static final byte[] EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*"
            .getBytes(StandardCharsets.US_ASCII);

    static final List<String> RISKY_PERMISSIONS = Arrays.asList(Manifest.permission.SEND_SMS,
            Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
            Manifest.permission.RECORD_AUDIO);

    /** The file's MD5 in hex when it holds the EICAR test string; null when it does not or cannot be read. */
    public static String check(File file) {
        try (DigestInputStream in = new DigestInputStream(new FileInputStream(file), MessageDigest.getInstance("MD5"))) {
            byte[] buf = new byte[8192];
            int kept = 0;
            int read;
            boolean found = false;
            while ((read = in.read(buf, kept, buf.length - kept)) > 0) {
                int len = kept + read;
                found = found || indexOf(buf, len) >= 0;
                // The last bytes are kept so a string split across two reads is still found.
                kept = Math.min(len, EICAR.length - 1);
                System.arraycopy(buf, len - kept, buf, 0, kept);
            }
            if (!found) {
                return null;
            }
            StringBuilder md5 = new StringBuilder();
            for (byte b : in.getMessageDigest().digest()) {
                md5.append(String.format("%02x", b));
            }
            return md5.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static int indexOf(byte[] buf, int len) {
        outer:
        for (int i = 0; i + EICAR.length <= len; i++) {
            for (int j = 0; j < EICAR.length; j++) {
                if (buf[i + j] != EICAR[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static boolean isRisky(PackageInfo info) {
        if (info.requestedPermissions != null) {
            for (String permission : info.requestedPermissions) {
                if (RISKY_PERMISSIONS.contains(permission)) {
                    return true;
                }
            }
        }
        return false;
    }
}
