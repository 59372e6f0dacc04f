/*
 * Single-choice row for a LocationMode item. Binding selects the entry whose value equals the
 * item's mode, and picking an entry writes that entry's value back into the mode and marks the
 * data item dirty.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public final class BrightnessSliderView extends SingleChoiceDialog {
    public BrightnessSliderView(Context context, LifecycleOwner lifecycleOwner, View view) {
        super(context, lifecycleOwner, view);
    }

    @Override
    public final void bind(BaseAction action, Profile prof) {
        super.bind(action, prof);
        int over = indexOfValue(((LocationMode)this.currentItem).mode);
        select(over);
    }

    @Override // unnamed.SingleChoiceDialog
    public final void onSelected(int pos) {
        ((LocationMode)this.currentItem).mode = valueAt(pos);
        dataItem.dirty = true;
    }
}
