package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.preference.EditTextPreference;

/**
 * OK button of TextDialogFragment: stores the edited text in the preference when its change
 * listener accepts it.
 */
public final class TextConfirmListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final TextDialogFragment fragment;

    public TextConfirmListener(EditText editText, TextDialogFragment fragment) {
        this.editText = editText;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final String value = editText.getText().toString();
        final EditTextPreference pref = (EditTextPreference) fragment.getPreference();
        if (pref.callChangeListener(value)) {
            pref.setText(value);
        }
    }
}
