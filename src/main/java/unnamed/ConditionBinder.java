/*
 * Maps the dropdown's yes/no choice onto the roaming flag of the bound condition, so reading shows
 * the stored flag and writing stores the user's pick in the condition itself.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * Dropdown for a VoiceRoamingCondition's roaming state.
 */
public final class ConditionBinder extends ChoiceDropdown {
    public ConditionBinder(Context context, LifecycleOwner life, View hostView, int mode) {
        super(context, life, hostView, mode);
    }

    @Override
    public boolean isEnabled() {
        // The cast is unchecked, so currentItem must be a VoiceRoamingCondition here.
        return ((VoiceRoamingCondition) currentItem).roaming;
    }

    @Override
    public void setEnabled(boolean enabled) {
        ((VoiceRoamingCondition) currentItem).roaming = enabled;
    }
}
