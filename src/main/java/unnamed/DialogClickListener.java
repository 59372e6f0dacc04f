/*
 * Click listener shared by two dialogs, chosen by action. Action 0 treats the fragment as a
 * MaterialDatePicker, runs its negative-button listeners and dismisses it. Any other value treats
 * it as a PickAppsOptionFragment, checks the select-package radio button and opens PickAppsWnd.
 * The fragment must match the action, or the cast throws ClassCastException.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.lorsaza.gphone.ap.wnd.PickAppsWnd;
import com.lorsaza.gphone.base.widget.constraint.blRadioGroup;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.util.ArrayList;
import java.util.Iterator;

public final class DialogClickListener implements View.OnClickListener {
	public final int action;
	public final androidx.fragment.app.DialogFragment fragment;

	public DialogClickListener(androidx.fragment.app.DialogFragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		int action = this.action;
		DialogFragment fragment = this.fragment;

		switch (action) {
			case 0: {
				MaterialDatePicker picker = (MaterialDatePicker)fragment;
				// Every registered negative listener runs before dismiss, so each sees the dialog
				// still attached.
				Iterator<View.OnClickListener> listeners = picker.onNegativeButtonClickListeners.iterator();

				while (listeners.hasNext()) {
					((View.OnClickListener)listeners.next()).onClick(v);
				}

				picker.dismiss();
				return;
			}
			default: {
				PickAppsOptionFragment picker = (PickAppsOptionFragment)fragment;
				PickAppsOptionFragment.Companion companion = PickAppsOptionFragment.COMPANION;
				// Checks the package option so the radio group matches the picker about to open.
				blRadioGroup radioGroup = (blRadioGroup)picker.optionGroupDelegate.resolveView(picker, PickAppsOptionFragment.PROPERTIES[0]);
				radioGroup.check(R.id.select_package_button);

				ArrayList<String> selectedPackages = null;
				// selectedPackages is non-null only when pickedPackage has length 0; the list then
				// holds that one value.
				if (picker.pickedPackage.length() == 0) {
					selectedPackages = new ArrayList<String>();
					selectedPackages.add(picker.pickedPackage);
				}

				PickAppsWnd.start(picker,
					100,
					true,
					false,
					true,
					selectedPackages
				);
				break;
			}
		}
	}
}
