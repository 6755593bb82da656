/*
 * Runs the home screen: a drawer holding a navigation fragment, a toolbar showing a security
 * status, a memory gauge and cards that open ScanActivity, JunkCleanActivity, PhoneBoostActivity,
 * BatterySaverActivity, CpuCoolActivity or ResultSafetyActivity. onCreate registers with EventBus
 * and builds MainPresenter and MainControllerImpl. initViews then wires the views, fills the gauge
 * and status and reports stats. Most lifecycle callbacks are forwarded to the controller. The
 * status comes from computeSecurityLevel, which combines first-launch state, the level string
 * stored in ScanManager and the age of the last scan kept in Preferences. Scan data events refresh
 * the status, and onRestart refreshes the storage figure and gauge.
 */
package com.op.max.booster.at.act;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;
import com.anti.security.entity.CleanCardEntity;
import com.anti.security.entity.EventBusEvent;
import com.anti.security.event.ScanResultEvent;
import com.anti.security.mgr.ScanManager;
import com.anti.security.view.fragment.NavigationFragment;
import com.anti.security.view.widget.CleanHeaderCard;
import com.dr.avl.entity.info.VirusEntity;
import com.op.max.booster.R;
import com.op.max.booster.at.act.wifi.AllCheckActivity;
import com.op.max.booster.at.v.GraduationProcess;

import dr.security.drlibrary.LibConstants;

import java.util.List;

import app.ui.BaseMainActivity;
import app.ui.AdManager;
import app.ui.ExitManager;
import app.ui.ResourceManager;
import app.ui.MainController;
import app.ui.MainControllerImpl;
import app.ui.MainView;
import app.ui.MainPresenter;
import app.ui.Preferences;
import app.ui.DeviceStats;
import app.ui.ShareHelper;
import app.ui.EventTracker;
import app.ui.ReportManager;
import app.ui.AnimUtils;
import de.greenrobot.event.EventBus;
import app.ui.StatusReporter;
import app.ui.StatsLogger;
import app.ui.AppLogger;
import app.ui.LoggerProvider;
import app.ui.BatteryStats;
import app.ui.CleanState;

import pl.droidsonroids.gif.GifImageView;

public class CleanMainActivity extends BaseMainActivity implements MainView, View.OnClickListener {

    private static final AppLogger log = LoggerProvider.getLogger(CleanMainActivity.class.getSimpleName());

    /**
     * Created in onCreate before initViews and then receives the create, start, pause, result,
     * permission, new-intent, exit and destroy calls from this activity.
     */
    MainController mainController;

    private DrawerLayout drawerLayout;
    private NavigationFragment navigationFragment;
    private RelativeLayout menuLayout;
    private RelativeLayout headLayout;
    private Toolbar toolbar;
    private RelativeLayout topLayout;

    //animation相关
    private GifImageView boxImage;
    /**
     * Cancelled and set to null by stopAnimation, and cancelled again in onDestroy.
     */
    private AnimatorSet animatorSet;

    private RelativeLayout virusLayout = null;
    private RelativeLayout cleanLayout = null;
    private RelativeLayout boosterLayout = null;
    private RelativeLayout batteryLayout = null;
    private RelativeLayout fileLayout = null;
    GraduationProcess graduationProcess;

    MainPresenter presenter;

    /**
     * Handles message 1 by stopping the animation on the main thread; onDestroy drops any queued
     * messages so none runs after the activity is gone.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    stopAnimation();
                    break;
            }
        }
    };

    /**
     * Starts at RISK, so the first updateSecurityLevel call animates from the RISK colour to the
     * computed level's colour unless the two match.
     */
    private VirusEntity.SecurityLevel securityLevel = VirusEntity.SecurityLevel.RISK;
    /**
     * Time of the back press that armed the double-press exit in onKeyDown; 0 means none has been
     * recorded yet.
     */
    private long lastBackTime = 0;
    View scanButton;

    public static void start(Context from) {
        Intent intent = new Intent(from, CleanMainActivity.class);
        from.startActivity(intent);
    }

