/*
 * Inflates the sidebar layout and fills its list with one text row per NavigateItemType, in enum
 * order, each tagged with its type. Taps send that tag to the MainController given through
 * setController. refresh can be called again to rebuild the rows, but only after onCreateView has
 * set the list.
 */
package com.anti.security.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anti.security.entity.UIBean;
import com.op.max.booster.R;

import app.ui.MainController;
import app.ui.Preferences;
import app.ui.UpdateChecker;

/**
 * The home screen's sidebar: one row per NavigateItemType; a tap hands the type to the controller.
 */
public class NavigationFragment extends Fragment implements View.OnClickListener {

    /**
     * Must be set before the first tap, since onClick uses it without a check.
     */
    private MainController controller;
    private LinearLayout list;

    public void setController(MainController controller) {
        this.controller = controller;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_navigation, container, false);
        list = (LinearLayout) root.findViewById(R.id.nav_list);
        refresh();
        return root;
    }

    /** Redraws the rows; the Update row is marked while an update newer than the stored version exists. */
    public void refresh() {
        UpdateChecker checker = UpdateChecker.getInstance(getActivity());
        // The row is marked only when the latest version exceeds the stored one: latest 12 with
        // stored 11 marks it, stored 12 does not.
        boolean newUpdate = checker.hasUpdate() && checker.getLatestVersion() > Preferences.getInstance().getUpdateVersion();
        String[] labels = getResources().getStringArray(R.array.home_nav_labels);
        // Old rows are removed first, so repeated refreshes do not stack duplicates.
        list.removeAllViews();
        for (UIBean.NavigateItemType type : UIBean.NavigateItemType.values()) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_navigation, list, false);
            // Labels are looked up by ordinal, so the string array must follow the enum's order
            // and hold at least as many entries.
            row.setText(labels[type.ordinal()]);
            if (type == UIBean.NavigateItemType.Update && newUpdate) {
                row.append(getString(R.string.home_nav_new));
            }
            row.setTag(type);
            row.setOnClickListener(this);
            list.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        controller.onNavigate((UIBean.NavigateItemType) v.getTag());
    }
}
