/*
 * Battery-level popup: initStyle reads the current level from BatteryMonitor and builds a
 * NOTIFY-style showInfo with the percentage highlighted. bindViews fills the pop_battery layout
 * with a title made from powerText, plus the icon and content from that showInfo, then loads an
 * ad. When shown, it opens either the battery saver or a battery result screen, depending on how
 * long ago Battery_LAST_TIME was stored.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;
import com.anti.security.entity.BatteryBean;
import com.anti.security.pop.checker.BasePopChecker;
import com.op.max.booster.R;
import com.op.max.booster.at.App;
import com.op.max.booster.at.act.BatterySaverActivity;
import com.op.max.booster.at.act.ResultSafetyActivity;

import dr.security.drlibrary.push.model.notify.BaseShow;

import java.util.List;

public class BatteryPopup extends BasePopup {
    String powerText = "";
    List<BatteryBean> batteryItems;

    public BatteryPopup(Context context, String powerText, List<BatteryBean> batteryItems) {
        super(context);
        this.powerText = powerText;
        this.batteryItems = batteryItems;

    }


    @Override
    public void onShown() {
        super.onShown();

        // 3 * 60 * 1000 = 180000 ms; a missing key reads as 0, so with no stored time the saver
        // screen always opens.
        if (System.currentTimeMillis() - Preferences.getInstance().getLong("Battery_LAST_TIME", 0L) > 3 * 60 * 1000) {
            Intent intent = new Intent(context, BatterySaverActivity.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            // The context is a plain Context, and starting an activity from a non-Activity context
            // needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);

        } else {
            Intent intent = new Intent(context, ResultSafetyActivity.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            // The first two entries are sent as saved hours and minutes, so the list must hold at
            // least two elements.
            List<Integer> times = BatteryStats.getSaveTime(context);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra(Constant.ProcessKey.Battery.BatteryScanType, 0);
            intent.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, times.get(0));
            intent.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, times.get(1));
            intent.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, BatteryStats.getPhoneTimeOn(context));
            intent.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, BatteryStats.getWifiTimeOn(context));
            intent.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, BatteryStats.getVideoTimeOn(context));

            context.startActivity(intent);

        }


    }

    @Override
    public void onDismiss() {
        super.onDismiss();

    }

    @Override
    public String getPopupName() {
        return BasePopChecker.PopNames.BATTERY;
    }

    @Override
    void inflateView() {
        super.inflateView();
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_battery, null);
    }

    @Override
    void bindViews() {
        super.bindViews();

        // TextUtils.isEmpty also covers null, so replace never gets a null replacement; an empty
        // powerText yields "Power is only  left!" with two spaces.
        if (TextUtils.isEmpty(powerText)) {
            powerText = "";
        }
        // With powerText "20%" the title reads "Power is only 20% left!".
        String title = "Power is only ###" + " left!";
        title = title.replace("###", powerText);
        ImageView iconIV = (ImageView) rootView.findViewById(R.id.iv_title);

        // showInfo was built by initStyle, which createView runs before bindViews.
        iconIV.setImageResource(showInfo.iconRes);

        TextView titleTV = (TextView) rootView.findViewById(R.id.tv_title);
        titleTV.setText(title);
        TextView contentTV = (TextView) rootView.findViewById(R.id.tv_content);
        contentTV.setText(showInfo.content);


        cancelButton.setText(R.string.not_now);
        okButton.setText(R.string.booster);


        // adContainer was found by super.bindViews above, which loadAd depends on.
        loadAd();
    }

    @Override
    public View createView() {
        super.createView();
        return rootView;
    }

    @Override
    public void initStyle() {
        BatteryMonitor monitor = BatteryMonitor.getInstance(App.getContext());
        // The level is multiplied by 100 and truncated to an int below, so a level of 0.5 gives
        // "50% power left!".
        float batteryLevel = monitor.getLevel();
        // e.g. "61% power left!"
        String notiText = (int) (100 * batteryLevel) + "% power left!";

        // For "50% power left!" the first space is at index 3, so the span from 0 to 3 covers
        // exactly "50%".
        int index = notiText.indexOf(" ");
        // Colour the percentage red
        SpannableStringBuilder builder = SpanHelper.highlight(context, notiText, 0, index, context.getResources().getColor(R.color.notify_red));

        showInfo = new BaseShow.ShowInfo();
        // NOTIFY makes enqueue wrap this popup in a NotifyPopup rather than a FullPopup.
        this.showInfo.style = BaseShow.FakeStyle.NOTIFY;

        this.showInfo.title = builder;
        this.showInfo.content = "Speed up your phone now";
        this.showInfo.iconRes = R.drawable.notification_battery;
        this.showInfo.action = "CLEAN";
        // value and unit carry the same percentage split into the number and "%".
        this.showInfo.value = "" + (int) (100 * batteryLevel);
        this.showInfo.unit = "%";

    }
}
