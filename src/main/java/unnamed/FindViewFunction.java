/*
 * Resolves a view by id inside a ButtonDialogFragment. It searches the dialog window when a dialog
 * exists and otherwise the fragment's own view, and throws NullPointerException if the id is not
 * found.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.util.Objects;

public final class FindViewFunction implements Function1 {
	public final int viewId;

	public FindViewFunction(int viewId) {
		this.viewId = viewId;
	}

	@Override
	public final Object invoke(Object fragment) {
		ButtonDialogFragment dialogFragment = (ButtonDialogFragment)(DialogFragment)fragment;
		Dialog dialog = dialogFragment.getDialog();
		int viewId = this.viewId;
		View view;
		if (dialog != null) {
			view = dialog.findViewById(viewId);
		} else {
			view = ViewUtils.findViewByIdSafe(dialogFragment.getView(), viewId);
		}

		Objects.requireNonNull(view);
		return view;
	}
}
