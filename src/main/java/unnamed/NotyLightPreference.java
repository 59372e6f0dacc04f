package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * Dropdown whose enabled state lives in the WifiCondition it edits rather than in the view.
 */
public final class NotyLightPreference extends ChoiceDropdown {

    public NotyLightPreference(Context context, LifecycleOwner owner, View view, int preferenceId) {
        super(context, owner, view, preferenceId);
    }

    @Override
    public final boolean isEnabled() {
        // Assumes the condition is a WifiCondition; any other type throws a ClassCastException.
        return ((WifiCondition) currentItem).enabled;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        ((WifiCondition) currentItem).enabled = enabled;
    }
}
