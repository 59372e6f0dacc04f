/*
 * Keeps the owning fragment's priority spinner enabled only while the button is checked. It then
 * asks the fragment to refresh the views that depend on that state.
 */
package unnamed;

import android.widget.CompoundButton;

import com.lorsaza.gphone.ap.mode.ui.ModeSettingsFragment;

public final class ModeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ModeSettingsFragment owner;

    public ModeCheckedListener(ModeSettingsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        var fragment = owner;
        fragment.prioritySpinner().setEnabled(isChecked);
        fragment.refreshDependentViews();
    }
}
