/*
 * Builds a name-entry dialog whose text field is capped at 24 characters and which opens with the
 * soft keyboard shown. OK trims the text and sends it to the target fragment's onActivityResult
 * under extra "n" with the target request code.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

public final class EditNameDialog extends BaseDialogFragment2 {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = requireActivity();
		final var inflator = LayoutInflater.from(activity);
		TextInputLayout v =
		 (TextInputLayout) inflator.inflate(2131493019, null, false);
		v.setHint(getString(2131886631));
		// The counter only displays the 24 limit; the LengthFilter below is what enforces it.
		v.setCounterMaxLength(24);
		var p = ScreenUtils.dpToPxInt(16);
		v.setPadding(p, p, p, 0);
		final EditText editText = (EditText) ViewUtils.requireViewById(v, 2131296631);
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
		// FocusRunnable is posted so it runs after the field is attached, not during dialog
		// creation.
		editText.post(new FocusRunnable(editText));

		var bd = DialogFactory.createDialogBuilder(activity);
		bd.setView(v);
		bd.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				var tgtFrg = EditNameDialog.this.getTargetFragment();
				if (null != tgtFrg) {
					var str = editText.getText().toString();
					str = str.trim();
					// -1 matches Activity.RESULT_OK.
					tgtFrg.onActivityResult(getTargetRequestCode(),
					 -1, new Intent().putExtra("n", str));
				}
			}
		});
		bd.setNegativeButton(android.R.string.cancel, null);

		var dlg = bd.create();
		var w = dlg.getWindow();
		if (null != w) {
			w.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		return dlg;
	}
}
