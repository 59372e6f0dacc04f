/*
 * Forwards a click to the vibration switch of a ModeSettingsFragment and toggles it. The switch is
 * looked up through the fragment's property at PROPERTIES index 6.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.lorsaza.gphone.ap.mode.ui.ModeSettingsFragment;

public final class ToggleClickListener implements View.OnClickListener {

    public final ModeSettingsFragment target;

    public ToggleClickListener(ModeSettingsFragment settingsFragment) {
        target = settingsFragment;
    }

    @Override
    public final void onClick(View v) {
        final var fragment2 = target;
        final var t = ((CompoundButton) fragment2.vibrationSwitch
                .getView(fragment2, ModeSettingsFragment.PROPERTIES[6]));
        t.toggle();
    }
}
