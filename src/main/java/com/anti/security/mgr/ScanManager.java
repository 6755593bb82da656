/*
 * Runs the security scan on a worker thread. First each non-system installed app's source file,
 * then each file on shared storage goes through VirusDetector. Next the browser history, searches
 * and clipboard are counted, and then junk files are sized. Each stage's result reaches the
 * listener and the fields through the main looper. prepareScan must come before startScan, since
 * the loop and post() stop once scanFinished is true. The last stage saves the figures with a
 * derived level to Preferences and posts HandleDatas; setScanFinished ends a scan early and
 * reloads the saved figures.
 */
package com.anti.security.mgr;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anti.security.event.ScanResultEvent;
import com.dr.avl.Iface.IProcessStateChange;
import com.dr.avl.VirusDetector;
import com.dr.avl.entity.info.AppInfo;
import com.dr.avl.entity.info.VirusEntity;
import com.op.max.booster.at.App;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ui.BrowsingHistoryItem;
import app.ui.Preferences;
import de.greenrobot.event.EventBus;

/**
 * The security scan: infected and risky apps and infected files (the engine's detector), privacy
 * items (the browser's history and searches, a clipboard clip) and junk files on shared storage.
 * The last complete scan's results are kept in Preferences.
 */
public class ScanManager {

    /**
     * Browser provider rows; those with bookmark = 0 are read as history and deleted by
     * clearBrowsingHistory.
     */
    private static final Uri BOOKMARKS = Uri.parse("content://browser/bookmarks");
    private static final Uri SEARCHES = Uri.parse("content://browser/searches");
    /** Files on shared storage larger than this are not searched for viruses. */
    private static final long MAX_FILE_SIZE = 16 * 1024 * 1024;
    /** One degree Celsius per app stopped, at most this many. */
    private static final int MAX_TEMPERATURE_DROP = 10;

    /**
     * Replaced by getInstance whenever App.getInstance() is a different object.
     */
    private static ScanManager instance;

    private final App app;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ClipboardManager clipboard;

    /**
     * Volatile because the worker thread reads it in the scan loop while the main thread writes
     * it; it starts true, so nothing posted runs before prepareScan.
     */
    private volatile boolean scanFinished = true;
    /**
     * True only after setScanFinished ended a running scan; prepareScan clears it.
     */
    private boolean scanStopped;
    private int scanType;

    /**
     * The last complete scan's figures, loaded from Preferences and written back by save.
     */
    private String level;
    private List<String> virusList;
    private int virusFileCount;
    private int privacyCount;
    private long garbageSize;

    private ScanManager(App app) {
        this.app = app;
        clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        load();
    }

    public static synchronized ScanManager getInstance() {
        // A new instance reloads its figures from Preferences through the constructor.
        if (instance == null || instance.app != App.getInstance()) {
            instance = new ScanManager(App.getInstance());
        }
        return instance;
    }

    private void load() {
        Preferences prefs = Preferences.getInstance();
        level = prefs.getString("scan_level", "");
        // Infected packages are stored as one comma-joined string and split back into a mutable
        // list.
        virusList = new ArrayList<>(Arrays.asList(TextUtils.split(prefs.getString("scan_virus_apps", ""), ",")));
        virusFileCount = prefs.getInt("scan_virus_files", 0);
        privacyCount = prefs.getInt("scan_privacy", 0);
        garbageSize = prefs.getLong("scan_garbage", 0L);
    }

    private void save() {
        // The level is recomputed from the current fields: no viruses or infected files but 2
        // privacy items gives RISK.
        level = levelOf(virusList.size() + virusFileCount, privacyCount, garbageSize).name();
        Preferences prefs = Preferences.getInstance();
        prefs.putString("scan_level", level);
        prefs.putString("scan_virus_apps", TextUtils.join(",", virusList));
        prefs.putInt("scan_virus_files", virusFileCount);
        prefs.putInt("scan_privacy", privacyCount);
        prefs.putLong("scan_garbage", garbageSize);
        EventBus.getDefault().post(new ScanResultEvent.HandleDatas());
    }

    /**
     * The first matching check wins, so viruses outrank privacy and privacy outranks junk: (0, 0,
     * 4096) gives OPTIMIZABLE, and all zeros give SAFETY.
     */
    static VirusEntity.SecurityLevel levelOf(int viruses, int privacy, long junk) {
        if (viruses > 0) {
            return VirusEntity.SecurityLevel.DANGER;
        } else if (privacy > 0) {
            return VirusEntity.SecurityLevel.RISK;
        } else if (junk > 0) {
            return VirusEntity.SecurityLevel.OPTIMIZABLE;
        }
        return VirusEntity.SecurityLevel.SAFETY;
    }

