/*
 * Passes a compound button's checked state to ViewUtils.setEnabledDeep for the fragment's
 * vibration group view, enabling or disabling it on every toggle.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.lorsaza.gphone.ap.mode.ui.ModeSettingsFragment;

public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The view is looked up through the fragment on each change, not cached here.
     */
    @NonNull
    public final ModeSettingsFragment modeFragment;

    public VisibilityToggleListener(@NonNull ModeSettingsFragment hiddenPluginCount) {
        modeFragment = hiddenPluginCount;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        final ModeSettingsFragment fragment = modeFragment;
        // The checked state is passed straight through to the view group held in
        // PROPERTIES[5].
        ViewUtils.setEnabledDeep((ViewGroup) fragment.vibrationGroup.getView(fragment, ModeSettingsFragment.PROPERTIES[5]),
                isChecked);
    }
}
