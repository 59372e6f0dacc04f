/*
 * A list row that holds a CheckBox. Clicking the row flips the box, and checked-state changes that
 * reach onCheckedChanged are passed on to changeListener.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

public final class CheckItemHolder extends TitledView implements CompoundButton.OnCheckedChangeListener, ListItemViewHolder.OnItemClickListener {
    public final CheckBox checkBox;
    /**
     * May stay null, in which case checked-state changes are ignored.
     */
    public ImagePickerFragment changeListener;

    public CheckItemHolder(FragmentActivity context, LifecycleOwner fragment, FocusableLinearLayout parent) {
        super(context, fragment, parent, true);
        this.checkBox = (CheckBox) inflateExtra(2131493012);

        hideGrip();

        ViewStyler.applyStyle(checkBox, false, false, false);

        // Routes row clicks to onItemClick, so tapping anywhere on the row toggles the box.
        setClickListener(this);
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ImagePickerFragment imagePickerFragment = changeListener;
        if (imagePickerFragment != null) {
            imagePickerFragment.onAction(this);
        }
    }

    @Override // unnamed.ListItemViewHolder.OnItemClickListener
    public final void onItemClick(ListItemViewHolder itemViewHolder) {
        CompoundButton $this$toggle = checkBox;
        // XOR with true negates the current state, for example checked becomes unchecked.
        $this$toggle.setChecked($this$toggle.isChecked() ^ true);
    }
}