    /**
     * Maps each of the four levels to its title string; the "Unknown" default is returned only for
     * a level outside those cases.
     */
    private String getLevelTitle(VirusEntity.SecurityLevel securityLevel) {
        String title = "Unknown";
        switch (securityLevel) {
            case SAFETY:
                title = getString(R.string.message_title_secure);
                break;
            case OPTIMIZABLE:
                title = getString(R.string.message_title_optimizable);
                break;
            case RISK:
                title = getString(R.string.message_title_risky);
                break;
            case DANGER:
                title = getString(R.string.message_title_danger);
                break;
        }
        return title;
    }

    /**
     * SAFETY and OPTIMIZABLE keep the secure icon set before the switch; only RISK and DANGER get
     * their own icons.
     */
    private int getLevelIcon(VirusEntity.SecurityLevel securityLevel) {
        int icon = R.drawable.icon_secure;
        switch (securityLevel) {
            case SAFETY:
                break;
            case OPTIMIZABLE:
                break;
            case RISK:
                icon = R.drawable.icon_risk;
                break;
            case DANGER:
                icon = R.drawable.icon_danger;
                break;
        }
        return icon;
    }

    /**
     * SAFETY and OPTIMIZABLE share the safety colour, so a change between them gives equal colours
     * and onLevelChanged skips its animation.
     */
    private int getLevelColor(VirusEntity.SecurityLevel securityLevel) {
        Resources res = getResources();
        int color = res.getColor(R.color.btn_scan_safety);
        switch (securityLevel) {
            case SAFETY:
                color = res.getColor(R.color.btn_scan_safety);
                break;
            case OPTIMIZABLE:
                color = res.getColor(R.color.btn_scan_safety);
                break;
            case RISK:
                color = res.getColor(R.color.nt_yellow_main);
                break;
            case DANGER:
                color = res.getColor(R.color.nt_red_main);
                break;
        }
        return color;
    }

    private void logScanColor(int color) {
        log.debug("changeScanColor color:" + Integer.toHexString(color));
    }

    private void logScanningColor(int color) {
        log.debug("changeScanningColor color:" + Integer.toHexString(color));
    }

    /**
     * Recomputes the level and both status strings; computeSecurityLevel runs three times, once
     * here and once in each string builder, each time reading the clock and preferences again.
     */
    private void refreshStatus() {
        updateSecurityLevel(computeSecurityLevel(), getStatusTitle(), getStatusSubtitle());
    }

    /**
     * Recomputes the storage figure and the RAM gauge; called from initViews and on every
     * onRestart.
     */
    private void refreshCards() {
        initCards();
        updateProcess();
    }

    /**
     * Example: not a first launch, stored level not DANGER, last scan 13 hours ago gives RISK
     * because 13 h passes the 12 h check; a scan 2 hours ago with stored level OPTIMIZABLE gives
     * SAFETY. A first launch is checked first and always gives RISK, and a stored DANGER string
     * gives DANGER whatever the scan age.
     */
    private VirusEntity.SecurityLevel computeSecurityLevel() {
        VirusEntity.SecurityLevel ret;
        if (Preferences.getInstance().isFirstLaunch()) {
            ret = VirusEntity.SecurityLevel.RISK;
        } else if (!ScanManager.getInstance().getSecurityLevel().equals(VirusEntity.SecurityLevel.DANGER + "")) {
            // A stored 0 means no scan time has been recorded, which counts as RISK.
            long lastScanTime = Preferences.getInstance().getLong("LAST_SCAN_TIME", 0L);
            if (lastScanTime == 0L) {
                ret = VirusEntity.SecurityLevel.RISK;
            } else {
                long duration = System.currentTimeMillis() - lastScanTime;

                // 24 * 60 * 60 * 1000 is one day in milliseconds (86,400,000), which fits in an
                // int before it is widened for the long comparison.
                if (duration >= 24 * 60 * 60 * 1000) {
                    ret = VirusEntity.SecurityLevel.RISK;
                } else if (duration >= 12 * 60 * 60 * 1000) {
                    ret = VirusEntity.SecurityLevel.RISK;
                } else {
                    if (ScanManager.getInstance().getSecurityLevel().equals(VirusEntity.SecurityLevel.RISK + "")) {
                        ret = VirusEntity.SecurityLevel.RISK;
                    } else if (ScanManager.getInstance().getSecurityLevel().equals(VirusEntity.SecurityLevel.OPTIMIZABLE + "")) {
                        // A recent scan that left only optimizable items counts as SAFETY here;
                        // getStatusTitle still picks the optimizable title for it.
                        ret = VirusEntity.SecurityLevel.SAFETY;
                    } else {
                        ret = VirusEntity.SecurityLevel.SAFETY;
                    }
                }
            }
        } else {
            ret = VirusEntity.SecurityLevel.DANGER;
        }
        return ret;
    }

