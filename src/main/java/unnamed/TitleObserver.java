/*
 * Observes title values and sets each one as the host's dialog title, only when that dialog is an
 * AlertDialog.
 */
package unnamed;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

public final class TitleObserver implements Observer {
   public final ShowCondsValueDialog host;

   public TitleObserver(ShowCondsValueDialog host) {
      this.host = host;
   }

   @Override
   public final void onChanged(Object value) {
      // The observed data must carry Strings, or this cast throws.
      String title = (String) value;
      Dialog dialog = this.host.getDialog();
      if (dialog instanceof AlertDialog) {
         ((AlertDialog) dialog).setTitle(title);
      }

   }
}
