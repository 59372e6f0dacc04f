package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * Multi-choice view that edits a mask condition's args1 as a boolean array.
 */
public final class BoolArrayOptionView extends MultiChoiceDialogFragment {
    public BoolArrayOptionView(Context context, LifecycleOwner lifecycleOwner, View view) {
        super(context, lifecycleOwner, view);
    }

    @Override
    public final void bindCondition(Condition condition, ProfileRule profileRule) {
        super.bindCondition(condition, profileRule);
        // This cast requires a MaskCondition. Any other condition type throws ClassCastException.
        setCheckedItems(toBooleans(((MaskCondition) this.condition).args1));
    }

    @Override
    public final void onItemsChecked(boolean[] zArr) {
        ((MaskCondition) this.condition).args1 = getMask(zArr);
        // Setting dirty marks the rule as changed.
        this.rule.dirty = true;
    }
}
