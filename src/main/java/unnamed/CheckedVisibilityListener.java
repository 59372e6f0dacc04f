/*
 * Keeps a group of controls in step with a compound button: each check change passes the new
 * checked state to ViewUtils.setEnabledDeep for the view group the host fragment exposes.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.lorsaza.gphone.ap.mode.ui.ModeSettingsFragment;

public final class CheckedVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final ModeSettingsFragment host;

    public CheckedVisibilityListener(ModeSettingsFragment modeSettingsFragment) {
        this.host = modeSettingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ModeSettingsFragment modeSettingsFragment = this.host;
        // The group is looked up on every change through lightGroup.getView with PROPERTIES[8],
        // rather than being cached.
        ViewUtils.setEnabledDeep(
            (ViewGroup) modeSettingsFragment.lightGroup.getView(modeSettingsFragment, ModeSettingsFragment.PROPERTIES[8]),
            z
        );
    }
}
