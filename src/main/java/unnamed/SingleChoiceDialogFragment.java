/*
 * The dialog lists the CharSequence array under "ent" with position "pos" preselected. A click
 * sends a bundle holding the clicked position under "pos" for requestKey, then dismisses the
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 选择一项的对话框
 */
public final class SingleChoiceDialogFragment extends ConfirmDialogBase implements DialogInterface.OnClickListener {
    public final static int DEFAULT_POSITION = 0;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        var result = new Bundle();
        result.putInt("pos", which);
        // The result is sent before the dismiss, so it goes out on every click.
        ListItemViewHolder.sendEvent(requestKey, result);
        dialog.dismiss();
    }


    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        var bundle = getRequiredArgs();
        var entries = bundle.getCharSequenceArray("ent");
        // Bundle.getInt returns 0 when "pos" is missing, so the first entry is then preselected.
        var position1 = bundle.getInt("pos");
        return DialogFactory.createDialogBuilder(requireContext()).setTitle(title).setSingleChoiceItems(
                entries,
                position1, this).create();
    }
}
