/*
 * Drop handler for a drag-sort list of time events. It moves the dragged event to its drop slot in
 * the owner's list, marks the owner dirty and refreshes the adapter.
 */
package unnamed;

import com.lorsaza.gphone.ap.trigger.condition.TimeEventCond;
import com.mobeta.android.dslv.DragSortListView;

public final class DragReorderListener implements DragSortListView.DropListener {
    public final TimeEventListWnd owner;

    public DragReorderListener(TimeEventListWnd timeEventListWnd) {
        this.owner = timeEventListWnd;
    }

    @Override // com.mobeta.android.dslv.DragSortListView.DropListener
    public final void drop(int i, int i2) {
        if (i != i2) {
            TimeEventListWnd timeEventListWnd = this.owner;
            if (timeEventListWnd.eventAdapter != null) {
                int size = timeEventListWnd.events.size();
                // Out-of-range positions leave the list and the dirty flag untouched, but the
                // adapter is still notified.
                if (i >= 0 && i < size && i2 >= 0 && i2 < size && i != i2) {
                    timeEventListWnd.dirty = true;
                    // Remove, then insert: drop(0, 2) on [A, B, C] gives [B, C], then [B, C, A].
                    TimeEventCond.Event event = timeEventListWnd.events.remove(i);
                    timeEventListWnd.events.add(i2, event);
                }
                timeEventListWnd.eventAdapter.notifyDataSetChanged();
            }
        }
    }
}
