package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * Row with a title, a summary and a switch at its end (rule priority, SMS "last caller"). A click
 * on the row flips the switch; every change of the switch is passed to the toggle listener.
 */
public final class RuleSwitchRow extends TitledView implements ListItemViewHolder.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {
    public final CompoundButton switchView;
    public ListItemViewHolder.ItemActionListener toggleListener;

    public RuleSwitchRow(Context context, LifecycleOwner owner, ViewGroup parent) {
        super(context, owner, parent, true);
        hideGrip();
        switchView = new MaterialSwitch(context);
        extraContainer.addView(switchView);
        extraContainer.setVisibility(android.view.View.VISIBLE);
        switchView.setOnCheckedChangeListener(this);
        setClickListener(this);
    }

    public final void setToggleListener(ListItemViewHolder.ItemActionListener listener) {
        this.toggleListener = listener;
    }

    public final void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public final void setSummary(String summary) {
        setTitleText(summary);
    }

    @Override
    public final void onItemClick(ListItemViewHolder holder) {
        switchView.setChecked(!switchView.isChecked());
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (toggleListener != null) {
            toggleListener.onAction(this);
        }
    }
}
