package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * Dropdown whose enabled state is kept in the edited BluetoothCondition rather than in the view.
 */
public final class FlagBoundDie extends ChoiceDropdown {
    @Override
    public final boolean isEnabled() {
        return ((BluetoothCondition) currentItem).enabled;
    }

    @Override
    public final void setEnabled(boolean value) {
        ((BluetoothCondition) currentItem).enabled = value;
    }

    public FlagBoundDie(Context context, LifecycleOwner lifecycle, View anchor, int index) {
        super(context, lifecycle, anchor, index);
    }
}
