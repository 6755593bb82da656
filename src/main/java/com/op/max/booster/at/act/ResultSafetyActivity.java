/*
 * Builds one result line from the starting intent and shows it. The activity stays registered on
 * the event bus so that a HideSafeResultActivity event can close it. The intent's ProcessType
 * picks which string resource is filled and which extras feed it. Each extra is read through
 * extra(), which turns whatever is stored under its key into text. Registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.op.max.booster.at.act;

import android.os.Bundle;
import android.widget.TextView;

import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;
import com.anti.security.event.ScanResultEvent;
import com.op.max.booster.R;

import app.ui.BaseActivity;
import de.greenrobot.event.EventBus;

/** Shows the figures a finished feature hands it, by Constant.ProcessKey.ProcessType. */
public class ResultSafetyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_safety);
        ((TextView) findViewById(R.id.tv_result)).setText(getResultText());
        EventBus.getDefault().register(this);
    }

    private String getResultText() {
        // A missing ProcessType reads as 0, which falls to the default and leaves the result line
        // empty unless one of the case constants is 0.
        switch (getIntent().getIntExtra(Constant.ProcessKey.ProcessType, 0)) {
            case AppEntity.ProcessType.CLEAN:
                return getString(R.string.result_clean, extra(Constant.ProcessKey.Booster.CleanSpace));
            case AppEntity.ProcessType.PHONE_BOOST:
                return getString(R.string.result_boost, extra(Constant.ProcessKey.PhoneBoost.CleanSpace),
                        extra(Constant.ProcessKey.PhoneBoost.UseMemory));
            case AppEntity.ProcessType.BATTERY:
                // The battery line takes five figures in this order: saved hours, saved minutes,
                // then the phone, wifi and video times.
                return getString(R.string.result_battery, extra(Constant.ProcessKey.Battery.SaveTimeHour),
                        extra(Constant.ProcessKey.Battery.SaveTimeMinute), extra(Constant.ProcessKey.Battery.PhoneTimeOn),
                        extra(Constant.ProcessKey.Battery.WifiTimeOn), extra(Constant.ProcessKey.Battery.VidioTimeOn));
            case AppEntity.ProcessType.CPU_COOLER:
                return getString(R.string.result_cpu, extra(Constant.ProcessKey.CpuClean.CPUTempRature),
                        extra(Constant.ProcessKey.CpuClean.CPUDropedTempRature));
            case AppEntity.ProcessType.NOTIFICATION_CLEANER:
                return getString(R.string.result_notification, extra(Constant.ProcessKey.NotificationCleaner.ClearedCount));
            default:
                return "";
        }
    }

    /** Callers hand the same figure as an int or as a String, so it is read as whatever it is. */
    private String extra(String key) {
        // The raw Object goes to String.valueOf(Object), so an int and a String both print as
        // written, and a key that is absent prints as the text "null".
        return String.valueOf(getIntent().getExtras().get(key));
    }

    /**
     * EventBus calls this on the main thread for each posted HideSafeResultActivity, which lets
     * other screens close this result page.
     */
    public void onEventMainThread(ScanResultEvent.HideSafeResultActivity event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops the bus from delivering to this activity once it is
        // destroyed and from keeping a reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
