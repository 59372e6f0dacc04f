package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * Dropdown whose enabled flag lives in its state, which must be a DataRoamingCondition2 or these calls throw
 * ClassCastException.
 */
public final class ToggleWidget extends ChoiceDropdown {
    public ToggleWidget(Context context, LifecycleOwner life, View hostView, int layoutId) {
        super(context, life, hostView, layoutId);
    }

    @Override
    public boolean isEnabled() {
        return ((DataRoamingCondition2) currentItem).enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        ((DataRoamingCondition2) currentItem).enabled = enabled;
    }
}
