/*
 * Decides which dialog opens when a preference asks for one. The request is first offered to
 * callback implementers: each fragment from this one up through its parents, then the context,
 * then the activity. If none of them handles it and no dialog with the standard tag is already
 * showing, a dialog fragment is picked by preference type or from dialogFragmentMap. That fragment
 * gets the preference key and this fragment as target and is shown. If no fragment is found, the
 * library's default handling runs.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.DialogPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import afzkl.development.colorpickerview.preference.ColorPickerPreference;

import com.google.android.material.internal.ThemeEnforcement;

import java.util.LinkedHashMap;

public abstract class PrefDialogFragment extends PreferenceFragmentCompat {

	// Preference class -> dialog fragment class, used for preference types without a built-in dialog
	public final static LinkedHashMap dialogFragmentMap;
	public static final class DialogFactory {
		public static final Fragment createFragment(final DialogPreference preference) {
			final Class clazz = (Class) PrefDialogFragment.dialogFragmentMap.get(preference.getClass());
			if (clazz != null) {
				try {
					// Instantiation needs an accessible no-argument constructor. Any failure here
					// returns null, just like a missing mapping, and the caller treats null as a
					// cue to use the base class handling.
					return (Fragment) clazz.getDeclaredConstructor().newInstance();
				} catch(final Throwable e) {
					return null;
				}
			}
			return null;
		}
	}

	@Override
	public final void onDisplayPreferenceDialog(final Preference preference) {
		boolean handled = false;
		// The walk stops at the first callback that returns true.
		for (Fragment fragment = this; !handled && fragment != null; fragment = fragment.getParentFragment()) {
			if (fragment instanceof PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback) {
				handled = ((PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback) fragment).onPreferenceDisplayDialog(this, preference);
			}
		}
		if (!handled && this.getContext() instanceof PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback) {
			handled = ((PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback) this.getContext()).onPreferenceDisplayDialog(this, preference);
		}
		if (!handled && this.getActivity() instanceof PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback) {
			handled = ((PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback) this.getActivity()).onPreferenceDisplayDialog(this, preference);
		}
		if (handled) {
			return;
		}
		// The library's dialog tag doubles as a guard: while a dialog is open, a second request,
		// such as a quick double tap, is ignored.
		if (this.getParentFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG") != null) {
			return;
		}
		Fragment dialogFragment;
		// Under a Material 3 theme the three common types get these fragments. Other themes use
		// only the map, so an EditTextPreference there falls through to the base class.
		if (ThemeEnforcement.isMaterial3Theme(this.requireContext())) {
			if (preference instanceof EditTextPreference) {
				dialogFragment = new TextDialogFragment();
			}
			else if (preference instanceof ListPreference) {
				dialogFragment = new androidx.preference.ListPreferenceDialogFragmentCompat();
			}
			else if (preference instanceof MultiSelectListPreference) {
				dialogFragment = new MultiSelectPreferenceDialog();
			}
			else {
				dialogFragment = DialogFactory.createFragment((DialogPreference) preference);
			}
		}
		else {
			dialogFragment = DialogFactory.createFragment((DialogPreference) preference);
		}
		if (dialogFragment == null) {
			// A null result leaves the choice of dialog to the base class.
			super.onDisplayPreferenceDialog(preference);
			return;
		}
		final String key = preference.getKey();
		// Any exception while attaching or showing is swallowed, so no dialog appears and nothing
		// is logged.
		try {
			final Bundle bundle = new Bundle();
			// Library-style preference dialog fragments look up their preference by this "key"
			// argument through the target fragment, so both are set before showing.
			bundle.putString("key", key);
			dialogFragment.setArguments(bundle);
			dialogFragment.setTargetFragment(this, 0);
			final FragmentManager fragmentManager = this.getParentFragmentManager();
			// A DialogFragment shows itself under the tag, and any other fragment is added with
			// the same tag, so the duplicate check above sees both kinds.
			if (dialogFragment instanceof DialogFragment) {
				((DialogFragment) dialogFragment).show(fragmentManager, "androidx.preference.PreferenceFragment.DIALOG");
				return;
			}
			final FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
			beginTransaction.add(dialogFragment, "androidx.preference.PreferenceFragment.DIALOG");
			beginTransaction.commit();
		}
		catch (final Exception ex) {}
	}

	static {
		dialogFragmentMap = new LinkedHashMap();
		// Only the color picker preference is registered, so it is the sole type DialogFactory can
		// build.
		dialogFragmentMap.put(ColorPickerPreference.class, ColorPickerDialogFragment.class);
	}
}