    /**
     * Only SAFETY is split further: when the stored level is OPTIMIZABLE the title says
     * optimizable, otherwise secure; every other level uses getLevelTitle.
     */
    private String getStatusTitle() {
        VirusEntity.SecurityLevel level = computeSecurityLevel();
        if (level != VirusEntity.SecurityLevel.SAFETY) {
            return getLevelTitle(level);
        } else if (ScanManager.getInstance().getSecurityLevel().equals(VirusEntity.SecurityLevel.OPTIMIZABLE + "")) {
            return getString(R.string.message_title_optimizable);
        } else {
            return getString(R.string.message_title_secure);
        }
    }

    /**
     * Example: DANGER with 3 problems gives "3 " plus the plural string; 1 or 0 problems use the
     * singular string, since only counts above 1 are plural. Under RISK the text reflects scan age
     * first (never scanned, over a day, over 12 hours), and only a scan under 12 hours old shows
     * the problem count.
     */
    private String getStatusSubtitle() {

        VirusEntity.SecurityLevel level = computeSecurityLevel();
        int threat = ScanManager.getInstance().getProblemCount();
        String str = "";
        if (level == VirusEntity.SecurityLevel.DANGER) {
            if (threat > 1) {
                str = threat + " " + getString(R.string.message_problems);
            } else {
                str = threat + " " + getString(R.string.message_problem);
            }
        } else if (level == VirusEntity.SecurityLevel.RISK) {
            long lastScanTime = Preferences.getInstance().getLong("LAST_SCAN_TIME", 0L);
            if (lastScanTime == 0L) {
                str = getString(R.string.message_never);
            } else {
                long scanDuration = System.currentTimeMillis() - lastScanTime;
                if (scanDuration >= 24 * 60 * 60 * 1000) {
                    str = getString(R.string.message_day);
                } else if (scanDuration >= 12 * 60 * 60 * 1000) {
                    str = getString(R.string.message_tiem_12);
                } else {
                    if (threat > 1) {
                        str = threat + " " + getString(R.string.message_problems);
                    } else {
                        str = threat + " " + getString(R.string.message_problem);
                    }
                }
            }
        } else if (level == VirusEntity.SecurityLevel.SAFETY) {
            str = getString(R.string.message_protected);
        } else {
            str = getString(R.string.message_protected);
        }
        return str;
    }

    /**
     * Sets the toolbar text first, then swaps the stored level so onLevelChanged receives both the
     * old and new levels.
     */
    private void updateSecurityLevel(VirusEntity.SecurityLevel level, String title, String subtitle) {
        toolbar.setTitle(title);
        toolbar.setSubtitle(subtitle);
        VirusEntity.SecurityLevel before = securityLevel;
        securityLevel = level;
        onLevelChanged(before, level);
    }

    private void onProcessFinished() {

    }

    /**
     * Cancels any running animator set and forgets it.
     */
    private void stopAnimation() {
        AnimUtils.cancel(animatorSet);
        animatorSet = null;
    }

    /**
     * startTime is not used; the scan screen is opened the same way for every caller.
     */
    @Override
    public void startScan(long startTime) {
        ScanActivity.start(this);
    }

