/*
 * Drop handler for a DragSortListView. When a drag ends, it moves one item within SortableList's
 * items, marks the list as changed and refreshes its adapter.
 */
package unnamed;

import com.mobeta.android.dslv.DragSortListView;

public final class ListMoveListener implements DragSortListView.DropListener {
    public final SortableList sortableList;

    public ListMoveListener(SortableList sortableList) {
        this.sortableList = sortableList;
    }

    @Override
    public final void drop(int fromPosition, int toPosition) {
        // Dropping an item where it started changes nothing, so neither the flag nor the adapter
        // is touched.
        if (fromPosition == toPosition) {
            return;
        }

        SortableList sortableList = this.sortableList;

        if (sortableList.adapter != null) {
            int itemCount = sortableList.items.size();

            // Out-of-range positions skip the move, but the adapter is still notified.
            if (fromPosition >= 0 && fromPosition < itemCount
                    && toPosition >= 0 && toPosition < itemCount) {
                if (fromPosition != toPosition) {
                    sortableList.changed = true;
                    // Because the item is removed before it is inserted, toPosition indexes the
                    // shortened list; moving 0 to 2 in [A,B,C] gives [B,C,A].
                    NfcHelper.NfcTag movedItem = sortableList.items.remove(fromPosition);
                    sortableList.items.add(toPosition, movedItem);
                }
            }

            sortableList.adapter.notifyDataSetChanged();
        }
    }
}
