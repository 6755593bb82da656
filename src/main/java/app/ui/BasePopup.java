/*
 * Base for popups shown through a queue: enqueue wraps the popup in a NotifyPopup or FullPopup
 * chosen from its showInfo style and hands that wrapper to the PopupQueue singleton, while
 * createView builds the view for display. Subclasses supply the layout in inflateView, the
 * showInfo in initStyle and extra binding in bindViews. createView runs these in that order, so
 * rootView and showInfo exist before the shared buttons, content view and ad container are looked
 * up.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.op.max.booster.R;

import dr.security.drlibrary.push.model.notify.BaseShow;

public abstract class BasePopup extends BaseShow {

    Context context;
    LayoutInflater inflater;
    View rootView;
    Button cancelButton;
    Button okButton;
    View contentView;
    View rootLayout;
    ViewGroup adContainer;

    public BasePopup(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    // Wraps this popup in a notification-style or full-screen popup before queueing it
    @Override
    public boolean enqueue(Context context) {

        // initStyle is what fills showInfo, so a subclass must assign it there or reading style
        // below fails; calling it here lets a popup be queued before its view has been created.
        if (showInfo == null) {
            initStyle();
        }
        if (this.showInfo.style == BaseShow.FakeStyle.NOTIFY) {
            NotifyPopup popupShow = new NotifyPopup(context, this);
            PopupQueue.getInstance(context).add(popupShow);
        } else {
            FullPopup popupShow = new FullPopup(context, this);
            PopupQueue.getInstance(context).add(popupShow);

        }
        return true;
    }

    @Override
    public boolean removeFromQueue(Context context) {
        PopupQueue.getInstance(context).remove(this);
        return true;
    }

    public void onShown() {

    }


    public void onDismiss() {


    }


    public abstract String getPopupName();

    /**
     * Subclasses must assign rootView here, because bindViews reads it straight after in
     * createView.
     */
    void inflateView() {
    }

    void bindViews() {
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        okButton = (Button) rootView.findViewById(R.id.btn_ok);
        contentView = rootView.findViewById(R.id.content_view);
        rootLayout = rootView.findViewById(R.id.root);
        adContainer = (ViewGroup) rootView.findViewById(R.id.ad_layout);

    }

    public View getCancelButton() {
        return cancelButton;
    }

    public View getOkButton() {
        return okButton;
    }

    public View getContentView() {
        return contentView;
    }

    public View createView() {
        inflateView();
        initStyle();
        bindViews();
        return rootView;
    }

    public void initStyle() {

    }

    protected void loadAd() {
        // Ad size in dp with a 320:250 ratio; if the converted screen width is 300, adWidth is 260
        // and adHeight is 260*250/320 = 203 after integer division.
        int adWidth = ScreenUtil.pxToDp(ScreenUtil.getScreenWidth()) - 40;
        int adHeight = adWidth * 250 / 320;
        // Hides the ad slot on failure and shows it once loaded; adContainer is only set by
        // bindViews, so loadAd must run after it.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailed(Object item, int errCode, String errMsg, Object extra) {
                super.onAdFailed((AdItem) item, errCode, errMsg, extra);
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Object item) {
                super.onAdLoaded((AdItem) item);
                adContainer.setVisibility(View.VISIBLE);
            }
        };
        AdManager.getInstance().showAd("noti_popup", adContainer, R.layout.pop_ad_layout, adWidth, adHeight, adListener, true);
    }
}
