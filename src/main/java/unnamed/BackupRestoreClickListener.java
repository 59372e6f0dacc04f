/*
 * Handles a choice in the backup-file selection dialog. Picking any entry other than the dialog's
 * selectedIndex requests a restore from the matching file in the view model's list, while picking
 * the selectedIndex entry opens the system document picker instead.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorsaza.gphone.ap.io.LocalStorageBackupAgentSrvc;

import java.util.List;

public final class BackupRestoreClickListener implements DialogInterface.OnClickListener {
    public final SelBackupFilesDialog _this;

    public BackupRestoreClickListener(SelBackupFilesDialog selBackupFilesDialog) {
        _this = selBackupFilesDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which != this._this.selectedIndex) {
            final var it = (List) _this.getViewModel().getFilesLiveData().getValue();
            // A null or empty list, or a position outside it, ends the click without a restore.
            if (it != null && !it.isEmpty() &&
                (which >= 0 && which < it.size())) {
                LocalStorageBackupAgentSrvc.requestRestoreFromStorage(_this.requireContext(), (MediaSource) it.get(which));
                return;
            }
            return;
        }
        final var action = new Intent("android.intent.action.OPEN_DOCUMENT");
        action.addCategory("android.intent.category.OPENABLE");
        action.setType("application/octet-stream");
        // Request code 14 lets the activity recognise the picked document when its result arrives.
        _this.requireActivity().startActivityForResult(action, 14);
    }
}
