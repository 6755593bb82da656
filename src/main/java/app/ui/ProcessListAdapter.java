/*
 * Binds the cooler's process list to RecyclerView rows that show each app's label, icon and a
 * checkbox tied to its wrapper's selected flag. setData copies the list, so later removals here
 * leave the caller's list unchanged, and removeItem drops one row with the remove animation.
 * stopAll rebinds every row with its checkbox disabled, and isBusy reports that state.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.anti.security.entity.AppEntity;
import com.op.max.booster.R;

import java.util.ArrayList;
import java.util.List;

/** The cooler's rows, over a copy of the list it is given. */
public class ProcessListAdapter extends RecyclerView.Adapter<ProcessListAdapter.Holder> {

    private final Context context;
    /**
     * Null until setData runs; getItemCount treats that as zero rows.
     */
    private List<AppEntity.ProcessInfoWrapper> list;
    private boolean stopped = false;

    public ProcessListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AppEntity.ProcessInfoWrapper> list) {
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // The position must lie within the current copy; each later row shifts down by one.
        list.remove(position);
        notifyItemRemoved(position);
    }

    /** Ends the rows' work: their boxes no longer take taps. */
    public void stopAll() {
        stopped = true;
        notifyDataSetChanged();
    }

    public boolean isBusy() {
        return stopped;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_cpu_process, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AppEntity.ProcessInfoWrapper wrapper = list.get(position);
        String pkg = wrapper.processInfo.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            // Uses the app's label while it is installed, else the raw package name.
            holder.label.setText(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            holder.label.setText(pkg);
        }
        holder.icon.setImageDrawable(wrapper.appIcon);
        // The listener is cleared before setChecked, because a recycled holder still carries the
        // previous row's listener and would otherwise write this row's state into the old wrapper.
        holder.selected.setOnCheckedChangeListener(null);
        holder.selected.setChecked(wrapper.selected);
        holder.selected.setEnabled(!stopped);
        holder.selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The wrapper is captured per bind, so a tap updates only the item this row shows.
                wrapper.selected = isChecked;
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;
        final CheckBox selected;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            label = (TextView) view.findViewById(R.id.tv_label);
            selected = (CheckBox) view.findViewById(R.id.cb_selected);
        }
    }
}
