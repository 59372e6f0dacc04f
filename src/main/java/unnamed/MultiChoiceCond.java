/*
 * Multi-choice editor for a MyActivityCondition's conditionMask. bind turns the mask into checked
 * items with toBooleans; onItemsChecked packs them back with getMask and marks dataItem dirty.
 * currentItem is cast, so it must be a MyActivityCondition.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

public final class MultiChoiceCond extends MultiChoiceDialogFragment {
    @Override
    public void bind(@NonNull Condition condition, @NonNull ProfileRule rule) {
        super.bind(condition, rule);
        setCheckedItems(toBooleans(((MyActivityCondition) currentItem).conditionMask));
    }

    @Override
    public void onItemsChecked(boolean[] checkedItems) {
        ((MyActivityCondition) currentItem).conditionMask = getMask(checkedItems);
        dataItem.dirty = true;
    }

    public MultiChoiceCond(Context context, LifecycleOwner owner, View view) {
        super(context, owner, view);
    }
}
