/*
 * Shows the bound contrast preference only while the boolean "sys_colors" setting is off, updating
 * it on each shared preference change.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.preference.Preference;

public final class ContrastPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
  public final ContrastPreferences.ContrastPreferenceBinder host;

  public ContrastPreferenceListener(ContrastPreferences.ContrastPreferenceBinder host) {
    this.host = host;
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if (StringUtil.equalsWithCase(key, "sys_colors", false)) {
      // An absent key reads as false, which makes the preference visible.
      boolean newValue = sharedPreferences.getBoolean(key, false);
      Preference contrastPreference = host.contrastPreference;
      // Skips the update while no preference is bound.
      if (contrastPreference != null) {
        contrastPreference.setVisible(!newValue);
      }
    }
  }

}
