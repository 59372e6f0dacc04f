/*
 * Moves a ScreenOnOffCondition's screenState between its mask and the dialog's checkbox array:
 * bind turns the mask into checks, and each check change turns them back into a mask.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * Multi-choice row editing a ScreenOnOffCondition's screen-state mask.
 */
public final class ScreenOnOffView extends MultiChoiceDialogFragment {
    public ScreenOnOffView(Context context, LifecycleOwner lifecycleOwner, View view) {
        super(context, lifecycleOwner, view);
    }

    @Override
    public final void bind(Condition condition, ProfileRule profileRule) {
        super.bind(condition, profileRule);
        setCheckedItems(toBooleans(((ScreenOnOffCondition) this.currentItem).screenState));
    }

    @Override
    public final void onItemsChecked(boolean[] checked) {
        ((ScreenOnOffCondition) this.currentItem).screenState = getMask(checked);
        // Set on every change, even when the new mask equals the old one.
        this.dataItem.dirty = true;
    }
}
