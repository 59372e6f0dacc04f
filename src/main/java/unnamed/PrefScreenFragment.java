/*
 * Opens a preference fragment on a nested screen whose key arrives as an intent extra. onCreate
 * reads that key from the host activity's intent. onViewCreated, which runs later, adds bottom
 * padding space to the list and copies the title of the matching nested PreferenceScreen onto the
 * root screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public abstract class PrefScreenFragment extends PrefDialogFragment {
	public String targetKey;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Activity activity = getActivity();
		Intent intent;
		BaseBundle extras;

		// Any missing link among activity, intent and extras leaves targetKey null instead of
		// throwing.
		if (activity != null && (intent = activity.getIntent()) != null && (extras = intent.getExtras()) != null) {
			targetKey = extras.getString(PrefIntentExtras.EXTRA_SCREEN_KEY);
		} else {
			targetKey = null;
		}
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final PreferenceScreen rps = getPreferenceScreen();

		com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addWhenStarted(this, com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(getListView()));

		if (null != targetKey) {
			final Preference p = findPreference(targetKey);

			// A key that matches nothing, or matches a plain Preference, is cleared to null, so
			// targetKey stays set only when it names a PreferenceScreen.
			if (p instanceof PreferenceScreen) {
				rps.setTitle(((PreferenceScreen)p).getTitle());
			} else {
				targetKey = null;
			}
		}
	}
}
