/*
 * Runs a CPU-cooling screen in three stages: a scan animation, a list of running processes, and a
 * timed kill sequence that hands off to ResultSafetyActivity. onCreate binds the views, then
 * startScanAnimation starts the sweeping scanView animation and hands startScan to TaskRunner. The
 * sweep drives the battery ClipDrawable and the dot text. startScan reads the temperature, builds
 * processList and posts a delayed runnable on the shared handler that ends the scan, showing the
 * list or going straight to the result page when it is empty. The clean button steps coolRunnable
 * through the list, while back or a menu item cancels the task and leaves.
 */
package com.op.max.booster.at.act;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;
import com.anti.security.event.ScanResultEvent;
import com.anti.security.mgr.ScanManager;
import com.facebook.rebound.SpringSystem;
import com.op.max.booster.R;
import com.op.max.booster.at.v.ProgressButton;

import java.util.ArrayList;
import java.util.List;

import app.ui.AdManager;
import app.ui.BaseActivity;
import app.ui.Analytics;
import app.ui.CpuTemperature;
import app.ui.Preferences;
import app.ui.ProcessInfo;
import app.ui.ListItemAnimator;
import app.ui.ProcessKiller;
import app.ui.ProcessListAdapter;
import app.ui.ProcessManager;
import app.ui.ResourceManager;
import app.ui.RandomUtil;
import app.ui.ScanTask;
import app.ui.ShareHelper;
import app.ui.TaskRunner;
import app.ui.Tracker;

import de.greenrobot.event.EventBus;
import org.dragonboy.alog.ALog;

public class CpuCoolActivity extends BaseActivity implements View.OnClickListener {

	// scan highlight animation
	ObjectAnimator scanAnimator;

	/**
	 * Time of the last handled clean-button press; onClick ignores presses within 2000 ms of it.
	 */
	long lastClickTime = 0;
	/**
	 * Extra travel in pixels added at each end of the sweep; loadDimens sets it back to 50 on
	 * every scan.
	 */
	float scanOffset = 50;

	private ImageView batteryBackground = null;
	private View scanView = null;

	private View barView;
	private View recyclerContainer;
	private View headView;
	private View resultView;
	private View cleanButtonView;

	private Toolbar scanToolbar;

	SpringSystem springSystem = SpringSystem.create();

	private ScanTask scanTask = null;

	private TextView dotText;
	private TextView temperatureText;
	private TextView unitText;
	private TextView scanResultTips;

	private ProcessListAdapter adapter;

	private int temperature;
	private List<AppEntity.ProcessInfoWrapper> processList;

	/**
	 * True from the scan animation's start until the delayed end-of-scan runnable runs;
	 * dotRunnable keeps re-posting itself only while it is set.
	 */
	private boolean scanning = false;
	private int dotIndex = 1;// 点点点的序号
	private boolean coolingStarted = false;

	Integer startColor;
	Integer endColor;

	/**
	 * Drawable of batteryBackground; the sweep sets its level in the 0..10000 scale that
	 * ClipDrawable uses.
	 */
	private ClipDrawable clipDrawable;
	private ProgressButton cleanButton;
	private View titleLine;
	private View dialogView1;
	private View dialogView2;
	private View scanMainResult;

	private View scanAniView;

	private RecyclerView recycler;

