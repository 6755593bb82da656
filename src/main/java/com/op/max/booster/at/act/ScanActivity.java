/*
 * Runs a device security scan through ScanManager and animates its three stages (viruses, privacy,
 * junk) in fixed order on one screen. The toolbar title, subtitle and background colour are driven
 * by a security level. onCreate binds the views and builds the shake animators. It then shows a
 * level computed from stored preferences and ScanManager state, and starts the scan with
 * stateListener as the callback. Each stage-finish callback animates that stage's panel and, when
 * done, plays the next stage in. The junk-finish callback logs a ScanInfo JSON record, opens the
 * result screen and then calls finishAndExit. The fields securityLevel, firstRun, firstScan,
 * scanInfo and the four animators are shared across these callbacks.
 */
package com.op.max.booster.at.act;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;
import com.anti.security.event.ScanResultEvent;
import com.anti.security.mgr.ScanManager;
import com.dr.avl.Iface.IProcessStateChange;
import com.dr.avl.entity.info.AppInfo;
import com.dr.avl.entity.info.VirusEntity;
import com.google.gson.Gson;
import com.op.max.booster.R;

import dr.security.drlibrary.analyse.jasonbean.ScanInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.ui.AnimUtils;
import app.ui.BaseActivity;
import app.ui.ExitDialog;
import app.ui.Preferences;
import app.ui.ShareHelper;
import app.ui.StatsLogger;
import app.ui.AppLogger;
import app.ui.LoggerProvider;
import de.greenrobot.event.EventBus;

import org.dragonboy.alog.ALog;

