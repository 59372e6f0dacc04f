/*
 * On click, opens the cell-tower picker from the edit window. The window's current tower list is
 * passed as a string array extra, and request code 100 lets the result come back to the window.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorsaza.gphone.ap.trigger.ui.EditCellTowerListWnd;
import com.lorsaza.gphone.ap.trigger.ui.PickCellTowerWnd;

public final class EditCellTowerClickListener implements View.OnClickListener {
    public EditCellTowerClickListener(@NonNull EditCellTowerListWnd _wnd) {
        wnd = _wnd;
    }

    public final EditCellTowerListWnd wnd;

    @Override public final void onClick(View v) {
        final EditCellTowerListWnd w = this.wnd;
        w.startActivityForResult(new Intent(w, PickCellTowerWnd.class).putExtra(
                PickCellTowerWnd.EXTRA_ACTS,
                w.cellTowers.toArray(new String[0])), 100);
    }
}
