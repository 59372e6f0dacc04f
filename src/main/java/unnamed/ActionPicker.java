package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

/**
 * Single-choice row with a check box (the rule editor's end-profile row): the check box turns the
 * choice on or off, a tap opens the choice dialog, and the picked entry shows as the row's title.
 * Picks come back through onRestoreState ("pos") and go to the listener as onItemEvent; toggles
 * go to it as onAction; a reset with nothing picked goes to it as onTitleEvent.
 */
public final class ActionPicker extends TitledView
        implements ListItemViewHolder.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    public final CompoundButton checkBox = (CompoundButton) inflateExtra(2131493012);
    public CharSequence[] entries;
    public int selectedIndex = -1;
    public int defaultSummaryResId = 2131886951;
    public Object listener;
    public HostActivity owner;

    public ActionPicker(FragmentActivity activity, LifecycleOwner owner, ViewGroup parent) {
        super(activity, owner, parent, true);
        hideGrip();
        ViewStyler.applyStyle(checkBox, false, false, false);
        checkBox.setOnCheckedChangeListener(this);
        super.setClickListener(this);
    }

    /** Sets the row's label text. */
    public void setText3(String text) {
        if (text.equals(getText().toString())) {
            return;
        }
        setTitleText(text);
        // The label names the row's result key, as in ChoicePreference2.
        trackOnce(getText().toString());
    }

    /** String shown as the title while nothing is picked. */
    public void setDefaultSummary(int resId) {
        defaultSummaryResId = resId;
        updateSummary();
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    /** Host window the choice dialog is shown in. */
    public void setOwner(HostActivity owner) {
        this.owner = owner;
    }

    /** Sets the check box without telling the listener. */
    public void setEnabledState(boolean enabled) {
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(enabled);
        checkBox.setOnCheckedChangeListener(this);
    }

    public void setIndex(int index) {
        if (entries != null && index < entries.length) {
            selectedIndex = index;
            updateSummary();
        }
    }

    public void updateSummary() {
        if (entries != null && selectedIndex >= 0 && selectedIndex < entries.length) {
            setTitle(entries[selectedIndex].toString());
        } else {
            setTitle(context.getString(defaultSummaryResId));
        }
    }

    /** Opens the choice dialog; its pick arrives in onRestoreState. */
    public void showDialog(ListItemViewHolder holder) {
        HostActivity host = owner != null ? owner
                : context instanceof HostActivity ? (HostActivity) context : null;
        if (host == null || entries == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putCharSequenceArray("ent", entries);
        args.putInt("pos", selectedIndex);
        ConfirmDialogBase.Launcher.show(host, this, getText().toString(), "ayj",
                new SingleChoiceDialogFragment(), args);
    }

    @Override
    public void setClickListener(ListItemViewHolder.OnItemClickListener l) {
    }

    @Override
    public void onItemClick(ListItemViewHolder holder) {
        showDialog(holder);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener instanceof ListItemViewHolder.ItemActionListener) {
            ((ListItemViewHolder.ItemActionListener) listener).onAction(this);
        }
    }

    @Override
    public void onRestoreState(Bundle state) {
        int pos = state.getInt("pos", -1);
        if (pos >= 0) {
            setIndex(pos);
            if (listener instanceof ListItemViewHolder.ItemEventListener) {
                ((ListItemViewHolder.ItemEventListener) listener).onItemEvent(this, pos);
            }
        }
    }

    @Override
    public void onReset() {
        if (selectedIndex < 0 && listener instanceof ListItemViewHolder.ItemEventListener) {
            ((ListItemViewHolder.ItemEventListener) listener).onTitleEvent(this);
        }
    }
}
