/*
 * Drives the low-battery popup through real broadcasts. A sticky ACTION_BATTERY_CHANGED sets the
 * level and scale, ACTION_BATTERY_LOW triggers the popup, and the windows shown are read from
 * Robolectric's window manager. The tests check the popup's texts, icon, hidden ad area and
 * overlay placement. They also check what is started when it shows, that a second trigger waits
 * behind the first instead of stacking, and how the percent is rounded.
 */
package app.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.anti.security.constant.Constant.ProcessKey;
import com.anti.security.entity.AppEntity;
import com.op.max.booster.R;
import com.op.max.booster.at.act.BatterySaverActivity;
import com.op.max.booster.at.act.ResultSafetyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupBatteryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<View> lowBattery(int level, int scale) {
        // The level goes out as a sticky broadcast before the low-battery one, so any read of the
        // current battery state while the latter is handled gets these values.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        // Broadcasts are delivered on the main looper, which has to be idled before the windows
        // are read.
        shadowOf(getMainLooper()).idle();
        return windows();
    }

    private List<View> windows() {
        // Robolectric's window manager records each view added as a window, so the list holds the
        // popups now shown.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private static String text(View popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    @Test
    public void lowBatteryShowsPopupThatOpensSaver() {
        View popup = lowBattery(15, 100).get(0);
        assertEquals("Power is only 15% left!", text(popup, R.id.tv_title));
        assertEquals("Speed up your phone now", text(popup, R.id.tv_content));
        assertEquals("Not now", text(popup, R.id.btn_cancel));
        assertEquals("Booster", text(popup, R.id.btn_ok));
        ImageView icon = popup.findViewById(R.id.iv_title);
        assertEquals(R.drawable.notification_battery, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, popup.findViewById(R.id.ad_layout).getVisibility());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertEquals(Gravity.TOP, params.gravity);

        // No button is pressed before this check, so showing the popup alone has started
        // BatterySaverActivity, marked as coming from the dialog.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BatterySaverActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ProcessKey.ProcessTypeFromSource.fromDialog, started.getIntExtra(ProcessKey.ProcessTypeSource, 0));
    }

    @Test
    public void eitherButtonDismissesAndNextShows() {
        // With a battery clean stamped as just now, the same trigger starts ResultSafetyActivity
        // with battery figures instead of the saver.
        Preferences.getInstance().putLong("Battery_LAST_TIME", System.currentTimeMillis());
        View first = lowBattery(15, 100).get(0);
        // A second trigger while the first popup is up still leaves a single window, so the new
        // popup waits in the queue.
        assertEquals(1, lowBattery(15, 100).size());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultSafetyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.BATTERY, started.getIntExtra(ProcessKey.ProcessType, 0));
        // These are the figures expected for level 15 of 100 with the clean stamped just now.
        // ResultSafetyActivity reads them in this order.
        assertEquals(0, started.getIntExtra(ProcessKey.Battery.SaveTimeHour, -1));
        assertEquals(18, started.getIntExtra(ProcessKey.Battery.SaveTimeMinute, -1));
        assertEquals(180, started.getIntExtra(ProcessKey.Battery.PhoneTimeOn, -1));
        assertEquals(90, started.getIntExtra(ProcessKey.Battery.WifiTimeOn, -1));
        assertEquals(72, started.getIntExtra(ProcessKey.Battery.VidioTimeOn, -1));

        // Cancelling the first popup brings up the queued one as a new view rather than reusing
        // the first, and exactly one window stays shown.
        first.findViewById(R.id.btn_cancel).performClick();
        View second = windows().get(0);
        assertNotSame(first, second);
        assertEquals(1, windows().size());
        // The ok button dismisses as well. With the queue drained no window remains, and a fresh
        // trigger shows a popup again.
        second.findViewById(R.id.btn_ok).performClick();
        assertTrue(windows().isEmpty());
        assertEquals(1, lowBattery(15, 100).size());
    }

    @Test
    public void titleShowsTruncatedPercentage() {
        // The percent is level over scale as a whole number, rounded down. 123/200 is 61.5 and
        // shows 61, 1/3 shows 33, and both ends, 100 and 0, are covered.
        int[][] levels = {{123, 200}, {1, 3}, {100, 100}, {0, 100}};
        String[] percents = {"61%", "33%", "100%", "0%"};
        for (int i = 0; i < levels.length; i++) {
            View popup = lowBattery(levels[i][0], levels[i][1]).get(0);
            assertEquals("Power is only " + percents[i] + " left!", text(popup, R.id.tv_title));
            // Each popup is cancelled so that the next trigger shows its own window at index 0
            // instead of queueing.
            popup.findViewById(R.id.btn_cancel).performClick();
        }
    }
}
