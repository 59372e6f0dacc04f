/*
 * Handles a change to the colour-contrast list preference by comparing the new value with the
 * stored "bl_color_contrast" setting. Only when they differ does it launch colorPrefDelay in the
 * activity's lifecycle scope on the main context, and it refreshes the summary in every case.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

public final class ColorContrastPrefListener implements Preference.OnPreferenceChangeListener {
	public final ContrastPreferences.ContrastPreferenceBinder settings;
	public final androidx.fragment.app.FragmentActivity activity;
	public final ListPreference preference;

	public ColorContrastPrefListener(ContrastPreferences.ContrastPreferenceBinder settings, androidx.fragment.app.FragmentActivity activity, androidx.preference.ListPreference preference) {
		this.settings = settings;
		this.activity = activity;
		this.preference = preference;
	}

	@Override
	public final boolean onPreferenceChange(androidx.preference.Preference preference, Object newValue) {
		String contrast = (String) newValue;
		ContrastPreferences.ContrastPreferenceBinder settings = this.settings;
		// Falls back to "system_default" when there are no shared preferences or the stored value
		// is null; for example, with nothing stored and a new value of "system_default", nothing
		// is launched.
		String currentContrast = "system_default";
		if (settings.sharedPreferences != null) {
			String storedValue = settings.sharedPreferences.getString("bl_color_contrast", currentContrast);
			if (storedValue != null) {
				currentContrast = storedValue;
			}
		}

		if (!currentContrast.equals(contrast)) {
			CoroutineUtils2.startAsyncDefault(LifecycleOwnerKt.getLifecycleScope(this.activity), CoroutineContexts.mainContext, null,
					(scope, cont) -> ColorPrefDelayCoroutineKt.colorPrefDelay(settings, (kotlin.coroutines.Continuation) cont), 2);
		}

		ContrastPreferences.ContrastPreferenceBinder.updateSummary(this.preference, contrast);
		// Returning true lets the preference accept the new value.
		return true;
	}
}
