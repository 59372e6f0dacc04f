/*
 * Binds the dropdown's two-way choice to the enabled flag of the bound Wi-Fi condition, reading it
 * for display and writing the user's pick back into the condition.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * Dropdown for a WifiCondition's on/off state.
 */
public final class ConditionViewHolder2 extends ChoiceDropdown {
    public ConditionViewHolder2(Context context, LifecycleOwner life, View hostView, int mode) {
        super(context, life, hostView, mode);
    }

    @Override
    public boolean isEnabled() {
        // The cast is unchecked, so the bound item must be a WifiCondition.
        return ((WifiCondition) currentItem).enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        ((WifiCondition) currentItem).enabled = enabled;
    }
}
