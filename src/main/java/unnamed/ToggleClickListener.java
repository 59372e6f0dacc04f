/*
 * Flips the mode settings fragment's switch on each click. CompoundButton.toggle changes its
 * checked state, which notifies any checked-change listener attached to it.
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
        ModeSettingsFragment.Companion companion = ModeSettingsFragment.Companion;
        final var fragment2 = target;
        // Index 6 selects the switch's entry in the fragment's delegated property table, and the
        // view is looked up on every click rather than kept.
        final var t = ((CompoundButton) fragment2.switchDelegate
                .getValue(fragment2, ModeSettingsFragment.$$delegatedProperties[6]));
        t.toggle();
    }
}
