package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * Dropdown whose enabled state lives in the model's ToggleState rather than in the view.
 */
public final class NotyLightPreference extends ChoiceDropdown {

    public NotyLightPreference(Context context, LifecycleOwner owner, View view, int preferenceId) {
        super(context, owner, view, preferenceId);
    }

    @Override
    public final boolean isEnabled() {
        // Assumes the model is a ToggleState; any other type throws a ClassCastException.
        return ((ToggleState) model).enabled;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        ((ToggleState) model).enabled = enabled;
    }
}