    /**
     * After the base handling, each handled intent starts loading the "result_page" resources and
     * the "result_int" ad with its dialog layout.
     */
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        // 加载结果页广告
        ResourceManager.getInstance().preload("result_page");
        AdManager.getInstance().loadAd("result_int", R.layout.dialog_result_ad_layout, null);
    }

    @Override
    public boolean canShowSplash() {
        return true;
    }

    /**
     * Animates between the two level colours over 1000 ms with ArgbEvaluator, which blends each
     * ARGB channel separately; each frame's colour is only passed to logScanningColor. Equal
     * colours, such as SAFETY to OPTIMIZABLE, skip the animator and are only logged.
     */
    public void onLevelChanged(VirusEntity.SecurityLevel from, VirusEntity.SecurityLevel to) {
        int colorFrom = getLevelColor(from);
        int colorTo = getLevelColor(to);
        int icon = getLevelIcon(to);

        log.debug("changeTheme from:" + Integer.toHexString(colorFrom) + " to:" + Integer.toHexString(colorTo));

        logScanColor(colorTo);

        if (colorFrom != colorTo) {
            ValueAnimator changeScanColor = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            changeScanColor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int color = (Integer) animation.getAnimatedValue();
                    logScanningColor(color);
                }
            });

            changeScanColor.setDuration(1000);
            changeScanColor.start();
        }
    }

    /**
     * Busy closes the end drawer; not busy closes the start drawer.
     */
    @Override
    public void setBusy(boolean busy) {
        if (busy) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    @Override
    public int getLayoutResId() {
        return layoutResId;
    }


    @Override
    public void refresh() {
        // The fragment is looked up in initViews; before that, or when the layout has none,
        // refresh does nothing.
        if (navigationFragment != null) {
            navigationFragment.refresh();
        }
    }

    void onAdClosed() {

    }

    /**
     * Used storage is total times the used percentage when DeviceStats reports a percentage, e.g.
     * 64,000,000,000 at 25.0% gives 16,000,000,000 after the cast drops any fraction; otherwise
     * the used figure is read directly.
     */
    void initCards() {

        long storageValue = 0;
        if (DeviceStats.hasUsagePercent()) {
            storageValue = (long) (DeviceStats.getTotalStorage() * (DeviceStats.getUsedStoragePercent() / 100f));
        } else {
            storageValue = DeviceStats.getUsedStorage(this);
        }

        // 存储
        CleanCardEntity storageEntity = new CleanCardEntity(
                CleanHeaderCard.KeepCardType.STORAGE,
                storageValue,
                DeviceStats.getTotalStorage(),
                R.color.keeper_ram_item_color
        );
    }

    /**
     * Builds a RAM entity and sets the gauge to the used share as a whole percent: used 3,000 of
     * total 4,000 gives 3,000 * 100 / 4,000 = 75.
     */
    void updateProcess() {
        CleanCardEntity entity = new CleanCardEntity(
                CleanHeaderCard.KeepCardType.RAM,
                DeviceStats.getUsedMemory(),
                DeviceStats.getTotalMemory(),
                R.color.keeper_storage_item_color
        );
        long used = entity.getUsedVol();
        long total = entity.getTotalVol();
        // Multiplying before dividing keeps the percentage; dividing first would give 0 for any
        // used value below total, and the remaining fraction is dropped by integer division.
        long result = used * 100 / total;
        graduationProcess.setProcess((int) result);
    }

    public void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationFragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.nav_view);
        // mainController must already exist here, which is why onCreate builds it before calling
        // initViews.
        navigationFragment.setController(mainController);

        headLayout = (RelativeLayout) findViewById(R.id.ll_main_head);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setFocusableInTouchMode(true);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        menuLayout = (RelativeLayout) findViewById(R.id.rl_menu);
        menuLayout.setOnClickListener(this);

        boxImage = (GifImageView) findViewById(R.id.rl_box);

        boxImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportManager.getInstance().show("gift_one_tap", R.color.blue_main, 5000);
            }
        });

        virusLayout = (RelativeLayout) findViewById(R.id.keep_rl_virus);
        cleanLayout = (RelativeLayout) findViewById(R.id.keep_rl_clean);
        boosterLayout = (RelativeLayout) findViewById(R.id.keep_rl_booster);
        batteryLayout = (RelativeLayout) findViewById(R.id.keep_rl_battery);
        fileLayout = (RelativeLayout) findViewById(R.id.keep_rl_file);
        scanButton= findViewById(R.id.btn_scan);
        graduationProcess= (GraduationProcess) findViewById(R.id.process);

        // Needs graduationProcess, found just above, because updateProcess writes the gauge.
        refreshCards();

        virusLayout.setOnClickListener(this);
        boosterLayout.setOnClickListener(this);
        batteryLayout.setOnClickListener(this);
        cleanLayout.setOnClickListener(this);
        fileLayout.setOnClickListener(this);
        graduationProcess.setOnClickListener(this);
        scanButton.setOnClickListener(this);

        // Cancels any leftover animator before the level is computed and the colour change starts.
        stopAnimation();
        // Must run after the toolbar is found, because updateSecurityLevel writes its title and
        // subtitle.
        refreshStatus();

        reportStatus();
    }

    /**
     * Sends the setting and share states to StatusReporter, then logs the home view and a status
     * code: "0" on first launch, "2" for a stored DANGER, "1" for RISK and "3" for anything else.
     */
    public void reportStatus() {
        StatusReporter.prepare();
        StatusReporter.init(this);
        StatusReporter.setSettingState(Preferences.getInstance().isSettingEnabled() ? 1 : 0);
        // A share state is reported only when ShareHelper says sharing is available; otherwise
        // none is set.
        if (ShareHelper.isAvailable(this)) {
            if (ShareHelper.isEnabled(this)) {
                StatusReporter.setShareState(1);
            } else {
                StatusReporter.setShareState(0);
            }
        }

        StatsLogger.logHomeShow();

        if (Preferences.getInstance().isFirstLaunch()) {
            StatsLogger.logSecurityStatus("0");
            //第一次进入
            drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerOpened(View drawerView) {
                    EventTracker.getInstance().track("app_drawer", "show");
                    super.onDrawerOpened(drawerView);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    EventTracker.getInstance().track("app_drawer", "hide");
                    super.onDrawerClosed(drawerView);
                }
            });
        } else if (ScanManager.getInstance().getSecurityLevel().equals(VirusEntity.SecurityLevel.DANGER + "")) {
            StatsLogger.logSecurityStatus("2");
        } else if (ScanManager.getInstance().getSecurityLevel().equals(VirusEntity.SecurityLevel.RISK + "")) {
            StatsLogger.logSecurityStatus("1");
        } else if (ScanManager.getInstance().getSecurityLevel().equals(VirusEntity.SecurityLevel.OPTIMIZABLE + "")) {
            StatsLogger.logSecurityStatus("3");
        } else {
            StatsLogger.logSecurityStatus("3");
        }
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the controller after the base class handles it.
        mainController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // An open end drawer is closed instead of leaving the screen.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Gauge and card clicks choose between a work screen and ResultSafetyActivity: when there
        // is nothing to do (no junk, a boost within 5 minutes, a battery save within the library
        // interval), the result screen opens directly with zero figures.
        switch (v.getId()) {
            case R.id.rl_title:
            case R.id.tv_title:
                startScan(0);
                EventTracker.getInstance().trackValue("app_scan_click", 1);
                break;
            case R.id.process:
            case R.id.btn_scan:
                // Same choice as the keep_rl_clean card, but only feature click "2" is logged.
                if (CleanState.getInstance().hasJunk()) {
                    Intent start = new Intent(this, JunkCleanActivity.class);
                    start.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    startActivity(start);
                } else {
                    Intent start = new Intent(this, ResultSafetyActivity.class);
                    start.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    start.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
                    start.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
                    startActivity(start);
                }
                StatsLogger.logFeatureClick("2");

                break;
            case R.id.rl_scan:
                EventTracker.getInstance().trackValue("app_scan_click", 0);
                startScan(0);
                break;
            case R.id.rl_menu:
                drawerLayout.openDrawer(Gravity.END);
                EventTracker.getInstance().track("app_drawer", "click");
                break;
            case R.id.keep_rl_virus:
                StatsLogger.logCardClick("1");
                startScan(0);
                break;
            case R.id.keep_rl_booster:
                StatsLogger.logFeatureClick("1");

                // A missing boost time reads as 0, so the difference is the whole current epoch
                // time and exceeds 5 minutes, so a first boost always runs. Example: a boost 3
                // minutes ago gives 180,000, not above 300,000, so the result page shows.
                long boostTime = System.currentTimeMillis() - Preferences.getInstance().getLong("PHONE_BOOST_LAST_TIME", 0L);
                //达到时间间隔，满足做boost的必要条件
                if (boostTime > 5 * 60 * 1000) {
                    Intent startMain = new Intent(CleanMainActivity.this, PhoneBoostActivity.class);
                    startMain.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    startActivity(startMain);
                } else {//否则展示为优化过的结果页
                    Intent start = new Intent(this, ResultSafetyActivity.class);
                    start.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    start.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
                    start.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
                    start.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
                    startActivity(start);
                }
                break;
            case R.id.keep_rl_clean:
                StatsLogger.logCardClick("2");
                StatsLogger.logFeatureClick("1");

                if (CleanState.getInstance().hasJunk()) {
                    Intent start = new Intent(this, JunkCleanActivity.class);
                    start.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    startActivity(start);
                } else {
                    Intent start = new Intent(this, ResultSafetyActivity.class);
                    start.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    start.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
                    start.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
                    startActivity(start);
                }
                break;
            case R.id.keep_rl_battery:
                StatsLogger.logCardClick("3");
                //是否已经做过省电
                long savePower = System.currentTimeMillis() - Preferences.getInstance().getLong("battery_clean_time", 0L);
                if (savePower >= LibConstants.BATTERY_CLEAN_INTERVAL) {
                    Intent start = new Intent(this, BatterySaverActivity.class);
                    start.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    startActivity(start);
                } else {
                    Intent start = new Intent(this, ResultSafetyActivity.class);
                    start.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                    start.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
                    start.putExtra(Constant.ProcessKey.Battery.BatteryScanType, 0);
                    // Index 0 is passed as the hour extra and index 1 as the minute extra, so the
                    // list needs at least two entries.
                    List<Integer> timeHour = BatteryStats.getSaveTime(this);
                    start.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, timeHour.get(0));
                    start.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, timeHour.get(1));
                    start.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, BatteryStats.getPhoneTimeOn(this));
                    start.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, BatteryStats.getWifiTimeOn(this));
                    start.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, BatteryStats.getVideoTimeOn(this));
                    startActivity(start);
                    // Passing 0 for both animations shows this result screen without the default
                    // transition.
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.keep_rl_file:
                StatsLogger.logFeatureClick("4");
                Intent start = new Intent(this, CpuCoolActivity.class);
                start.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
                startActivity(start);
                break;
            case R.id.keep_rl_wifi:
                startActivity(new Intent(CleanMainActivity.this, AllCheckActivity.class));
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        log.debug("onCreate");

        setContentView(R.layout.activity_clean_main);
        // Registered before the controller and views are built and unregistered in onDestroy; the
        // onEventMainThread methods below receive their events on the main thread.
        EventBus.getDefault().register(this);


        // The presenter and controller are created before initViews, which hands mainController to
        // the navigation fragment.
        presenter = new MainPresenter(this);
        mainController = new MainControllerImpl(presenter);

        // Called before initViews, so the controller sees the launch intent before any view is
        // wired.
        mainController.onCreate(getIntent());

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log.debug("onDestroy");

        mainController.onDestroy();
        // Passing null removes every pending callback and message, so a queued message 1 cannot
        // run after destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

        AnimUtils.cancel(animatorSet);
    }


    public void onEventMainThread(final EventBusEvent.CloseScreenAd event) {
        onAdClosed();
    }

    /**
     * Each scan data event recomputes the toolbar title, subtitle and theme colour.
     */
    public void onEventMainThread(ScanResultEvent.HandleDatas handleDatas) {
        refreshStatus();
    }

    public void onEventMainThread(final ScanResultEvent.ProcessFinishedChangeBackground event) {
        onProcessFinished();
    }

    public void onEventMainThread(ScanResultEvent.UpdateHomeCardEvent event) {
    }


    /**
     * Example: a first back press at time T only records T; a second press within 2000 ms exits
     * through the controller and ExitManager and finishes, while one at T+2500 only records the
     * new time. The back key is consumed in every branch by returning true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 抽屉打开时先关闭，2秒内连按两次返回键才退出
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else if (System.currentTimeMillis() - lastBackTime > 2000) {
                    lastBackTime = System.currentTimeMillis();
                } else {
                    mainController.onExit();
                    ExitManager.getInstance().onAppExit();
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        mainController.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mainController.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mainController.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("BaseActivity", "onRestart");
        // Only the storage figure and gauge are redone here; the status text is not recomputed on
        // restart.
        refreshCards();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onAdClosed();
        mainController.onStart();
    }
}
