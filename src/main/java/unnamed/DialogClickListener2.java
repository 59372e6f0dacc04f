/*
 * Saves the host dialog's edited input, then, if the dialog's target fragment implements
 * OnKeyValueSavedListener, passes it the index, key, value and value type from the dialog's view
 * model, with false as the last argument.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final KeyValueEditDialog host;

    public DialogClickListener2(KeyValueEditDialog keyValueEditDialog) {
        this.host = keyValueEditDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        KeyValueEditDialog.Launcher launcher = KeyValueEditDialog.FACTORY;
        KeyValueEditDialog keyValueEditDialog = this.host;
        // saveInput runs first so the view model fields read below hold the just-typed input; a
        // target fragment that is null or not a listener gets no callback.
        keyValueEditDialog.saveInput();
        Fragment fragment = keyValueEditDialog.getTargetFragment();
        KeyValueEditDialog.OnKeyValueSavedListener onKeyValueSavedListener = fragment instanceof KeyValueEditDialog.OnKeyValueSavedListener ? (KeyValueEditDialog.OnKeyValueSavedListener) fragment : null;
        if (onKeyValueSavedListener != null) {
            onKeyValueSavedListener.onSaved(keyValueEditDialog.getKeyValueViewModel().getIndex(), keyValueEditDialog.getKeyValueViewModel().getKey(), keyValueEditDialog.getKeyValueViewModel().getValue2(), keyValueEditDialog.getKeyValueViewModel().getValueType(), false);
        }
    }
}
