/*
 * Keeps a multi-choice list in step with the ringer-mode bitmask of the bound condition: on bind
 * the mask becomes one check state per choice, and each change folds the checks back into a mask.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * Multi-choice row editing a RingerModeCond's ringer-mode mask.
 */
public final class ConditionViewHolder extends MultiChoiceDialogFragment {
    public ConditionViewHolder(Context context, LifecycleOwner lifecycleOwner, View view) {
        super(context, lifecycleOwner, view);
    }

    @Override
    public final void bind(Condition condition, ProfileRule profileRule) {
        super.bind(condition, profileRule);
        // The base bind runs first, then the stored mask is split into check states with
        // toBooleans.
        setCheckedItems(toBooleans(((RingerModeCond) this.currentItem).ringerMode));
    }

    @Override
    public final void onItemsChecked(boolean[] checked) {
        ((RingerModeCond) this.currentItem).ringerMode = getMask(checked);
        // Flags the item as changed once its mask has been rewritten.
        this.dataItem.dirty = true;
    }
}
