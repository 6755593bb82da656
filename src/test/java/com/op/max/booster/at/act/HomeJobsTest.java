/*
 * Drives the home screen, CleanMainActivity, under Robolectric and checks what its status bar,
 * cards, side drawer, back key and start-up dialogs do, plus a few ShareHelper rules. Each test
 * seeds Preferences, memory info or the battery broadcast first, then starts the screen through
 * device(), so those values are in place when the screen is created. Taps go through click() or
 * nav(), which take the next activity the app started. started() turns that intent into a short
 * name for the assertions. Drawer moves are advanced with settle() before the drawer is checked.
 */
package com.op.max.booster.at.act;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;
import com.anti.security.entity.UIBean.NavigateItemType;
import com.op.max.booster.R;
import com.op.max.booster.at.locker.act.AppLockerActivity;
import com.op.max.booster.at.v.GraduationProcess;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowToast;

import app.ui.NotificationCleanerService;
import app.ui.Preferences;
import app.ui.ShareHelper;
import app.ui.UpdateChecker;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * One hour in milliseconds, 60 × 60 × 1000 = 3,600,000, used to backdate stored times.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();

    /** Not the first run: what Preferences finds stored by an earlier run. */
    private Preferences launched() {
        // commit() writes synchronously, so the flag is stored before any later read. Tests that
        // skip launched(), such as statusOnFirstLaunchAndDial, run as a first launch.
        app.getSharedPreferences("booster", 0).edit().putBoolean("launched", true).commit();
        // Returned so callers can seed more values, as the scan-status tests do.
        return Preferences.getInstance();
    }

    private CleanMainActivity start() {
        // Builds and fully starts the screen and keeps only the activity, for tests that need no
        // lifecycle control.
        return device().get();
    }

    /** The home screen started on a device with 3000 of 4000 bytes of memory in use, the battery at half. */
    private ActivityController<CleanMainActivity> device() {
        // Used memory is totalMem − availMem = 3000, and 3000 / 4000 = 75 %, the dial value that
        // statusOnFirstLaunchAndDial expects.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000;
        memory.availMem = 1000;
        // The broadcast is sticky, so a receiver the activity registers later still gets the
        // level-50 battery state at once.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50));
        // Set before the activity is built, so it reads these figures while being created.
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // setup() runs create, start, post-create and resume and makes the window visible. The
        // controller is returned so splashAdGatesRunOnEveryStart can pause, stop and restart the
        // screen.
        return Robolectric.buildActivity(CleanMainActivity.class).setup();
    }

    private Intent click(CleanMainActivity home, int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity removes the intent from the queue, so each call sees only what
        // this tap started, or null if it started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent nav(CleanMainActivity home, NavigateItemType type) {
        navRow(home, type).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private TextView navRow(CleanMainActivity home, NavigateItemType type) {
        // Rows are found by the enum's ordinal, so the list must hold one row per NavigateItemType
        // in declaration order.
        return (TextView) ((ViewGroup) home.findViewById(R.id.nav_list)).getChildAt(type.ordinal());
    }

    private String started(Intent intent) {
        // An intent aimed at a class gives its name relative to the app package, e.g.
        // ".at.act.ScanActivity". Implicit ones, like the chooser or the listener settings, give
        // their action.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName();
    }

    private void settle(DrawerLayout drawer) {
        // 40 frames of 16 ms advance 640 ms of main-looper time. The drawer's slide is stepped in
        // computeScroll, which nothing calls without drawing, so each frame calls it by hand.
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private void back(CleanMainActivity home) {
        // Calls the key handler directly with a down event, so its return value and the finishing
        // state can be checked without window dispatch.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private String status(CleanMainActivity home) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Joins the toolbar title and subtitle, e.g. "Danger - 3 problems".
        return toolbar.getTitle() + " - " + toolbar.getSubtitle();
    }

    @Test
    public void statusOnFirstLaunchAndDial() {
        // launched() is not called, so this is a first run. The 75 is the share of memory in use
        // set up by device().
        CleanMainActivity home = start();
        assertEquals("Risky - Never scanned", status(home));
        assertEquals(75, ((GraduationProcess) home.findViewById(R.id.process)).getProcess());
    }

    @Test
    public void statusAndCleanCardAfterScanFoundVirusesAndJunk() {
        Preferences prefs = launched();
        prefs.putString("scan_level", "DANGER");
        prefs.putInt("scan_virus_files", 3);
        prefs.putLong("scan_garbage", 2048L);
        CleanMainActivity home = start();
        // The count is the 3 virus files alone; the 2048 junk bytes do not add to it.
        assertEquals("Danger - 3 problems", status(home));
        // With junk stored, the clean card and the scan button both open the junk cleaner, not the
        // result screen.
        assertEquals(".at.act.JunkCleanActivity", started(click(home, R.id.keep_rl_clean)));
        assertEquals(".at.act.JunkCleanActivity", started(click(home, R.id.btn_scan)));
    }

    @Test
    public void cardsOpenTheirScreensAndMenuOpensDrawer() {
        launched();
        CleanMainActivity home = start();
        assertEquals(".at.act.ScanActivity", started(click(home, R.id.keep_rl_virus)));
        // With no junk recorded, each of the three clean entry points goes straight to the result
        // screen tagged CLEAN.
        for (int id : new int[]{R.id.keep_rl_clean, R.id.btn_scan, R.id.process}) {
            Intent result = click(home, id);
            assertEquals(".at.act.ResultSafetyActivity", started(result));
            assertEquals(AppEntity.ProcessType.CLEAN, result.getIntExtra(Constant.ProcessKey.ProcessType, -1));
        }
        // First visits open the tool screens themselves.
        assertEquals(".at.act.PhoneBoostActivity", started(click(home, R.id.keep_rl_booster)));
        assertEquals(".at.act.BatterySaverActivity", started(click(home, R.id.keep_rl_battery)));
        assertEquals(".at.act.CpuCoolActivity", started(click(home, R.id.keep_rl_file)));
        // A boost 4 minutes ago and a battery clean just now put both tools inside their
        // cooldowns. The next taps then send intents tagged with the result types, and the battery
        // one also carries SaveTimeHour.
        Preferences.getInstance().putLong("PHONE_BOOST_LAST_TIME", System.currentTimeMillis() - 4 * 60 * 1000);
        Preferences.getInstance().putLong("battery_clean_time", System.currentTimeMillis());
        Intent boost = click(home, R.id.keep_rl_booster);
        assertEquals(AppEntity.ProcessType.PHONE_BOOST, boost.getIntExtra(Constant.ProcessKey.ProcessType, -1));
        Intent battery = click(home, R.id.keep_rl_battery);
        assertEquals(AppEntity.ProcessType.BATTERY, battery.getIntExtra(Constant.ProcessKey.ProcessType, -1));
        assertTrue(battery.hasExtra(Constant.ProcessKey.Battery.SaveTimeHour));

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The menu button opens the drawer from the END edge; settle() lets the slide finish
        // before the check.
        home.findViewById(R.id.rl_menu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
    }

    @Test
    public void backClosesDrawerThenExitsOnSecondPress() {
        launched();
        CleanMainActivity home = start();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.rl_menu).performClick();
        settle(drawer);
        // With the drawer open, back only closes it.
        back(home);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        // The first back with the drawer shut leaves the screen open; only the second one finishes
        // it.
        back(home);
        assertFalse(home.isFinishing());
        // Other keys, such as volume, go on to the system.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        back(home);
        assertTrue(home.isFinishing());
        // onExit ran the presenter's cleanAndRefresh, which keeps the share text.
        assertEquals(ShareHelper.getShareInfo(), Preferences.getInstance().getString("share_info", null));
    }

    @Test
    public void sidebarListsEveryEntryAndOpensDestinationsWithCooldowns() {
        launched();
        CleanMainActivity home = start();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // One row for each of the 19 NavigateItemType values, each with a non-empty label.
        assertEquals(19, ((ViewGroup) home.findViewById(R.id.nav_list)).getChildCount());
        for (NavigateItemType type : NavigateItemType.values()) {
            assertTrue(navRow(home, type).getText().length() > 0);
        }
        home.findViewById(R.id.rl_menu).performClick();
        settle(drawer);
        // Opening a destination from the drawer also closes the drawer, as checked after settle().
        assertEquals(".at.act.DeepScannerActivity", started(nav(home, NavigateItemType.SdScan)));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        // The second boost tap lands on the result screen without any seeded time, so the cooldown
        // starts from the first tap.
        assertEquals(".at.act.PhoneBoostActivity", started(nav(home, NavigateItemType.PhoneBooster)));
        assertEquals(".at.act.ResultSafetyActivity", started(nav(home, NavigateItemType.PhoneBooster)));
        assertEquals(".at.act.BatterySaverActivity", started(nav(home, NavigateItemType.Batter)));
        // Battery and the CPU cooler need their last-run times seeded before a repeat tap reaches
        // the result screen.
        Preferences.getInstance().putLong("Battery_LAST_TIME", System.currentTimeMillis());
        assertEquals(".at.act.ResultSafetyActivity", started(nav(home, NavigateItemType.Batter)));
        assertEquals(".at.act.CpuCoolActivity", started(nav(home, NavigateItemType.CPUCOOL)));
        Preferences.getInstance().putLong("CPU_COOLER_LAST_TIME", System.currentTimeMillis());
        Intent cpu = nav(home, NavigateItemType.CPUCOOL);
        assertEquals(AppEntity.ProcessType.CPU_COOLER, cpu.getIntExtra(Constant.ProcessKey.ProcessType, -1));
        assertEquals(".at.locker.act.AppLockerActivity", started(nav(home, NavigateItemType.ALBUM)));
        assertEquals(".at.act.PrivacyListActivity", started(nav(home, NavigateItemType.Privacy)));
    }

    @Test
    public void sidebarUpdateShareNotificationsAndOneTap() {
        launched();
        CleanMainActivity home = start();
        // With no newer version known, Update only shows a toast.
        nav(home, NavigateItemType.Update);
        assertEquals("No update available", ShadowToast.getTextOfLatestToast());
        // After refresh(), a newer latest version marks the row "Update (new)". Opening it goes to
        // the store page and clears the mark.
        UpdateChecker.getInstance(app).setLatestVersion(2);
        home.refresh();
        assertEquals("Update (new)", navRow(home, NavigateItemType.Update).getText().toString());
        assertEquals("market://details?id=com.op.max.booster", nav(home, NavigateItemType.Update).getDataString());
        assertEquals("Update", navRow(home, NavigateItemType.Update).getText().toString());

        Intent share = nav(home, NavigateItemType.Share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(ShareHelper.getShareInfo(), share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // Without listener access, the notification cleaner opens the system settings where access
        // is granted.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, started(nav(home, NavigateItemType.NOTIFICATION_CLEANER)));
        NotificationCleanerService service = Robolectric.setupService(NotificationCleanerService.class);
        for (int id = 1; id <= 3; id++) {
            ((ShadowNotificationListenerService) Shadow.extract(service)).addActiveNotification("com.example.chat", id, new Notification());
        }
        // Lists this app's listener service as enabled, so the next tap cleans instead of asking
        // for access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "com.op.max.booster/app.ui.NotificationCleanerService");
        // The tap removes all three notifications, and the result screen it opens reports that
        // count.
        Intent cleaned = nav(home, NavigateItemType.NOTIFICATION_CLEANER);
        assertEquals(".at.act.ResultSafetyActivity", started(cleaned));
        assertEquals(0, service.getActiveNotifications().length);
        ResultSafetyActivity result = Robolectric.buildActivity(ResultSafetyActivity.class, cleaned).setup().get();
        assertEquals("Notifications cleared: 3", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());

        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new android.content.pm.ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(app.getPackageManager()).installPackage(game);
        ActivityManager am = app.getSystemService(ActivityManager.class);
        shadowOf(am).setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo("com.example.game", 1, new String[]{"com.example.game"}),
                new ActivityManager.RunningAppProcessInfo("android", 2, new String[]{"android"})));
        // Of the two running processes, only the game is stopped. The toast counts one app, and
        // the activity manager's last background kill is the game's package.
        nav(home, NavigateItemType.OneTap);
        assertEquals("1 background apps stopped", ShadowToast.getTextOfLatestToast());
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void startDialogsOfferUpdateAndLockerTip() {
        launched();
        UpdateChecker.getInstance(app).setLatestVersion(2);
        // With a newer version known and no tip time stored, start shows the update dialog first
        // and the locker tip second.
        start();
        Dialog update = ShadowDialog.getShownDialogs().get(0);
        Dialog tip = ShadowDialog.getShownDialogs().get(1);
        update.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("market://details?id=com.op.max.booster", shadowOf(app).getNextStartedActivity().getDataString());
        // Cancelling the tip stamps the tip time but does not mark the locker opened.
        tip.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(Preferences.getInstance().getLockerTipTime() > 0);
        assertFalse(Preferences.getInstance().isAppLockerOpened());

        // Clearing the tip time makes the tip show again on the next start, as the latest dialog.
        Preferences.getInstance().setLockerTipTime(0);
        start();
        // Confirming opens the app locker tagged as coming from the home tip, marks it opened and
        // stamps the time.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        Intent locker = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockerActivity.class.getName(), locker.getComponent().getClassName());
        assertEquals(Constant.ProcessKey.ProcessTypeFromSource.fromHomeTipDilog, locker.getIntExtra(Constant.ProcessKey.ProcessTypeSource, -1));
        assertTrue(Preferences.getInstance().isAppLockerOpened());
        assertTrue(Preferences.getInstance().getLockerTipTime() > 0);
    }

    @Test
    public void splashAdGatesRunOnEveryStart() {
        launched();
        ActivityController<CleanMainActivity> home = device();
        // The first start stores no splash-ad time; the restart and resume below do, so the gate
        // runs again when the screen comes back.
        assertEquals(0L, Preferences.getInstance().getLong("SCREEN_AD_SHOW_TIME", 0L));
        home.pause().stop();
        home.restart().resume();
        assertTrue(Preferences.getInstance().getLong("SCREEN_AD_SHOW_TIME", 0L) > 0);
        home.pause().stop().destroy();
    }

    @Test
    public void statusFollowsTheLastScanAge() {
        Preferences prefs = launched();
        prefs.putString("scan_level", "RISK");
        prefs.putInt("scan_privacy", 1);
        CleanMainActivity home = start();
        // A stored RISK level with one privacy item but no LAST_SCAN_TIME still shows "Never
        // scanned".
        assertEquals("Risky - Never scanned", status(home));
        // 25 hours reads as "for a day" and 13 hours as "12 hours". One hour counts as recent, so
        // the problem count shows instead.
        long[] ages = {25 * HOUR, 13 * HOUR, HOUR};
        String[] expected = {"Risky - Not scanned for a day", "Risky - Not scanned for 12 hours", "Risky - 1 problem"};
        for (int i = 0; i < ages.length; i++) {
            prefs.putLong("LAST_SCAN_TIME", System.currentTimeMillis() - ages[i]);
            // Posting this event on the default bus makes the home screen recompute its status
            // from the stored values.
            de.greenrobot.event.EventBus.getDefault().post(new com.anti.security.event.ScanResultEvent.HandleDatas());
            assertEquals(expected[i], status(home));
        }
    }

    @Test
    public void sizeFormatAndLockerTipRules() {
        // 1536 = 1.5 × 1024 gives "1.5 KB", 500 stays in bytes, and 3 << 20 = 3,145,728 = 3 ×
        // 1024² gives "3 MB".
        assertEquals("1.5 KB", ShareHelper.formatSizeNumber(1536) + " " + ShareHelper.formatSizeUnit(1536));
        assertEquals("500 B", ShareHelper.formatSizeNumber(500) + " " + ShareHelper.formatSizeUnit(500));
        assertEquals("3 MB", ShareHelper.formatSizeNumber(3 << 20) + " " + ShareHelper.formatSizeUnit(3 << 20));
        Preferences prefs = Preferences.getInstance();
        // The tip shows with no tip time stored and is held back one hour after it. It shows again
        // after 25 hours, but not once the locker has been opened.
        assertTrue(ShareHelper.shouldShowLockerTip(app));
        prefs.setLockerTipTime(System.currentTimeMillis() - HOUR);
        assertFalse(ShareHelper.shouldShowLockerTip(app));
        prefs.setLockerTipTime(System.currentTimeMillis() - 25 * HOUR);
        assertTrue(ShareHelper.shouldShowLockerTip(app));
        prefs.setAppLockerOpened(true);
        assertFalse(ShareHelper.shouldShowLockerTip(app));
    }
}
