/*
 * Handles the dialog's confirm click by calling saveInput first, then passing the view model's
 * index, key, value, type and a false flag to the target fragment if it implements the saved
 * listener.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

public final class DialogOkListener implements DialogInterface.OnClickListener {
   public final KeyValueEditDialog host;

   public DialogOkListener(KeyValueEditDialog host) {
      this.host = host;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      KeyValueEditDialog dialog = this.host;
      dialog.saveInput();
      Fragment fragment = dialog.getTargetFragment();
      // When there is no target fragment, or it does not implement the interface, the listener is
      // null and nothing is reported.
      KeyValueEditDialog.OnKeyValueSavedListener listener = fragment instanceof KeyValueEditDialog.OnKeyValueSavedListener ? (KeyValueEditDialog.OnKeyValueSavedListener) fragment : null;
      if (listener != null) {
         listener.onSaved(dialog.getKeyValueViewModel().getIndex(), dialog.getKeyValueViewModel().getKey(), dialog.getKeyValueViewModel().getValue2(), dialog.getKeyValueViewModel().getValueType(), false);
      }

   }
}
