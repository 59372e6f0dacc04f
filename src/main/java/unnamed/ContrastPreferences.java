/*
 * Sets up the contrast list preference on a settings screen. When useDynamicColors holds, it
 * registers a change listener on the shared preferences and enables the item only while
 * "sys_colors" is off. It then shows a summary for the stored "bl_color_contrast" value and
 * attaches ColorContrastPrefListener. Otherwise it disables the item and passes it to the given
 * click listener. Summary text comes from two lazily loaded arrays, entry values and entries,
 * matched by index.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.wnd.PreferenceClickListener;

public final class ContrastPreferences {
    /**
     * Computed once when the class loads; it decides whether a binder wires up listeners or only
     * disables the preference.
     */
    public static final boolean useDynamicColors = DeviceChecks.isSdkAtLeast34();

    public static final class ContrastPreferenceBinder {
        public static final LazyValue entriesLazy = new LazyValue<>(new ResourceProvider(1));
        public static final LazyValue entryValuesLazy = new LazyValue<>(new MultiSupplier(2));
        public final ContrastPreferenceListener changeListener;
        public final ListPreference contrastPreference;
        /**
         * Becomes true only after changeListener is registered; the disabled branch and the null
         * cases leave it false.
         */
        public boolean listening;
        public final SharedPreferences sharedPreferences;

        public ContrastPreferenceBinder(FragmentActivity fragmentActivity, PreferenceManager preferenceManager, PreferenceClickListener preferenceClickListener) {
            this.contrastPreference = (ListPreference) preferenceManager.findPreference("bl_color_contrast");
            this.sharedPreferences = preferenceManager.getSharedPreferences();
            this.changeListener = new ContrastPreferenceListener(this);
            SharedPreferences sharedPreferences = this.sharedPreferences;
            // If either the shared preferences or the "bl_color_contrast" preference is missing,
            // the constructor only sets its fields and attaches nothing.
            if (sharedPreferences != null) {
                ListPreference listPreference = this.contrastPreference;
                if (listPreference != null) {
                    if (!ContrastPreferences.useDynamicColors) {
                        listPreference.setEnabled(false);
                        preferenceClickListener.invoke(listPreference);
                        return;
                    }
                    sharedPreferences.registerOnSharedPreferenceChangeListener(this.changeListener);
                    this.listening = true;
                    boolean sysColors = sharedPreferences.getBoolean("sys_colors", false);
                    ListPreference listPreference2 = this.contrastPreference;
                    if (listPreference2 != null) {
                        listPreference2.setEnabled(!sysColors);
                    }
                    // Falls back to "system_default" when the key is absent or reads back as null.
                    String contrast = "system_default";
                    SharedPreferences sharedPreferences2 = this.sharedPreferences;
                    if (sharedPreferences2 != null) {
                        String string = sharedPreferences2.getString("bl_color_contrast", "system_default");
                        if (string != null) {
                            contrast = string;
                        }
                    }
                    updateSummary(this.contrastPreference, contrast);
                    this.contrastPreference.setOnPreferenceChangeListener(new ColorContrastPrefListener(this, fragmentActivity, this.contrastPreference));
                    return;
                }
            }
        }

        public static void updateSummary(Preference preference, String str) {
            // Looks up the stored value among the entry values and uses the entry at the same
            // position, so the two arrays must stay aligned. A value not in the list gives a
            // negative index and shows entry 0; for example an unknown "x" gives -1, which falls
            // back to entries[0].
            int indexOf = CollectionUtil.indexOf(str, (String[]) entryValuesLazy.getValue());
            preference.setSummary(((String[]) entriesLazy.getValue())[indexOf < 0 ? 0 : indexOf]);
        }
    }
}
