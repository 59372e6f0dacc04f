/*
 * Supplies the ConfigAction held by the fragment's host activity; the fragment must be attached to
 * a ConfigActionWnd, or requireActivity or the cast throws.
 */
package unnamed;

import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;

public final class ConfigActionProvider implements Producer {
	public final EmergencySettingsFragment fragment;

	public ConfigActionProvider(EmergencySettingsFragment emergencySettingsFragment) {
		fragment = emergencySettingsFragment;
	}

	@Override
	public final Object invoke() {
		return (ConfigAction)(((ConfigActionWnd)fragment.requireActivity()).action);
	}
}
