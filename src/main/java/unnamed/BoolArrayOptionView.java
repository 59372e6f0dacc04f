package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * Multi-choice view that edits a call-state condition's mask as a boolean array.
 */
public final class BoolArrayOptionView extends MultiChoiceDialogFragment {
    public BoolArrayOptionView(Context context, LifecycleOwner lifecycleOwner, View view) {
        super(context, lifecycleOwner, view);
    }

    @Override
    public final void bind(Condition condition, ProfileRule profileRule) {
        super.bind(condition, profileRule);
        // This cast requires a CallStateCond. Any other condition type throws ClassCastException.
        setCheckedItems(toBooleans(((CallStateCond) this.currentItem).callState));
    }

    @Override
    public final void onItemsChecked(boolean[] zArr) {
        ((CallStateCond) this.currentItem).callState = getMask(zArr);
        // Setting dirty marks the rule as changed.
        this.dataItem.dirty = true;
    }
}
