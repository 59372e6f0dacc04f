package unnamed;

import com.lorsaza.gphone.ap.R;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.lorsaza.gphone.ap.wnd.PickAppsWnd;
import com.lorsaza.gphone.base.widget.constraint.blRadioGroup;

import java.util.ArrayList;

/**
 * Opens the app picker (every action value; only 1 is used).
 */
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
			default: {
				PickAppsOptionFragment picker = (PickAppsOptionFragment)fragment;
				PickAppsOptionFragment.Companion companion = PickAppsOptionFragment.COMPANION;
				blRadioGroup radioGroup = (blRadioGroup)picker.optionGroupDelegate.getView(picker, PickAppsOptionFragment.PROPERTIES[0]);
				radioGroup.check(R.id.select_package_button);

				ArrayList<String> selectedPackages = null;
				// The package is put in the list only when the name is not empty; otherwise null is
				// passed.
				if (picker.pickedPackage.length() != 0) {
					selectedPackages = new ArrayList<String>();
					selectedPackages.add(picker.pickedPackage);
				}

				// Opens the app picker with request code 100.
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
