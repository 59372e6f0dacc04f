/*
 * Makes a section row whose click toggles its checkbox, registering itself as its own item-click
 * listener and refusing any later listener replacement.
 */
package unnamed;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

public final class CheckRow extends ExitSection implements ListItemViewHolder.OnItemClickListener {
    public CheckRow(FragmentActivity activity, LifecycleOwner lifecycleOwner, LinearLayout linearLayout) {
        super(activity, lifecycleOwner, linearLayout, true);
        // Goes through super because the override below throws for every caller.
        super.setClickListener(this);
    }

    @Override
    public final void setClickListener(ListItemViewHolder.OnItemClickListener clickListener) {
        throw null;
    }

    @Override
    public final void onItemClick(ListItemViewHolder view) {
        // A tap anywhere on the row inverts the checkbox's current state.
        setChecked(!checkBox.isChecked());
    }
}