	/**
	 * Must run after setContentView, because every lookup here reads the inflated
	 * activity_cpu_cool layout; the clean button area and the result tips start hidden until the
	 * scan result is shown.
	 */
	private void initViews() {
		cancelled = false;
		barView = findViewById(R.id.bar);
		scanToolbar = (Toolbar) findViewById(R.id.battery_scan_toolbar);
		scanToolbar.setTitle("");
		headView = findViewById(R.id.rl_head);
		setSupportActionBar(scanToolbar);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tracker.trackClick();
				resetView();
				goBack();
			}
		});
		dotText = (TextView) findViewById(R.id.battery_dot);
		scanResultTips = (TextView) findViewById(R.id.tv_scan_result_tips);

		temperatureText = (TextView) findViewById(R.id.tv_temprature);
		unitText = (TextView) findViewById(R.id.tv_unit);
		recycler = (RecyclerView) findViewById(R.id.recycler_scan_cpu);
		recyclerContainer = findViewById(R.id.view_recycler);
		cleanButton = (ProgressButton) findViewById(R.id.clean_btn);
		cleanButton.setBtnTitle(getResources().getString(R.string.do_cool_down));
		cleanButtonView = findViewById(R.id.clean_btn_view);
		batteryBackground = (ImageView) findViewById(R.id.battery_bg);
		clipDrawable = (ClipDrawable) batteryBackground.getDrawable();
		scanMainResult = findViewById(R.id.scan_main_result);
		titleLine = findViewById(R.id.title_line);
		scanAniView = findViewById(R.id.scan_ani_view);
		cleanButton.setOnClickListener(this);

		cleanButtonView.setVisibility(View.GONE);
		resultView = findViewById(R.id.rl_result);
		scanResultTips.setVisibility(View.INVISIBLE);

		scanView = findViewById(R.id.battery_scan);
		dialogView1 = findViewById(R.id.battery_dialog_view_1);
		dialogView2 = findViewById(R.id.battery_dialog_view_2);
	}

	/**
	 * Shared by the scan, dot, result and cooling runnables; onDestroy clears all of its pending
	 * callbacks.
	 */
	final Handler handler = new Handler();

	/**
	 * Runs through TaskRunner from startScanAnimation. It picks a display temperature, builds
	 * processList from the running processes not protected by ProcessKiller, binds it to the
	 * recycler, and schedules the end of the scan on handler.
	 */
	private void startScan() {
		ScanManager.getInstance().setScanType(AppEntity.ProcessType.CPU_COOLER);
		final long scanStartTime = System.currentTimeMillis();

		// current scan is first time or not
		if (Preferences.getInstance().getBoolean("cpu_fist_scan", true)) {
			Analytics.get().setProperty("cpu_fist_scan", "1");
		} else {
			Analytics.get().setProperty("cpu_fist_scan", "0");
		}
		Preferences.getInstance().putBoolean("cpu_fist_scan", false);

		Analytics.get().setProperty("app_scan_action", "app_scan_cpu");
		long listStartTime = System.currentTimeMillis();

		scanning = true;
		temperature = CpuTemperature.read();
		// Readings of 50 or less are replaced with a value from RandomUtil.nextInt(50, 60), so the
		// screen never shows a cool CPU.
		if (temperature <= 50) {
			temperature = RandomUtil.nextInt(50, 60);
		}
		List<ProcessInfo> processInfos = ProcessManager.getProcesses(this);
		List<AppEntity.ProcessInfoWrapper> tmpList = new ArrayList<>();

		int k = processInfos.size();
		for (int j = 0; j < k; j++) {
			AppEntity.ProcessInfoWrapper wrapper = new AppEntity.ProcessInfoWrapper();
			ProcessInfo processInfo = processInfos.get(j);
			wrapper.processInfo = processInfo;
			wrapper.appIcon = ShareHelper.getAppIcon(this, processInfo.getPackageName());
			// Duplicates, as judged by the wrapper's equals, are dropped along with protected
			// packages.
			if (!tmpList.contains(wrapper) && !ProcessKiller.isProtected(processInfo.getPackageName())) {
				tmpList.add(wrapper);
			}
		}

		// The second pass runs only when fewer than three wrappers were kept; it applies the same
		// filter and stops as soon as the list holds three.
		if (tmpList.size() < 3) {
			for (int j = 0; j < k; j++) {
				ProcessInfo processInfo = processInfos.get(j);

				AppEntity.ProcessInfoWrapper wrapper = new AppEntity.ProcessInfoWrapper();
				wrapper.processInfo = processInfo;

				wrapper.appIcon = ShareHelper.getAppIcon(this, processInfo.getPackageName());
				if (!tmpList.contains(wrapper) && !ProcessKiller.isProtected(processInfo.getPackageName())) {
					tmpList.add(wrapper);
				}
				if (tmpList.size() == 3) {
					break;
				}
			}
		}

		// processList is reused across scans and cleared before refilling, so the adapter gets
		// this scan's entries only.
		if (processList != null) {
			processList.clear();
		} else {
			processList = new ArrayList<>();
		}
		processList.addAll(tmpList);
		adapter = new ProcessListAdapter(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recycler.setLayoutManager(layoutManager);
		recycler.setAdapter(adapter);
		adapter.setData(processList);
		recycler.setItemAnimator(new ListItemAnimator());

		long elapsed = System.currentTimeMillis() - listStartTime;
		// The scan lasts whatever is left of 3000 ms after building the list, but never less than
		// 2000 ms: elapsed 400 gives 2600, elapsed 1500 gives 1500, which is raised to 2000.
		long delay = 3000 - elapsed;
		delay = delay < 2000 ? 2000 : delay;
		handler.post(new Runnable() {

			@Override
			public void run() {

				startColor = getResources().getColor(R.color.blue_main);
				endColor = getResources().getColor(R.color.blue_main);

				// The start colour is blue; the end colour is red above 50 degrees and yellow
				// otherwise, and animateColors fades the header towards it.
				if (temperature > 50) {
					endColor = getResources().getColor(R.color.red_main);
				} else {
					endColor = getResources().getColor(R.color.yellow_main);
				}
				animateColors(startColor, endColor);
			}
		});
		elapsed = System.currentTimeMillis() - scanStartTime;
		Analytics.get().logEvent("app_scaned_cpu_time", elapsed + "");
		Analytics.get().logEvent("app_scaned_cpu_app_num", processList.size() + "");

		// Ends the scan after the delay. It acts only while scanAnimator is still running (11
		// passes of 1500 ms, about 16.5 s), cancels it, shows the temperature in the unit
		// ScanManager converts to, and picks the list view or the result page.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				scanning = false;
				temperatureText.setText(ScanManager.getInstance().convertTemperature(temperature) + "");
				ALog.d("BaseActivity", 2, "temprature:" + temperature + "  " + ScanManager.getInstance().convertTemperature(temperature));
				unitText.setText(ScanManager.getInstance().getTemperatureUnit());

				if (scanAnimator != null && scanAnimator.isRunning()) {
					scanAnimator.cancel();

					if (processList.size() > 0) {
						showScanResult();
					} else {
						// jump to cpu cooled finish page directly.
						gotoResultPage();
					}
				}
			}
		}, delay);

	}

	/**
	 * Fades scanAniView and barView together over 1000 ms using ArgbEvaluator, so the two
	 * backgrounds match at every frame.
	 */
	private void animateColors(final int startColor, final int endColor) {
		final ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
		// The fade only runs when the two colours differ.
		if (startColor != endColor) {
			colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(final ValueAnimator animator) {
					final int value = (Integer) animator.getAnimatedValue();
					scanAniView.setBackgroundColor(value);
					barView.setBackgroundColor(value);
				}
			});
			colorAnimator.setDuration(1000);
			colorAnimator.start();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Saves the moment of the cooling under "CPU_COOLER_LAST_TIME" before starting the kill
	 * sequence.
	 */
	private void recordLastCoolTime() {
		Preferences.getInstance().putLong("CPU_COOLER_LAST_TIME", System.currentTimeMillis());
		startCooling();
	}

	private void resetView() {
	}

	/**
	 * The sweep animation starts right away while startScan is queued under the task name "cooler
	 * cpu"; cancelCooling cancels by that same name, so the two strings must match.
	 */
	private void startScanAnimation() {
		startTranslationAnimation();
		String taskName = "cooler cpu";
		TaskRunner.get(taskName).execute(new Runnable() {

			@Override
			public void run() {

				startScan();
			}
		});

	}

	private float headHeight = 0;
	private float footHeight = 0;
	private float scanRange = 0;
	private float scanHeight = 0;
	private float itemMargin = 0;
	private float aniHeight = 0;

	/**
	 * Reads the scan layout sizes in pixels. scanRange is the sweep height: with aniHeight 600,
	 * head 100 and foot 150 it is 600 - 100 - 150 - 100 = 250.
	 */
	private void loadDimens() {

		aniHeight = getResources().getDimension(R.dimen.cpu_cool_scan_ani_height);// 动画高度
		scanHeight = getResources().getDimension(R.dimen.cpu_cool_scan_scan_height);// 扫描高度
		headHeight = getResources().getDimension(R.dimen.cpu_cool_scan_head);// 顶部区域高度
		footHeight = getResources().getDimension(R.dimen.cpu_cool_scan_foot);// 底部区域高度
		itemMargin = getResources().getDimension(R.dimen.safe_last_item_margin);// margin

		scanRange = aniHeight - headHeight - footHeight - 100;

		scanOffset = 50;

	}

	/**
	 * Last mapped sweep position and its direction (0 rising, 1 falling), updated on every
	 * animation frame.
	 */
	private float lastValue = 0;
	private int direction = 0;

	private void startTranslationAnimation() {

		loadDimens();
		float startY = 0;
		// Full travel is scanRange plus the offset at both ends plus two item margins; the view
		// moves up to one margin beyond that and back.
		float rangeY = (scanRange + scanOffset * 2) + 2 * itemMargin;
		float endY = -(rangeY + itemMargin);

		// Each pass goes 0 → endY → 0 in 1500 ms at linear speed; a repeat count of 10 gives 11
		// passes in total.
		scanAnimator = ObjectAnimator.ofFloat(scanView, "translationY", startY, endY, startY);
		scanAnimator.setRepeatCount(10);
		scanAnimator.setDuration(1500);
		scanAnimator.setInterpolator(new LinearInterpolator());
		float clearBelow = footHeight - scanHeight;
		scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				float value = (float) animation.getAnimatedValue();
				// Turns the translation into a position measured from the scan start, so early
				// frames near zero give negative values.
				value = Math.abs(value) - 2 * itemMargin - scanOffset;
				ALog.d("BaseActivity", 4, "battery value: " + value);
				if (value > lastValue) {
					direction = 0;
				} else if (value < lastValue) {
					direction = 1;
				}
				lastValue = value;
				float maxValue = rangeY + scanHeight;
				// In range, the clip level is the fraction of scanRange covered: with scanRange
				// 250, a value of 125 gives level 5000. Below footHeight - scanHeight the clip is
				// cleared to 0.
				if (startY <= value && value <= maxValue) {
					float perc = value / scanRange;
					clipDrawable.setLevel((int) (perc * 10000));
				} else {
					if (clearBelow > value) {
						clipDrawable.setLevel(0);
					}
				}

			}
		});
		scanAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				// The dots begin 400 ms after the sweep starts and then change every 300 ms
				// through dotRunnable.
				scanning = true;
				handler.postDelayed(dotRunnable, 400);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		scanAnimator.start();
	}

	/**
	 * Hides both dialog views, chooses the tip text by temperature, and slides scanMainResult up
	 * from the bottom; the view is made visible in onAnimationStart, which also starts the list
	 * and button animations.
	 */
	private void showScanResult() {
		Analytics.get().setProperty("app_scaned_cpu_finish", "");
		dialogView1.setVisibility(View.GONE);
		dialogView2.setVisibility(View.GONE);

		if (temperature >= 50) {
			scanResultTips.setText(R.string.cpu_scaned_tip);
		} else {
			scanResultTips.setText(R.string.cpu_temprature_up);
		}
		Animation bottomAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_open_from_bottom);
		bottomAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		scanMainResult.startAnimation(bottomAnimation);
		bottomAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				scanMainResult.setVisibility(View.VISIBLE);
				showScanTips();
				startResultAnimations();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				resetView();
			}
		}, 500);

	}

	/**
	 * The title line fades in over 500 ms while the list container slides up from 3.5 of its own
	 * heights below. When that slide ends, the clean button appears and slides up from 1.4 of its
	 * height in 200 ms.
	 */
	private void startResultAnimations() {
		ObjectAnimator headAnimator = ObjectAnimator.ofFloat(titleLine, "alpha", 0, 1);
		headAnimator.setDuration(500);
		headAnimator.start();
		TranslateAnimation translateAnimation1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 3.5f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		TranslateAnimation translateAnimation2 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.4f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

		TranslateAnimation translateAnimation3 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.4f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation2.setDuration(500);
		translateAnimation1.setDuration(500);
		translateAnimation3.setDuration(200);
		translateAnimation2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		translateAnimation1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				cleanButtonView.setVisibility(View.VISIBLE);
				cleanButtonView.startAnimation(translateAnimation3);
			}
		});

		recyclerContainer.startAnimation(translateAnimation1);
	}

	private void showScanTips() {

		scanResultTips.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏结果信息对话框
	 */
	private void hideDialogViews() {
		dialogView1.setVisibility(View.GONE);
		dialogView2.setVisibility(View.GONE);
	}

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		ResourceManager.getInstance().preload("result_page");
		AdManager.getInstance().loadAd("result_int", R.layout.dialog_result_ad_layout, null);
	}

	/**
	 * Index of the next processList entry that coolRunnable will handle; startCooling resets it to
	 * 0.
	 */
	int killedCount = 0;

	/**
	 * Handles one entry per tick: it kills the package if the entry is selected, removes the top
	 * adapter row, and re-posts after 320 ms. With 4 entries, ticks at 0, 320, 640 and 960 ms
	 * handle them and the tick at 1280 ms opens the result page. After more than 6 entries it
	 * stops the adapter, jumps killedCount to the end and finishes 500 ms later. A busy adapter
	 * also sends it straight to the result page.
	 */
	Runnable coolRunnable = new Runnable() {

		@Override
		public void run() {
			if (killedCount >= processList.size() || adapter.isBusy()) {
				gotoResultPage();
			} else {
				// Caps the one-by-one removal at seven rows; the rest are cleared in one go by
				// stopAll.
				if (killedCount > 6) {
					adapter.stopAll();
					killedCount = processList.size();
					handler.postDelayed(this, 500);
				} else {
					AppEntity.ProcessInfoWrapper infoWrapper = processList.get(killedCount);
					if (infoWrapper.selected) {
						ProcessInfo info = infoWrapper.processInfo;
						ProcessKiller.kill(CpuCoolActivity.this, info.getPackageName());
					}

					adapter.removeItem(0);
					killedCount++;
					// The 320 ms spacing lets each removal play through ListItemAnimator before
					// the next.
					handler.postDelayed(this, 320);
				}
			}
		}
	};

	/**
	 * Builds the result extras from processList.size(). The shown temperature is the current one
	 * minus ScanManager's drop for that count, in the display unit. The count is also saved as
	 * "IS_CPU_SCORE". It then finishes this activity with no transition animation.
	 */
	private void gotoResultPage() {
		hideDialogViews();
		// hide full screen result page
		EventBus.getDefault().post(new ScanResultEvent.HideSafeResultActivity());

		Intent intent = new Intent(CpuCoolActivity.this, ResultSafetyActivity.class);
		intent.putExtra(Constant.ProcessKey.ProcessTypeSource, processTypeSource);
		intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
		intent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, ScanManager.getInstance().convertTemperature(temperature - ScanManager.getInstance().getTemperatureDrop(processList.size())) + ScanManager.getInstance().getTemperatureUnit());
		intent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, ScanManager.getInstance().getConvertedTemperatureDrop(processList.size()) + ScanManager.getInstance().getTemperatureUnit()); // CPU降温度数
		intent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.SCANED);
		Preferences.getInstance().putInt("IS_CPU_SCORE", processList.size());
		startActivity(intent);
		new Handler().postDelayed(new Runnable() {

			public void run() {
				resetView();
			}

		}, 100);
		overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * Cancels the queued scan task, sets the cancelled flag and leaves the page; back, the action
	 * bar and menu items all come here.
	 */
	void cancelCooling() {
		String taskName = "cooler cpu";
		TaskRunner.get(taskName).cancel();

		// mark as cancelled and leave the page
		cancelled = true;
		resetCooling();
		goBack();
	}

	/**
	 * Posting with delay 0 runs the first cooling tick on handler after the current click handling
	 * returns.
	 */
	void startCooling() {
		Analytics.get().setProperty("app_scan_action", "app_cool_cpu");
		killedCount = 0;
		handler.postDelayed(coolRunnable, 0);
	}

	void resetCooling() {
		coolingStarted = false;
	}

	/**
	 * Cycles the text ".", "..", "..." and repeats while scanning stays true; once the scan ends,
	 * the next tick stops re-posting.
	 */
	Runnable dotRunnable = new Runnable() {

		@Override
		public void run() {

			if (scanning) {
				if (dotIndex == 1) {
					dotText.setText(".");
					dotIndex = 2;
				} else if (dotIndex == 2) {
					dotText.setText("..");
					dotIndex = 3;
				} else if (dotIndex == 3) {
					dotText.setText("...");
					dotIndex = 1;
				}
				handler.postDelayed(dotRunnable, 300);
			}

		}
	};

	boolean cancelled = false;

	/**
	 * Any menu item cancels the task; the property records whether the scan was still running when
	 * the user left.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 无论是手动 还是手势回退 都终止正在进行的任务
		cancelCooling();
		Analytics.get().setProperty("app_scaned_cpu_back", scanning ? "isScanning" : "normal");
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops the scan and leaves through cancelCooling; every other key goes on to the system.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				cancelCooling();
				return true;
			}
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean canSwipeBack() {
		return true;
	}

	/**
	 * initViews must run before startScanAnimation, since the sweep uses scanView, clipDrawable
	 * and dotText.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpu_cool);
		initViews();
		startScanAnimation();
		Analytics.get().logEvent("cpu_page_show ");
	}

	@Override
	public void onClick(View v) {

		// The 2000 ms debounce is measured only from handled clean-button presses, so double taps
		// cannot start two cooling sequences.
		if (System.currentTimeMillis() - lastClickTime >= 2000L) {
			switch (v.getId()) {
				case R.id.clean_btn:
					recordLastCoolTime();
					lastClickTime = System.currentTimeMillis();
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Clears the list and drops every pending handler callback, so the cooling, dot and
	 * end-of-scan runnables cannot fire after the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (scanTask != null) {
			scanTask.cancel();
		}
		if (processList != null) {
			processList.clear();
		}
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

	}
}
