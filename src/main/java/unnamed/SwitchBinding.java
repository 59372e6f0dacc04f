/*
 * Ties the dropdown's enabled state to the mEnabled field of its current item, which both methods
 * read or write by casting it to AirplaneModeCondition.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public final class SwitchBinding extends ChoiceDropdown {

	public SwitchBinding(Context context, LifecycleOwner owner, View root, int faqResId) {
		super(context, owner, root, faqResId);
	}

	@Override
	public final boolean isEnabled() {
		// Throws ClassCastException if the current item is not an AirplaneModeCondition.
		return ((AirplaneModeCondition)currentItem).mEnabled;
	}

	@Override
	public final void setEnabled(boolean bom) {
		((AirplaneModeCondition)currentItem).mEnabled = bom;
	}
}
