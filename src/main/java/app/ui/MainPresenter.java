/*
 * Presenter for the main screen that also implements MainView, passing getActivity,
 * getLayoutResId, canShowSplash and startScan through to the wrapped view. onNavigate maps each
 * sidebar item to a stats log and an activity launch. For several tools it chooses between the
 * tool screen and a ResultSafetyActivity summary, based on a time stored in Preferences. onResume
 * runs the splash screen ad through a chain of checks, and the update dialog and app-locker tip
 * are shown only when their own checks allow.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;
import com.anti.security.entity.UIBean;
import com.anti.security.modules.photomanager.PhotoManagerActivity;
import com.op.max.booster.R;
import com.op.max.booster.at.App;
import com.op.max.booster.at.act.AutoScanActivity;
import com.op.max.booster.at.act.BatterySaverActivity;
import com.op.max.booster.at.act.CpuCoolActivity;
import com.op.max.booster.at.act.DeepScannerActivity;
import com.op.max.booster.at.act.JunkCleanActivity;
import com.op.max.booster.at.act.PhoneBoostActivity;
import com.op.max.booster.at.act.PrivacyListActivity;
import com.op.max.booster.at.act.ProcessInfoActivity;
import com.op.max.booster.at.act.ResultSafetyActivity;
import com.op.max.booster.at.act.SettingsActivity;
import com.op.max.booster.at.act.wifi.AllCheckActivity;
import com.op.max.booster.at.locker.act.AppLockerActivity;
import com.op.max.booster.at.locker.act.MessageLockActivity;

import java.util.List;

import org.dragonboy.alog.ALog;
import de.greenrobot.event.EventBus;

public class MainPresenter implements MainView {

    /**
     * Log tag used by the ALog calls in showSplashAd.
     */
    String TAG = "MainViewImp";
    MainView mainView;
    /**
     * Created lazily by showUpdateDialog; showSplashAd checks it so no ad starts while the dialog
     * is open.
     */
    UpdateDialog updateDialog = null;
    /**
     * Current screen ad; null before the first show and after it is dismissed while showing.
     */
    private ScreenAdView screenAdView = null;

    /**
     * Every MainView call on this presenter, apart from the empty refresh and setBusy, goes to
     * this view, so it must not be null.
     */
    public MainPresenter(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void startScan(long startTime) {
        mainView.startScan(startTime);
    }

    public void onNavigate(UIBean.NavigateItemType navigateItemType) {

        // Every case falls out of the switch to mainView.setBusy(true) at the end; a null item
        // would throw at the switch before that.
        switch (navigateItemType) {
            case Booster:

                StatsLogger.logSidebarClick("1");
                // With junk found the cleaner opens; otherwise the result screen opens straight
                // away with CleanSpace 0 and no transition animation.
                if (CleanState.getInstance().hasJunk()) {
                    Intent intent = new Intent(mainView.getActivity(), JunkCleanActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    mainView.getActivity().startActivity(intent);

                } else {
                    Intent intent = new Intent(mainView.getActivity(), ResultSafetyActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
                    intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
                    mainView.getActivity().startActivity(intent);
                    mainView.getActivity().overridePendingTransition(0, 0);

                }
                break;

            case PhoneBooster:
                StatsLogger.logSidebarClick("2");
                // 5 * 60 * 1000 = 300000 ms, the same five-minute window the CPU cooler uses.
                if (System.currentTimeMillis() - Preferences.getInstance().getLong("PHONE_BOOST_LAST_TIME", 0L) > 5 * 60 * 1000) {
                    Intent intent = new Intent(mainView.getActivity(), PhoneBoostActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    mainView.getActivity().startActivity(intent);
                    // Only this branch stores the time, so a second tap within five minutes lands
                    // on the result screen instead.
                    Preferences.getInstance().putLong("PHONE_BOOST_LAST_TIME", System.currentTimeMillis());

                } else {
                    Intent intent = new Intent(mainView.getActivity(), ResultSafetyActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
                    intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
                    intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);

                    mainView.getActivity().startActivity(intent);
                    mainView.getActivity().overridePendingTransition(0, 0);


                }
                break;

            case Batter:

                StatsLogger.logSidebarClick("3");
                // Same 180000 ms window on Battery_LAST_TIME as BatteryPopup.onShown, and the else
                // branch packs the same battery extras as that popup.
                if (System.currentTimeMillis() - Preferences.getInstance().getLong("Battery_LAST_TIME", 0L) > 3 * 60 * 1000) {
                    Intent intent = new Intent(mainView.getActivity(), BatterySaverActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    mainView.getActivity().startActivity(intent);

                } else {
                    Intent intent = new Intent(mainView.getActivity(), ResultSafetyActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    List<Integer> times = BatteryStats.getSaveTime(mainView.getActivity());
                    intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
                    intent.putExtra(Constant.ProcessKey.Battery.BatteryScanType, 0);
                    intent.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, times.get(0));
                    intent.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, times.get(1));
                    intent.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, BatteryStats.getPhoneTimeOn(mainView.getActivity()));
                    intent.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, BatteryStats.getWifiTimeOn(mainView.getActivity()));
                    intent.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, BatteryStats.getVideoTimeOn(mainView.getActivity()));

                    mainView.getActivity().startActivity(intent);
                    mainView.getActivity().overridePendingTransition(0, 0);

                }
                break;
            case SCAN:
                // Goes to this presenter's startScan, which forwards 0 to mainView.startScan.
                startScan(0);
                break;

            case SdScan:
                StatsLogger.logSidebarClick("5");
                // This declaration's scope is the whole switch body, so the Setting, RealtimeScan,
                // CPUCOOL, APPLOCKER and MSG_LOCKER cases assign to this same variable; removing
                // or renaming it breaks them.
                Intent intent = new Intent(mainView.getActivity(), DeepScannerActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                mainView.getActivity().startActivity(intent);
                break;
            case Update:
                StatsLogger.logSidebarClick("6");
                if (UpdateChecker.getInstance(mainView.getActivity()).hasUpdate()) {
                    // The latest version is saved before mainView.refresh() runs, then the market
                    // opens for this app's own package name.
                    Preferences.getInstance().setUpdateVersion(UpdateChecker.getInstance(mainView.getActivity()).getLatestVersion());
                    mainView.refresh();

                    MarketHelper.openMarket(mainView.getActivity(), App.getInstance().getPackageName());
                } else {
                    Toast toast = Toast.makeText(mainView.getActivity(), mainView.getActivity().getResources().getString(R.string.upgrade_no_update), Toast.LENGTH_LONG);
                    // Bottom gravity with a 30 px y-offset lifts the toast off the screen edge.
                    toast.setGravity(Gravity.BOTTOM, 0, 30);
                    toast.show();
                }

                break;
            case FeedBack:
                // getActivity() here is this class's delegating method, which returns the same
                // Activity as mainView.getActivity().
                Intent in = new Intent(getActivity(), PhotoManagerActivity.class);
                getActivity().startActivity(in);
                break;
            case Setting:
                StatsLogger.logSidebarClick("10");
                intent = new Intent(mainView.getActivity(), SettingsActivity.class);
                mainView.getActivity().startActivity(intent);
                break;
            case RealtimeScan:
                intent = new Intent(mainView.getActivity(), AutoScanActivity.class);
                mainView.getActivity().startActivity(intent);
                break;
            case Share:

                StatsLogger.logSidebarClick("9");

                String imageFilePath = ResourceManager.getInstance().getFileStore().getFilePath("share_app.png");
                ShareHelper.share(mainView.getActivity(), imageFilePath, "", "title", "subject", mainView.getActivity().getString(R.string.share_title));
                break;

            case CPUCOOL:

                StatsLogger.logSidebarClick("11");

                // No branch here writes CPU_COOLER_LAST_TIME; the result screen gets the current
                // CpuTemperature.read() value, a drop of 0 and DoneWithType EMPTY.
                if (System.currentTimeMillis() - Preferences.getInstance().getLong("CPU_COOLER_LAST_TIME", 0L) > 5 * 60 * 1000) {
                    intent = new Intent(mainView.getActivity(), CpuCoolActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    mainView.getActivity().startActivity(intent);
                } else {
                    intent = new Intent(mainView.getActivity(), ResultSafetyActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                    intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
                    intent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, CpuTemperature.read());
                    intent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, 0);
                    intent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);

                    mainView.getActivity().startActivity(intent);
                    mainView.getActivity().overridePendingTransition(0, 0);
                }

                break;


            case APPLOCKER:


                StatsLogger.logSidebarClick("0");


                // The opened flag is set before the launch, the same way showLockerTip's confirm
                // path sets it.
                Preferences.getInstance().setAppLockerOpened(true);

                intent = new Intent(mainView.getActivity(), AppLockerActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                mainView.getActivity().startActivity(intent);


                break;


            case MSG_LOCKER:

                intent = new Intent(mainView.getActivity(), MessageLockActivity.class);
                mainView.getActivity().startActivity(intent);
                break;


            case NOTIFICATION_CLEANER:


                if (NotificationCleaner.hasPermission(mainView.getActivity())) {

                    NotificationCleaner.open(App.getContext(), Constant.ProcessKey.ProcessTypeFromSource.fromsidebar, ResultSafetyActivity.class.getName());

                } else {
                    // No notification access yet, ask the user for it
                    NotificationCleaner.requestPermission(mainView.getActivity());
                }

                break;

            case OneTap:
                OneTapManager.getInstance().boost(App.getContext(), "MAIN");
                break;


            case Privacy:

                Intent intent_ = new Intent(mainView.getActivity(), PrivacyListActivity.class);
                mainView.getActivity().startActivity(intent_);
                // The UpdateEvent is posted on the default EventBus right after the screen is
                // started; Monitor does the same.
                EventBus.getDefault().post(new Events.UpdateEvent());


                break;

            case WIFI:
                Intent intent_wifi = new Intent(mainView.getActivity(), AllCheckActivity.class);
                mainView.getActivity().startActivity(intent_wifi);
                break;
            case Monitor:

                Intent intent_monitor = new Intent(mainView.getActivity(), ProcessInfoActivity.class);
                mainView.getActivity().startActivity(intent_monitor);

                EventBus.getDefault().post(new Events.UpdateEvent());


                break;


            case ALBUM:
                Intent intent_album = new Intent(mainView.getActivity(), AppLockerActivity.class);
                // Reuses AppLockerActivity, with the open-type extra from the applock constants
                // set to the album type.
                intent_album.putExtra(com.supo.applock.constant.Constant.EXTRA_OPEN_TYPE, com.supo.applock.constant.Constant.OPEN_TYPE_ALBUM);
                mainView.getActivity().startActivity(intent_album);
                break;
        }


        // Runs after every case, including SCAN and the Update toast path, which start no activity
        // here.
        mainView.setBusy(true);

    }

    public void trackEvent(String category, int action, long value) {

        // Passes the three values unchanged to ReportManager.
        ReportManager.getInstance().report(category, action, value);
    }

    /**
     * Does nothing; onNavigate calls refresh and setBusy on mainView, not on this presenter.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void setBusy(boolean busy) {


    }

    public void cleanAndRefresh() {
        // If clean() throws, saveShareInfo is skipped, and the exception is dropped, so the caller
        // never sees a failure.
        try {

            ProcessCleaner.getInstance(App.getContext()).clean();
            ShareHelper.saveShareInfo(App.getContext(), ShareHelper.getShareInfo());
        } catch (Exception e) {


        }

    }

    public void onResume() {
        // Every resume runs the full set of splash-ad checks again.
        showSplashAd();
    }

    private void showScreenAd() {
        // A new ScreenAdView replaces the field each time; dismissScreenAd and showSplashAd use
        // the field to close it later.
        screenAdView = new ScreenAdView(mainView.getActivity());
        Log.d("ScreenAdView", "screenAdView addView!");
        screenAdView.show();
    }

    public void dismissScreenAd() {
        if (screenAdView != null && screenAdView.isShowing()) {
            // The field is cleared only when the ad was showing; one that is not showing stays
            // referenced until the next show replaces it.
            screenAdView.dismiss();
            screenAdView = null;
        }
    }

    private void showSplashAd() {
        Activity activity = mainView.getActivity();
        Intent intent = activity.getIntent();
        // A launch marked first_launch skips everything, leaving any current screen ad in place
        // and preloading nothing.
        if (intent != null && intent.getBooleanExtra("first_launch", false)) {
            return;
        }
        // Any screen ad still showing is closed before the remaining checks, so it goes away even
        // when no new one is shown.
        if (screenAdView != null && screenAdView.isShowing()) {
            screenAdView.dismiss();
            screenAdView = null;
        }
        // An open update dialog takes precedence over the ad.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        if (!canShowSplash()) {
            ALog.d(TAG, 2, "main activity:doSplashAd : isCanShowSplashAd false");
            return;
        }

        // When the start_page placement is blocked, the ad is still preloaded before returning.
        if (AdManager.getInstance().isShowBlocked("start_page")) {

            AdManager.getInstance().preloadAd("start_page", R.layout.start_full_ad_content_layout, null);
            ALog.d(TAG, 2, "main activity:doSplashAd : serverAllowShow not allow show");
            return;
        }
        ALog.d(TAG, 2, "main activity:doSplashAd : serverAllowShow allow show");
        // A resume that is not from background only logs and goes on to the preload; the ad shows
        // only when returning from background and isRecentLauncher holds.
        if(!App.getInstance().isFromBackground()) {
            ALog.d(TAG, 2, "main activity:doSplashAd : not isFromBackgroud show");
        }
        else {
            if (!ResourceManager.getInstance().isRecentLauncher()) {
                ALog.d(TAG, 2, "main activity:doSplashAd : isrecentLaucnher not allow show");
                return;
            }
            StatsLogger.logScreenAdShow();

            showScreenAd();
            Preferences.getInstance().putLong("SCREEN_AD_SHOW_TIME", System.currentTimeMillis());
        }
        // Reached on both the log-only and the shown paths, so each resume that passes the checks
        // preloads a start_page ad.
        AdManager.getInstance().preloadAd("start_page", R.layout.start_full_ad_content_layout, null);
    }

    public void showUpdateDialog() {
        // All three UpdateChecker checks must pass: an update exists, prompting is enabled and a
        // prompt is due.
        if (!UpdateChecker.getInstance(getActivity()).hasUpdate()) {
            return;
        }
        if (!UpdateChecker.getInstance(getActivity()).isPromptEnabled()) {
            return;
        }
        if (!UpdateChecker.getInstance(getActivity()).isPromptDue()) {
            return;
        }

        // One dialog is created lazily and reused; if it is already showing it is dismissed first
        // and then shown again.
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(getActivity());
        }

        if (updateDialog.isShowing()) {
            updateDialog.dismiss();
        }

        updateDialog.show();
    }

    public void showLockerTip() {
        if(!ShareHelper.shouldShowLockerTip(getActivity())) {
            return ;
        }
        // The show is logged as "0"; a click logs "1" for confirm and "0" for cancel.
        StatsLogger.logLockerTipShow("0");
        TipDialog dialog = new TipDialog(getActivity(), new TipDialog.TipDialogListener() {
            @Override
            public void onConfirm() {
                StatsLogger.logLockerTipClick("1");
                // Both buttons store the current time as the locker tip time; confirm also marks
                // the locker opened and opens AppLockerActivity with the home-tip source.
                Preferences.getInstance().setLockerTipTime(System.currentTimeMillis());
                Preferences.getInstance().setAppLockerOpened(true);

                Intent intent = new Intent(getActivity(), AppLockerActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeTipDilog);
                getActivity().startActivity(intent);

            }

            @Override
            public void onCancel() {
                StatsLogger.logLockerTipClick("0");
                Preferences.getInstance().setLockerTipTime(System.currentTimeMillis());
            }
        });
        dialog.show();
    }

    @Override
    public Activity getActivity() {
        return mainView.getActivity();
    }

    @Override
    public int getLayoutResId() {
        return mainView.getLayoutResId();
    }

    @Override
    public boolean canShowSplash() {
        return mainView.canShowSplash();
    }

}
