package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

public final class ConfirmClickListener2 implements DialogInterface.OnClickListener {
    public final KeyValueEditDialog dialog;

    public ConfirmClickListener2(KeyValueEditDialog keyValueEditDialog) {
        this.dialog = keyValueEditDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        KeyValueEditDialog.Launcher companion = KeyValueEditDialog.FACTORY;
        // The input is saved before the caller is told, so the caller reads the saved id, key,
        // value and type.
        this.dialog.saveInput();
        Fragment callerFragment = this.dialog.getTargetFragment();
        // The caller is told only if it implements the listener; otherwise the save happens
        // without a callback.
        KeyValueEditDialog.OnKeyValueSavedListener onKeyValueSavedListener = callerFragment instanceof KeyValueEditDialog.OnKeyValueSavedListener ? (KeyValueEditDialog.OnKeyValueSavedListener) callerFragment : null;
        if (onKeyValueSavedListener != null) {
            onKeyValueSavedListener.onSaved(this.dialog.getKeyValueViewModel().getIndex(), this.dialog.getKeyValueViewModel().getKey(), this.dialog.getKeyValueViewModel().getValue2(), this.dialog.getKeyValueViewModel().getValueType(), true);
        }
    }
}
