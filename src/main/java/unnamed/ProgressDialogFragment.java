/*
 * Shows a ProgressDialog whose title and message come from the fragment's arguments under
 * TITLE_KEY and MESSAGE_KEY.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public
class ProgressDialogFragment extends ButtonDialogFragment {
    public static final String TITLE_KEY = StringUtil.keyFor(ProgressDialogFragment.class.getName(), ".t");
    public static final String MESSAGE_KEY = StringUtil.keyFor(ProgressDialogFragment.class.getName(), ".m");
    public static final String TAG = ProgressDialogFragment.class.getName();

    @Override
    public final
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when no arguments were set; the title is
        // applied only if present, the message even when null.
        final CharSequence title = requireArguments().getCharSequence(TITLE_KEY);
        final CharSequence message = requireArguments().getCharSequence(MESSAGE_KEY);
        FragmentActivity host = getActivity();
        ProgressDialog dlg = new ProgressDialog(host);
        if (title != null) {
            dlg.setTitle(title);
        }
        dlg.setMessage(message);
        return dlg;
    }
}
