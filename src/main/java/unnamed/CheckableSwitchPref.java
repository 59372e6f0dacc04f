/*
 * A dropdown control whose enabled flag lives on its SwitchPreference, not on the control itself,
 * so reads and writes go straight through the inherited preference field.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public final class CheckableSwitchPref extends ChoiceDropdown {
    @Override // unnamed.ChoiceDropdown
    public final boolean isEnabled() {
        // Casts without checking, so a preference of any other type throws ClassCastException.
        return ((SwitchPreference) this.preference).enabled;
    }

    @Override // unnamed.ChoiceDropdown
    public final void setEnabled(boolean enabled) {
        ((SwitchPreference) this.preference).enabled = enabled;
    }

    public CheckableSwitchPref(Context context, LifecycleOwner owner, View view, int layoutId) {
        super(context, owner, view, layoutId);
    }
}
