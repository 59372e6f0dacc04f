/*
 * Passes the clicked item's index to the sort-order dialog as a bundle entry under key "s", then
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.core.os.BundleKt;

import com.lorsaza.gphone.ap.trigger.ui.PickCellTowerWnd;

public final class TowerPickClickListener implements DialogInterface.OnClickListener {
    public final PickCellTowerWnd.SortOrderDialog dialog;

    public TowerPickClickListener(PickCellTowerWnd.SortOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.onResult(BundleKt.bundleOf(new Pair2("s", Integer.valueOf(i))));
        dialogInterface.dismiss();
    }
}
