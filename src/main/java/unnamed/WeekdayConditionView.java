/*
 * Multi-choice dialog for a mask-valued condition: bind turns the bound LocationModeCondition's
 * locationMode into checked items via toBooleans, and onItemsChecked writes the checked items back
 * through getMask and marks the data item dirty.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public final class WeekdayConditionView extends MultiChoiceDialogFragment {
    public WeekdayConditionView(Context context, LifecycleOwner owner, View view) {
        super(context, owner, view);
    }

    @Override
    public final void bind(Condition condition, ProfileRule rule) {
        super.bind(condition, rule);
        setCheckedItems(toBooleans(((LocationModeCondition) this.currentItem).locationMode));
    }

    @Override
    public final void onItemsChecked(boolean[] checkedItems) {
        ((LocationModeCondition) currentItem).locationMode = getMask(checkedItems);
        dataItem.dirty = true;
    }
}