public class ScanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by every instance; only the debug colour, theme and destroy messages below go through
     * it.
     */
    private static final AppLogger logger = LoggerProvider.getLogger(CleanMainActivity.class.getSimpleName());
    private TextView progressText;
    private TextView messageText;
    private Toolbar toolbar;
    private RelativeLayout scanTopLayout;
    private TextView topTitleText;

    /**
     * Scan statistics record; a new one is created per startScan and filled by the stage callbacks
     * before onGarbageScanFinish serialises it.
     */
    private ScanInfo scanInfo;

    /**
     * Looping shake animators, one per stage icon, built by createShakeAnimators and started by
     * playStageIn when that stage becomes current.
     */
    private ValueAnimator virusAnimator;
    private ValueAnimator privacyAnimator;
    private ValueAnimator garbageAnimator;
    /**
     * Infinite rotation of the sweep image during the scan; it is cancelled at the start of each
     * scan, at the end of the junk stage and on destroy.
     */
    private ValueAnimator swipeAnimator;

    private View mainView;

    private RelativeLayout scanContainer;
    private LinearLayout bottomLayout;

    private RelativeLayout virusRootLayout;
    private RelativeLayout virusLayout;
    private TextView virusCountText;
    private ImageView virusImage;

    private RelativeLayout privacyRootLayout;
    private RelativeLayout privacyLayout;
    private TextView privacyCountText;
    private ImageView privacyImage;

    private RelativeLayout garbageRootLayout;
    private RelativeLayout garbageLayout;
    private TextView garbageCountText;
    private TextView unitText;
    private ImageView garbageImage;

    private ProgressBar scanningCircle;
    private ImageView scanningSwipe;
    private ImageView scanningRing;
    private ImageView scanningStage;


    /**
     * Wall-clock time when the scan started; onGarbageScanFinish subtracts it to get the scan
     * duration in milliseconds.
     */
    private long startTime = 0;


    /**
     * True until the first onLevelChanged call, which sets the background colour directly instead
     * of animating it.
     */
    private boolean firstRun = true;


    /**
     * Created lazily on first use and then reused, so repeated back presses share one dialog.
     */
    private ExitDialog exitDialog = null;


    /**
     * Constructed without a Looper, so it binds to the thread that creates the activity, the main
     * thread. It also carries the Runnables posted by onStageChange and the delayed finish;
     * onDestroy removes them all.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message code 1 rebuilds the shake animators; any other code is ignored.
                case 1:
                    startAnimations();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Current level; updateLevel passes it as the old level so onLevelChanged can animate from its
     * colour. It starts at RISK, so the first change is measured from the yellow colour.
     */
    private VirusEntity.SecurityLevel securityLevel = VirusEntity.SecurityLevel.RISK;

    /**
     * Maps each of the four levels to its title string; any level outside these cases falls back
     * to the literal "Unknown".
     */
    private String getLevelTitle(final VirusEntity.SecurityLevel securityLevel) {
        switch (securityLevel) {
            case SAFETY:
                return getString(R.string.message_title_secure);
            case OPTIMIZABLE:
                return getString(R.string.message_title_optimizable);
            case RISK:
                return getString(R.string.message_title_risky);
            case DANGER:
                return getString(R.string.message_title_danger);
        }
        return "Unknown";
    }

    private void logScanColor(final int color) {
        logger.debug("changeScanColor color:" + Integer.toHexString(color));
    }


    /**
     * Launches the scan screen marked as opened from the home source; openScanResult later
     * forwards that source to the result screen.
     */
    public static void start(final Context context) {
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);// 从主页进来的
        context.startActivity(intent);
    }

    boolean finishing = false;
    /**
     * Read once at construction; onGarbageScanFinish sets it to false so later calls to
     * computeSecurityLevel use the stored state.
     */
    boolean firstScan = Preferences.getInstance().isFirstScan();

    /**
     * Applies a fixed precedence of viruses over privacy over junk, and the stage type decides how
     * far down the checks go. VIRUS checks only viruses, PRIVATE checks viruses then privacy, and
     * GARBAGE checks all three. For example, PRIVATE with 0 viruses and 3 privacy items sets RISK
     * with subtitle "3 " plus the problems text. VIRUS with no viruses changes nothing.
     */
    private void updateScanResult(final Constant.ScanType type, boolean updateTime) {
        // 有病毒下
        if (type == Constant.ScanType.VIRUS || type == Constant.ScanType.PRIVATE || type == Constant.ScanType.GARBAGE) {
            // Counts infected apps plus infected files, so a single infected file is enough to
            // reach DANGER.
            final int virusCount = ScanManager.getInstance().getVirusList().size() + ScanManager.getInstance().getVirusFileCount();
            if (virusCount > 0) {
                topTitleText.setText(R.string.message_top_danger);
                updateLevel(VirusEntity.SecurityLevel.DANGER, getString(R.string.message_title_danger), "" + virusCount + " " + getString(R.string.message_problems));
                return;
            }
        }

        // 有隐私下
        if (type == Constant.ScanType.PRIVATE || type == Constant.ScanType.GARBAGE) {
            final int privacyCount = ScanManager.getInstance().getPrivacyCount();
            if (privacyCount > 0) {
                topTitleText.setText(R.string.message_top_Risky);
                updateLevel(VirusEntity.SecurityLevel.RISK, getString(R.string.message_title_risky), "" + privacyCount + " " + getString(R.string.message_problems));
                return;
            }
        }

        // 可以优化下
        if (type == Constant.ScanType.GARBAGE) {
            if (updateTime) {
                Preferences.getInstance().putLong("LAST_SCAN_TIME", System.currentTimeMillis());
            }
            final long garbageSize = ScanManager.getInstance().getGarbageSize();// 垃圾大小
            // Junk present still reports SAFETY for colour and icon, and only the title text
            // distinguishes "optimizable" from "secure".
            if (garbageSize > 0) {
                topTitleText.setText(R.string.message_top_optimizable);
                updateLevel(VirusEntity.SecurityLevel.SAFETY, getString(R.string.message_title_optimizable), getString(R.string.message_protected));
            } else {
                topTitleText.setText(R.string.message_top_secure);
                updateLevel(VirusEntity.SecurityLevel.SAFETY, getString(R.string.message_title_secure), getString(R.string.message_protected));
            }
            return;
        }
    }

    /**
     * Stores the new level before notifying, so onLevelChanged receives the true previous level
     * for its colour transition.
     */
    private void updateLevel(VirusEntity.SecurityLevel newLevel, String title, String summary) {
        VirusEntity.SecurityLevel oldLevel = securityLevel;
        securityLevel = newLevel;
        toolbar.setTitle(title);
        toolbar.setSubtitle(summary);
        onLevelChanged(oldLevel, newLevel);
    }

    /**
     * SAFETY and OPTIMIZABLE share the blue colour, so a change between them produces no colour
     * animation in onLevelChanged.
     */
    private int getLevelColor(final VirusEntity.SecurityLevel securityLevel) {
        final Resources res = getResources();
        switch (securityLevel) {
            case SAFETY:
                return res.getColor(R.color.blue_main);
            case OPTIMIZABLE:
                return res.getColor(R.color.blue_main);
            case RISK:
                return res.getColor(R.color.yellow_main);
            case DANGER:
                return res.getColor(R.color.red_main);
        }
        return res.getColor(R.color.blue_main);
    }

    /**
     * Paints the root view; called once directly on the first level change and then on every frame
     * of the colour animator.
     */
    private void setScanningColor(final int color) {
        logger.debug("changeScanningColor color:" + Integer.toHexString(color));
        mainView.setBackgroundColor(color);
    }

    private int getLevelIcon(final VirusEntity.SecurityLevel securityLevel) {
        switch (securityLevel) {
            case SAFETY:
                return R.drawable.icon_secure;
            case OPTIMIZABLE:
                return R.drawable.icon_secure;
            case RISK:
                return R.drawable.icon_risk;
            case DANGER:
                return R.drawable.icon_danger;
        }
        return R.drawable.icon_secure;
    }

    private void startAnimations() {
        createShakeAnimators();
    }

    /**
     * The isShowing check keeps a second back press from showing the dialog twice or logging the
     * show event twice. The listener is set again on each show.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ExitDialog(this);
        }
        if (!exitDialog.isShowing()) {
            StatsLogger.logExitDialogShow();
            exitDialog.setOnExitListener(new ExitDialog.OnExitListener() {
                @Override
                public void onConfirm() {
                    StatsLogger.logExitConfirm();
                    CleanMainActivity.start(ScanActivity.this);
                    finishAndExit();
                }

                @Override
                public void onCancel() {
                }
            }).show();
        }
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * Must run after setContentView; every other method reads these fields, so calling them
     * earlier would hit null views.
     */
    public void bindViews() {
        mainView = findViewById(R.id.rl_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // 返回按钮
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        toolbar.setFocusableInTouchMode(true);
        scanTopLayout = (RelativeLayout) findViewById(R.id.rl_scan_top);
        scanContainer = (RelativeLayout) findViewById(R.id.rl_main_scan2);
        topTitleText = (TextView) findViewById(R.id.tv_top_tltle);
        bottomLayout = (LinearLayout) findViewById(R.id.rl_scan_bottom);
        virusRootLayout = (RelativeLayout) findViewById(R.id.rl_main_virus);
        virusLayout = (RelativeLayout) findViewById(R.id.rl_virus);
        virusImage = (ImageView) findViewById(R.id.img_virus);
        virusCountText = (TextView) findViewById(R.id.tv_virus);

        privacyRootLayout = (RelativeLayout) findViewById(R.id.rl_main_privacy);
        privacyLayout = (RelativeLayout) findViewById(R.id.rl_privacy);
        privacyImage = (ImageView) findViewById(R.id.img_privacy);
        privacyCountText = (TextView) findViewById(R.id.tv_privacy);

        garbageRootLayout = (RelativeLayout) findViewById(R.id.rl_main_garbage);
        garbageLayout = (RelativeLayout) findViewById(R.id.rl_garbage);
        garbageImage = (ImageView) findViewById(R.id.img_garbage);
        garbageCountText = (TextView) findViewById(R.id.tv_garbage);
        unitText = (TextView) findViewById(R.id.tv_unit);

        scanningCircle = (ProgressBar) findViewById(R.id.img_scanning_circle);
        scanningSwipe = (ImageView) findViewById(R.id.img_scanning_swipe);
        scanningRing = (ImageView) findViewById(R.id.img_scanning_ring);
        scanningStage = (ImageView) findViewById(R.id.img_scanning_stage);
        progressText = (TextView) findViewById(R.id.tv_scanning_progress);
        messageText = (TextView) findViewById(R.id.tv_scanning_message);
    }

    /**
     * Resets the scan statistics and timer, asks ScanManager to prepare, resets the stage panels,
     * then starts the visual loops. The scan itself starts with stateListener receiving its
     * callbacks. resetScanViews sets the scanning overlay to alpha 0, and the animations below
     * fade it back in.
     */
    public void startScan() {
        ALog.d("BaseActivity", 2, "startScan");
        scanInfo = new ScanInfo();
        // Stored as the string "1" for a first scan and "0" otherwise.
        scanInfo.setIsFirstScan(Preferences.getInstance().isFirstScan() ? "1" : "0");
        startTime = System.currentTimeMillis();
        ScanManager.getInstance().prepareScan();
        resetScanViews();

        AnimUtils.cancel(swipeAnimator);

        // Recreated on each scan after cancelling the previous one, so two sweeps never run on the
        // same view.
        swipeAnimator = AnimUtils.rotationValues(300, new float[]{200, 200}, scanningSwipe);
        swipeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        swipeAnimator.setRepeatMode(ValueAnimator.RESTART);

        scanningCircle.setVisibility(View.VISIBLE);
        AnimUtils.alphaValues(300, new float[]{0, 1}, new View[]{scanContainer, scanTopLayout, scanningSwipe, scanningCircle});
        AnimatorSet animSet = AnimUtils.together(AnimUtils.alphaValues(100, new float[]{0.1f, 0.6f, 1.0f, 1.0f}, bottomLayout, scanTopLayout));

        // Fills the circular progress bar from 0 to 100 over 500 ms as an opening effect; it is
        // separate from the numeric scan progress shown by onProgress.
        Animator progressAnim = AnimUtils.progressValues(500, new int[]{0, 100}, scanningCircle);
        progressAnim.start();

        swipeAnimator.start();
        // Callbacks from here on drive every stage transition, so the shake animators built in
        // onCreate must already exist.
        ScanManager.getInstance().startScan(stateListener);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                scanTopLayout.setVisibility(View.VISIBLE);
                toolbar.setNavigationIcon(R.drawable.back);
                scanContainer.setVisibility(View.VISIBLE);
                scanContainer.setAlpha(1.0f);
                scanTopLayout.setAlpha(1.0f);
                scanningSwipe.setAlpha(1.0f);
                scanningCircle.setAlpha(1.0f);
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
        animSet.setInterpolator(new DecelerateInterpolator());
        // AnimatorSet.setDuration applies to every child animation, so the 100 ms passed above
        // runs as 400 ms.
        animSet.setDuration(400);
        animSet.start();

    }

    /**
     * Rebuilds the toolbar from persisted state rather than live scan results. The title and
     * summary each call computeSecurityLevel again.
     */
    public void refreshSecurityStatus() {
        final VirusEntity.SecurityLevel level = computeSecurityLevel();
        final String title = getCurrentTitle();
        final String summary = getCurrentSummary();
        updateLevel(level, title, summary);
    }

    public void onScanCompleted() {
    }

    /**
     * Moves the view from 0 to +px, to -px and back to 0 every 100 ms, forever. It is only built
     * here, and playStageIn starts it.
     */
    ValueAnimator createShakeAnimator(View image) {
        // getDimension returns pixels as a float; the cast truncates any fraction.
        final int px = (int) getResources().getDimension(R.dimen.shake_width);
        ValueAnimator shakeAnimator = AnimUtils.translationXValues(100, new float[]{0, px, -px, 0}, image);
        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        return shakeAnimator;
    }

    /**
     * Each call replaces the three animators with new, unstarted ones; playStageIn skips starting
     * a null animator.
     */
    public void createShakeAnimators() {
        virusAnimator = createShakeAnimator(virusImage);
        privacyAnimator = createShakeAnimator(privacyImage);
        garbageAnimator = createShakeAnimator(garbageImage);
    }

    /**
     * True while the scanning overlay is showing. The back key and the junk-stage finish both use
     * it to decide what to do.
     */
    private boolean isScanLayerVisible() {
        return scanContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Puts each stage panel back to its waiting look: dimmed to 0.2 alpha, count "0" hidden and
     * icon shown at full size. The scanning overlay goes to alpha 0 and the progress to 0.
     */
    private void resetScanViews() {
        virusLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
        virusRootLayout.setAlpha(0.2f);
        virusCountText.setText("0");

        privacyLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
        privacyRootLayout.setAlpha(0.2f);
        privacyCountText.setText("0");

        garbageLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
        garbageRootLayout.setAlpha(0.2f);
        garbageCountText.setText("0");
        topTitleText.setText(R.string.message_top_scanning);
        // The central stage image starts on the virus icon; playStageIn swaps it as each stage
        // begins.
        scanningStage.setImageResource(R.drawable.icon_virus);
        messageText.setText(R.string.message_scanning_risks);
        AnimUtils.setVisibility(View.GONE, virusCountText, privacyCountText, garbageCountText, unitText);
        AnimUtils.setVisibility(View.VISIBLE, virusImage, privacyImage, garbageImage);
        AnimUtils.setAlpha(1.0f, virusImage, privacyImage, garbageImage);
        AnimUtils.setScale(1.0f, virusCountText, privacyCountText, garbageCountText, unitText);
        AnimUtils.setScale(1.0f, virusImage, privacyImage, garbageImage);

        AnimUtils.setAlpha(0f, scanningSwipe, scanningStage, scanningRing, scanContainer, scanTopLayout, scanningCircle);
        AnimUtils.setScale(1.0f, scanningRing);
        scanningCircle.setProgress(0);
    }

    /**
     * Decides the level from stored data. A first scan is always SAFETY, and a stored DANGER wins
     * next. Otherwise a missing last scan time, or one at least 12 hours old (43,200,000 ms),
     * gives RISK. Under 12 hours, a stored RISK stays RISK and everything else, OPTIMIZABLE
     * included, becomes SAFETY. For example, a last scan 13 hours ago with a stored SAFETY gives
     * RISK.
     */
    private VirusEntity.SecurityLevel computeSecurityLevel() {
        if (firstScan) {
            return VirusEntity.SecurityLevel.SAFETY;
        } else {
            // 最高级
            if (ScanManager.getInstance().getSecurityLevel().equals(VirusEntity.SecurityLevel.DANGER + "")) {
                return VirusEntity.SecurityLevel.DANGER;
            } else {
                final long lastScanTime = Preferences.getInstance().getLong("LAST_SCAN_TIME", 0L);//获取上次扫描的时间
                if (lastScanTime == 0) {
                    return VirusEntity.SecurityLevel.RISK;
                }

                final long now = System.currentTimeMillis();
                long duration = now - lastScanTime;
                // 超过1天
                if (duration >= 24 * 60 * 60 * 1000) {
                    return VirusEntity.SecurityLevel.RISK;
                } else if (duration >= 12 * 60 * 60 * 1000) {
                    return VirusEntity.SecurityLevel.RISK;
                } else if (ScanManager.getInstance().getSecurityLevel().equals(VirusEntity.SecurityLevel.RISK + "")) {
                    return VirusEntity.SecurityLevel.RISK;
                } else if (ScanManager.getInstance().getSecurityLevel().equals(VirusEntity.SecurityLevel.OPTIMIZABLE + "")) {
                    return VirusEntity.SecurityLevel.SAFETY;
                } else {
                    return VirusEntity.SecurityLevel.SAFETY;
                }
            }
        }
    }

    /**
     * Non-SAFETY levels use the standard title. SAFETY is split into the optimizable or secure
     * title by the stored level string.
     */
    private String getCurrentTitle() {
        VirusEntity.SecurityLevel securityLevel = computeSecurityLevel();
        if (securityLevel != VirusEntity.SecurityLevel.SAFETY) {
            return getLevelTitle(securityLevel);
        }

        if (ScanManager.getInstance().getSecurityLevel().equals(VirusEntity.SecurityLevel.OPTIMIZABLE + "")) {
            return getString(R.string.message_title_optimizable);
        }

        return getString(R.string.message_title_secure);
    }

    /**
     * DANGER shows the problem count, and RISK explains why it is risky. The reasons are never
     * scanned, at least 24 hours, at least 12 hours, or else the count. For example, RISK with a
     * scan 2 hours ago and a count of 1 gives "1 " plus the singular problem text.
     */
    private String getCurrentSummary() {
        VirusEntity.SecurityLevel securityLevel = computeSecurityLevel();
        final int count = ScanManager.getInstance().getProblemCount();
        if (securityLevel == VirusEntity.SecurityLevel.DANGER) {
            // Only counts above 1 use the plural text, so 0 and 1 both use the singular.
            if (count > 1) {
                return "" + count + " " + getString(R.string.message_problems);
            } else {
                return "" + count + " " + getString(R.string.message_problem);
            }
        } else if (securityLevel == VirusEntity.SecurityLevel.RISK) {
            final long lastScanTime = Preferences.getInstance().getLong("LAST_SCAN_TIME", 0L);//获取上次扫描的时间
            if (lastScanTime == 0) {
                return getString(R.string.message_never);
            }

            final long now = System.currentTimeMillis();
            long duration = now - lastScanTime;

            if (duration >= 24 * 60 * 60 * 1000) {
                return getString(R.string.message_day);
            } else if (duration >= 12 * 60 * 60 * 1000) {
                return getString(R.string.message_tiem_12);
            } else if (count > 1)
                return "" + count + " " + getString(R.string.message_problems);
            else {
                return "" + count + " " + getString(R.string.message_problem);
            }
        } else if (securityLevel == VirusEntity.SecurityLevel.SAFETY) {
            return getString(R.string.message_protected);
        } else {
            return getString(R.string.message_protected);
        }
    }

    /**
     * Hides the scanning overlay, then refreshes the toolbar from stored state. It marks the scan
     * finished in ScanManager, stops every looping animator and closes the activity.
     */
    public void finishAndExit() {
        toolbar.setNavigationIcon(null);
        finishing = false;
        AnimUtils.sequence(
                AnimUtils.visibilityAction(View.INVISIBLE, scanTopLayout, scanContainer),
                AnimUtils.action(new Runnable() {
                    @Override
                    public void run() {
                        refreshSecurityStatus();
                        onScanCompleted();
                    }
                }))
                .start();
        ScanManager.getInstance().setScanFinished(true);
        onScanCompleted();
        AnimUtils.cancel(virusAnimator, privacyAnimator, garbageAnimator, swipeAnimator);
        finish();
    }

    /**
     * The order matters: views must be bound before the animators are built. The animators must
     * exist before the scan callbacks can start them, and the first refresh sets the starting
     * colour without animation.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        bindViews();
        startAnimations();
        refreshSecurityStatus();
        startScan();
    }

    @Override
    public void onClick(View v){

    }

    /**
     * Scan callbacks from ScanManager. Each stage finish records statistics, updates the text and
     * toolbar, and animates its panel. At the end of that animation it chains to the next stage,
     * from virus to privacy to junk.
     */
    private final IProcessStateChange stateListener = new IProcessStateChange() {

        // Plays the stage result: hides the stage icon, then fades in the result texts
        Animator createStageAnimator(final ViewGroup rootPanel, final ViewGroup page, final ImageView stageImage, final TextView countText, final TextView unitText, final Runnable onStart, final Runnable onEnd) {
            // Null views are skipped, so stages without a unit label fade in only their count.
            ArrayList<TextView> textList = new ArrayList<>();
            if (countText != null) {
                textList.add(countText);
            }
            if (unitText != null) {
                textList.add(unitText);
            }
            final TextView[] textViews = textList.toArray(new TextView[textList.size()]);
            return AnimUtils.sequence(
                    AnimUtils.action(new Runnable() {
                        @Override
                        public void run() {
                            // Runs first so the count text and toolbar are updated before the
                            // texts become visible.
                            if (onStart != null) {
                                onStart.run();
                            }
                            page.setBackgroundResource(R.drawable.bg_scan_bottom_alpha);
                            rootPanel.setAlpha(1.0f);
                        }
                    }),
                    AnimUtils.scaleTo(1, 0.0f, stageImage),
                    AnimUtils.together(
                            AnimUtils.scaleValues(400, new float[]{1.0f, 1.3f, 0.4f}, stageImage),
                            AnimUtils.alphaFromTo(400, 1.0f, 0.0f, stageImage)
                    ),
                    AnimUtils.showAction(textViews),
                    AnimUtils.alphaFromTo(400, 0.0f, 1.0f, textViews),
                    AnimUtils.action(new Runnable() {
                        @Override
                        public void run() {
                            // Runs after the texts fade in; callers use it to play the next stage
                            // in or to close the scan.
                            if (onEnd != null) {
                                onEnd.run();
                            }
                        }
                    }));
        }

        @Override
        public void onScanStart() {
            updateScanResult(Constant.ScanType.VIRUS, true);
        }

        @Override
        public void onProgress(float progress) {
            // The float progress is truncated, so 42.7 shows as "42".
            progressText.setText("" + (int) progress);
        }

        @Override
        public void onMessage(String msg) {
        }

        @Override
        public void onSecurityLevelChange(VirusEntity.SecurityLevel oldLevel, VirusEntity.SecurityLevel newLevel) {

        }

        @Override
        public void onStageChange(IProcessStateChange.StageType stageType) {
            switch (stageType) {
                case START_VIRUSES:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            playStageIn(virusRootLayout, virusLayout, scanningStage, R.drawable.icon_virus, virusAnimator);
                        }
                    });
                    break;
            }

        }

        @Override
        public void onPrivacyScanFinish(final int count) {
            scanInfo.setBrowserSize(ScanManager.getInstance().getBrowsingHistory().size());
            scanInfo.setSearchSize(ScanManager.getInstance().getSearchHistoryList().size());
            scanInfo.setShearPlateSize(ScanManager.getInstance().getShearPlateSize());
            messageText.setText(R.string.message_scanning_junk);
            // Stops the earlier shakes so only the next stage's icon moves once junk scanning
            // starts.
            AnimUtils.cancel(virusAnimator, privacyAnimator);
            createStageAnimator(privacyRootLayout, privacyLayout, privacyImage, privacyCountText, null, new Runnable() {
                @Override
                public void run() {
                    privacyCountText.setText("" + count);
                    updateScanResult(Constant.ScanType.PRIVATE, true);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    playStageIn(garbageRootLayout, garbageLayout, scanningStage, R.drawable.icon_garbage, garbageAnimator);
                }
            }).start();
        }

        // Brings a stage to the front: the panel goes to full alpha and the central image slides
        // up and fades out over 200 ms. Its drawable is swapped, then it slides back up from below
        // and fades in. The distance is a quarter of the progress height dimension; for 200 px,
        // the exit runs 0 to -50 and the entry 50 to 0. The shake animator starts at once,
        // alongside the slide.
        final void playStageIn(final ViewGroup rootPanel, final ViewGroup page, final ImageView newImage, final int drawable, final Animator leftAnimator) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                rootPanel.setAlpha(1.0f);
            }
            int distance = getResources().getDimensionPixelOffset(R.dimen.main_img_progress_height) / 4;
            page.setBackgroundResource(R.drawable.bg_scan_bottom);
            AnimUtils.sequence(
                    AnimUtils.together(
                            AnimUtils.alphaTo(200, 0.0f, newImage),
                            AnimUtils.translationYFromTo(200, 0, -distance, newImage)
                    ),
                    AnimUtils.action(new Runnable() {
                        @Override
                        public void run() {
                            newImage.setImageResource(drawable);

                        }
                    }),
                    AnimUtils.together(
                            AnimUtils.alphaTo(200, 1.0f, newImage),
                            AnimUtils.translationYFromTo(200, distance, 0, newImage)
                    )).start();
            if (leftAnimator != null) {
                leftAnimator.start();
            }
        }

        @Override
        public void onVirusScanFinish(Map<String, AppInfo> virusMap, Map<String, AppInfo> riskMap, long scanComplete) {
            // The virus and risk sizes count apps only; the displayed count below also adds
            // infected files.
            scanInfo.setVirusSize(virusMap.size());
            scanInfo.setRiskSize(riskMap.size());
            List<String> virusMd5List = new ArrayList<String>();
            List<String> virusPgList = new ArrayList<String>();
            List<String> riskNameList = new ArrayList<String>();
            List<String> riskPgList = new ArrayList<String>();
            // Map keys go into the MD5 list and values' package names into the package list.
            Iterator<String> md5Iterator = virusMap.keySet().iterator();
            while (md5Iterator.hasNext()) {
                virusMd5List.add(md5Iterator.next());
            }
            Iterator<AppInfo> virusIterator = virusMap.values().iterator();
            while (virusIterator.hasNext()) {
                virusPgList.add(virusIterator.next().getPackageName());
            }
            // Risk entries yield both package and app name per entry, so those two lists stay
            // index-aligned.
            Iterator<Map.Entry<String, AppInfo>> riskIterator = riskMap.entrySet().iterator();
            while (riskIterator.hasNext()) {
                Map.Entry<String, AppInfo> entry = riskIterator.next();
                riskPgList.add(entry.getValue().getPackageName());
                riskNameList.add(entry.getValue().getAppName());
            }

            scanInfo.setRiskNameList(riskNameList);
            scanInfo.setRiskPgList(riskPgList);
            scanInfo.setVirusMD5List(virusMd5List);
            scanInfo.setVirusPgList(virusPgList);
            messageText.setText(R.string.message_scanning_privacy);
            AnimUtils.cancel(virusAnimator);
            // Captured before the animation so the onStart Runnable shows the same total that
            // updateScanResult uses.
            final int count = virusMap.size() + ScanManager.getInstance().getVirusFileCount();
            createStageAnimator(virusRootLayout, virusLayout, virusImage, virusCountText, null, new Runnable() {
                @Override
                public void run() {
                    virusCountText.setText("" + count);
                    updateScanResult(Constant.ScanType.VIRUS, true);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    playStageIn(privacyRootLayout, privacyLayout, scanningStage, R.drawable.icon_private, privacyAnimator);
                }
            }).start();

        }

        @Override
        public void onGarbageScanFinish(final long size) {
            Preferences.getInstance().setFirstScan(false);
            firstScan = false;
            // 第一次扫描已经完成
            Preferences.getInstance().putLong("LAST_SCAN_TIME", System.currentTimeMillis());
            scanInfo.setGarbageSize(ScanManager.getInstance().getGarbageSize());
            // Duration in milliseconds since startScan, stored as a string.
            scanInfo.setScanTime("" + (System.currentTimeMillis() - startTime));
            // The end type is "2" when ScanManager reports the scan stopped, otherwise "1".
            scanInfo.setOverType(ScanManager.getInstance().isScanStopped() ? "2" : "1");
            String json = new Gson().toJson(scanInfo);
            StatsLogger.logScanResult(json);
            AnimUtils.cancel(virusAnimator, privacyAnimator, garbageAnimator);
            createStageAnimator(garbageRootLayout, garbageLayout, garbageImage, garbageCountText, unitText, new Runnable() {
                @Override
                public void run() {
                    // The size is split into a number and a unit shown in separate views.
                    garbageCountText.setText("" + ShareHelper.formatSizeNumber(size));
                    unitText.setText(ShareHelper.formatSizeUnit(size));
                    updateScanResult(Constant.ScanType.GARBAGE, true);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    AnimUtils.cancel(swipeAnimator);
                    // If the overlay was already hidden, the closing animation is skipped, so
                    // neither the result screen nor finishAndExit runs from here.
                    if (isScanLayerVisible()) {
                        // The sweep spins and fades over 400 ms while the ring pulses its alpha
                        // through 0, 1, 0.8 and 0. At the same time it grows from 1 to 5 times its
                        // size over 600 ms, accelerating.
                        Animator anim = AnimUtils.together(
                                AnimUtils.rotationValues(400, new float[]{360, 360}, scanningSwipe),
                                AnimUtils.alphaTo(400, 0.0f, scanningSwipe),
                                AnimUtils.alphaValues(600, new float[]{0, 1, 0.8f, 0}, scanningRing),
                                AnimUtils.withInterpolator(AnimUtils.scaleValues(600, new float[]{1, 5}, scanningRing), new AccelerateInterpolator(1.5f)));
                        anim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                openScanResult();
                                // Posted through the handler so the one-second delayed finish is
                                // dropped by onDestroy if the activity is destroyed first.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finishAndExit();
                                    }
                                },1000);
                            }
                        });
                        anim.start();
                    }
                }
            }).start();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        logger.debug("onDestroy");
        // Removes every pending Runnable and message, including the delayed finishAndExit and any
        // queued stage intro.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        // Stops the infinite animators so they no longer update views of a destroyed activity.
        AnimUtils.cancel(swipeAnimator, virusAnimator, privacyAnimator, garbageAnimator);

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// Back
                if (isScanLayerVisible()) {
                    showExitDialog();
                    return true;
                }
                break;
            default:
                break;
        }
        // Back shows the exit dialog while the scan layer is visible; otherwise it, like every
        // other key, goes on to the system.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Every level takes the same branch. The first call sets the colour directly and calls
     * onScanCompleted. Later calls animate an ARGB blend from the old to the new colour over 1000
     * ms, but only if the colours differ. For example, SAFETY to DANGER fades blue to red, while
     * SAFETY to OPTIMIZABLE does nothing.
     */
    public void onLevelChanged(VirusEntity.SecurityLevel oldLevel, VirusEntity.SecurityLevel newLevel) {
        int prevColor = getLevelColor(oldLevel);
        int newColor = getLevelColor(newLevel);
        int icon = getLevelIcon(newLevel);
        logger.debug("changeTheme from:" + Integer.toHexString(prevColor) + " to:" + Integer.toHexString(newColor));
        logScanColor(newColor);
        switch (newLevel) {
            case DANGER:
            default:
                if (firstRun) {
                    firstRun = false;
                    onScanCompleted();
                    setScanningColor(newColor);
                } else {
                    if (prevColor != newColor) {
                        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), prevColor, newColor);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(final ValueAnimator animation) {
                                setScanningColor((Integer) animation.getAnimatedValue());
                            }
                        });
                        animator.setDuration(1000);
                        animator.start();
                    }
                }
                break;
        }
    }

    /**
     * 打开扫描结果界面
     */
    private void openScanResult() {
        // Dismisses a dialog the user may have left open so it does not remain on the closing
        // screen.
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        Intent intent = new Intent(ScanActivity.this, ScanResultActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.SECURITY_SCAN);
        // A source of -1 means none was known, so the home source is used.
        if (processTypeSource == -1) {//获取不到来源就设为主页的
            processTypeSource = Constant.ProcessKey.ProcessTypeFromSource.fromhome;
        }
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, processTypeSource);
        ScanActivity.this.startActivity(intent);
        // Zero for both resources turns off the transition animation.
        ScanActivity.this.overridePendingTransition(0, 0);
    }

    /**
     * By greenrobot EventBus naming, this runs on the main thread when a
     * ScanResultEvent.HandleDatas is posted, and it rebuilds the toolbar from current state.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(ScanResultEvent.HandleDatas data) {
        refreshSecurityStatus();
    }
}