    /**
     * Without this call scanFinished stays true, the scan loop never runs and every posted stage
     * is dropped.
     */
    public void prepareScan() {
        scanFinished = false;
        scanStopped = false;
    }

    /** Scans on a worker thread and calls the listener on the main thread, stage by stage. */
    public void startScan(final IProcessStateChange listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan(listener);
            }
        }, "ScanManager").start();
    }

    private void scan(final IProcessStateChange listener) {
        final long start = System.currentTimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onScanStart();
                listener.onStageChange(IProcessStateChange.StageType.START_VIRUSES);
            }
        });
        PackageManager pm = app.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        File root = Environment.getExternalStorageDirectory();
        // The file list is built once and shared by the virus stage and the junk stage.
        List<File> files = listFiles(root, new ArrayList<File>());
        final Map<String, AppInfo> virusMap = new LinkedHashMap<>();
        final Map<String, AppInfo> riskMap = new LinkedHashMap<>();
        final List<String> viruses = new ArrayList<>();
        int infectedFiles = 0;
        // Apps come first and files after them, so one index drives one progress bar: with 50
        // packages and 150 files, index 49 is the last app and index 50 the first file.
        int total = packages.size() + files.size();
        for (int i = 0; i < total && !scanFinished; i++) {
            if (i < packages.size()) {
                PackageInfo info = packages.get(i);
                // System apps are skipped but still count toward total and progress.
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    AppInfo appInfo = new AppInfo(info.packageName, info.applicationInfo.loadLabel(pm).toString());
                    // A non-null result is used as the key of virusMap, so two apps with the same
                    // result keep only the later one there, while both packages go into viruses.
                    String md5 = VirusDetector.check(new File(info.applicationInfo.sourceDir));
                    if (md5 != null) {
                        virusMap.put(md5, appInfo);
                        viruses.add(info.packageName);
                    }
                    if (VirusDetector.isRisky(info)) {
                        riskMap.put(info.packageName, appInfo);
                    }
                }
            } else {
                File file = files.get(i - packages.size());
                // Files over 16 MiB are skipped and not counted as infected.
                if (file.length() <= MAX_FILE_SIZE && VirusDetector.check(file) != null) {
                    infectedFiles++;
                }
            }
            // With 200 items, index 49 reports 25.0 and the last index reports 100.0.
            final float progress = (i + 1) * 100f / total;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(progress);
                }
            });
        }
        final int fileCount = infectedFiles;
        final long virusTime = System.currentTimeMillis() - start;
        // The fields are assigned on the main thread inside the post, so a stop before it runs
        // leaves the reloaded values in place.
        post(new Runnable() {
            @Override
            public void run() {
                virusList = viruses;
                virusFileCount = fileCount;
                listener.onVirusScanFinish(virusMap, riskMap, virusTime);
            }
        });
        // Runs on the worker thread; its content queries do not touch the main thread.
        final int privacy = countPrivacy();
        post(new Runnable() {
            @Override
            public void run() {
                privacyCount = privacy;
                listener.onPrivacyScanFinish(privacy);
            }
        });
        long junk = 0;
        // The junk stage reuses the list built before the virus stage, so files created during the
        // scan are not seen.
        for (File file : files) {
            if (isJunk(root, file)) {
                junk += file.length();
            }
        }
        final long junkSize = junk;
        post(new Runnable() {
            @Override
            public void run() {
                garbageSize = junkSize;
                // scanFinished is set before the listener and save run, so posts made later are
                // dropped; this runnable has already passed post()'s check.
                scanFinished = true;
                listener.onGarbageScanFinish(junkSize);
                save();
            }
        });
    }

    /** Runs on the main thread unless the scan has ended meanwhile. */
    private void post(final Runnable runnable) {
        // The check runs when the runnable executes, not when it is posted, so stages already
        // queued before a stop are dropped as well.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!scanFinished) {
                    runnable.run();
                }
            }
        });
    }

    private static List<File> listFiles(File dir, List<File> out) {
        // listFiles returns null for a directory it cannot read, which is then skipped; the
        // recursion is depth-first.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    listFiles(file, out);
                } else {
                    out.add(file);
                }
            }
        }
        return out;
    }

    /** Files in Android/data/(package)/cache folders, and *.tmp and *.log files. */
    static boolean isJunk(File root, File file) {
        // Cuts the root and its separator off the path: root/Android/data/pkg/cache/img.bin
        // becomes Android/data/pkg/cache/img.bin, which matches the cache pattern.
        String path = file.getPath().substring(root.getPath().length() + 1);
        return path.matches("Android/data/[^/]+/cache/.+") || path.endsWith(".tmp") || path.endsWith(".log");
    }

    private int countPrivacy() {
        // 3 history rows, 2 searches and a clip on the clipboard give 6.
        return getBrowsingHistory().size() + getSearchHistoryList().size() + getShearPlateSize();
    }

    /** Ends a running scan; a scan ended before its last stage is stopped and keeps the last results. */
    public void setScanFinished(boolean finished) {
        // Only a stop while a scan runs marks it as stopped and reloads the saved figures,
        // discarding those the stages already assigned; passing false just sets the flag.
        if (finished && !scanFinished) {
            scanStopped = true;
            load();
        }
        scanFinished = finished;
    }

    public boolean isScanStopped() {
        return scanStopped;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    /** The last scan's level name, "" before any scan. */
    public String getSecurityLevel() {
        return level;
    }

    /** Packages of the infected apps. */
    public List<String> getVirusList() {
        return virusList;
    }

    public int getVirusFileCount() {
        return virusFileCount;
    }

    public int getPrivacyCount() {
        return privacyCount;
    }

    public long getGarbageSize() {
        return garbageSize;
    }

    public int getProblemCount() {
        // Garbage size is not counted as a problem.
        return virusList.size() + virusFileCount + privacyCount;
    }

    /** The browser's history rows, newest first, leaving out those ignored. */
    public List<BrowsingHistoryItem> getBrowsingHistory() {
        List<BrowsingHistoryItem> list = new ArrayList<>();
        // Milliseconds of the last ignore, or 0 before any, which admits every history row.
        String ignoredBefore = String.valueOf(Preferences.getInstance().getLong("history_ignored_before", 0L));
        Cursor cursor = app.getContentResolver().query(BOOKMARKS, new String[]{"url"}, "bookmark = ? AND date > ?",
                new String[]{"0", ignoredBefore}, "date DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new BrowsingHistoryItem(cursor.getString(0)));
            }
            cursor.close();
        }
        return list;
    }

    public List<String> getSearchHistoryList() {
        List<String> list = new ArrayList<>();
        Cursor cursor = app.getContentResolver().query(SEARCHES, new String[]{"search"}, null, null, "date DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
            cursor.close();
        }
        return list;
    }

    /** 1 when the clipboard holds a clip. */
    public int getShearPlateSize() {
        return clipboard.hasPrimaryClip() ? 1 : 0;
    }

    /** The history up to now no longer counts as privacy items. */
    public void ignoreBrowsingHistory() {
        Preferences.getInstance().putLong("history_ignored_before", System.currentTimeMillis());
        // The count and the level are refreshed and saved so the home figures follow at once.
        privacyCount = countPrivacy();
        save();
    }

    public void clearBrowsingHistory() {
        // Deletes only rows with bookmark = 0, then recounts and saves the level.
        app.getContentResolver().delete(BOOKMARKS, "bookmark = ?", new String[]{"0"});
        privacyCount = countPrivacy();
        save();
    }

    private boolean isFahrenheit() {
        return Preferences.getInstance().getBoolean("temperature_fahrenheit", false);
    }

    /** Degrees Celsius in the user's unit. */
    public int convertTemperature(int celsius) {
        // Integer arithmetic: 40 gives 104, and 37 gives 333 / 5 = 66 plus 32, that is 98.
        return isFahrenheit() ? celsius * 9 / 5 + 32 : celsius;
    }

    public String getTemperatureUnit() {
        return isFahrenheit() ? "°F" : "°C";
    }

    /** Degrees Celsius that stopping count apps takes off the CPU. */
    public int getTemperatureDrop(int count) {
        // 3 apps give 3 degrees; 15 apps give the cap of 10.
        return Math.min(count, MAX_TEMPERATURE_DROP);
    }

    /** getTemperatureDrop as a difference in the user's unit. */
    public int getConvertedTemperatureDrop(int count) {
        // A difference takes no +32 offset: 3 apps give 27 / 5 = 5 degrees Fahrenheit.
        return isFahrenheit() ? getTemperatureDrop(count) * 9 / 5 : getTemperatureDrop(count);
    }
}
