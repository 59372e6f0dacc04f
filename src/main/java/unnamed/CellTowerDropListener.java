/*
 * Handles the end of a drag in the cell tower list. It moves the entry at index from to index to
 * in the window's cellTowers list, then asks the window's adapter to redraw the rows.
 */
package unnamed;

import android.widget.BaseAdapter;

import com.lorsaza.gphone.ap.trigger.ui.EditCellTowerListWnd;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

/**
    Moves a dragged cell tower to its new position and refreshes the list.
  */
public final class CellTowerDropListener implements DragSortListView.DropListener {
   public final EditCellTowerListWnd wnd;

   @Override
   public final void drop(int from, int to) {
      String extra = EditCellTowerListWnd.EXTRA_CELL_TOWERS;
      // Dropping an item onto its own slot changes nothing, so neither the list nor the adapter is
      // touched.
      if (from == to) {
         return;
      }

      EditCellTowerListWnd window = this.wnd;
      if (from != to) {
         ArrayList cellTowers = window.cellTowers;
         int size = cellTowers.size();
         // Out-of-range indexes leave the list as it was, but the adapter is still notified.
         // Removing and then inserting shifts the items in between; for example, moving index 0 to
         // index 2 in [A, B, C] gives [B, C, A].
         if (from >= 0 && from < size && to >= 0 && to < size) {
            cellTowers.add(to, cellTowers.remove(from));
         }
      }

      BaseAdapter adapter;
      if (window.adapter == null) {
         adapter = null;
      } else {
         adapter = window.adapter;
      }

      adapter.notifyDataSetChanged();
   }

   public CellTowerDropListener(EditCellTowerListWnd wnd) {
      this.wnd = wnd;
   }
}
