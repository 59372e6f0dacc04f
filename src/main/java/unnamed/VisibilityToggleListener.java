/*
 * Enables or disables a view group of ModeSettingsFragment to match a compound button's checked
 * state, through ViewUtils.setEnabledDeep. The group is read through groupDelegate, with
 * delegatedProperties[5], on each change, so the current value is used rather than one captured at
 * construction.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.lorsaza.gphone.ap.mode.ui.ModeSettingsFragment;

public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    @NonNull
    public final ModeSettingsFragment modeFragment;

    public VisibilityToggleListener(@NonNull ModeSettingsFragment hiddenPluginCount) {
        modeFragment = hiddenPluginCount;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        final ModeSettingsFragment fragment = modeFragment;
        ModeSettingsFragment.Companion companion = ModeSettingsFragment.Companion;
        ViewUtils.setEnabledDeep((ViewGroup) fragment.groupDelegate.getValue(fragment, ModeSettingsFragment.delegatedProperties[5]),
                isChecked);
    }
}
