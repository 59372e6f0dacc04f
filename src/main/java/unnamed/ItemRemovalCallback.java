/*
 * Lets the drag controller remove events from a CalendarEventsWnd's list. Removal is allowed only
 * while the controller's activeCount is zero or less and the index is below the adapter's count.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ItemRemovalCallback implements DragController.RemoveListener {
    public final CalendarEventsWnd owner;

    public ItemRemovalCallback(@NonNull CalendarEventsWnd _owner) {
        owner = _owner;
    }

    @Override
    public final boolean canRemove(int i) {
        return owner.dragController.activeCount <= 0 && i < owner.adapter.getCount();
    }

    @Override
    public final void onRemove(int[] itemsToRemove) {
        if (itemsToRemove.length > 0) {
            for (int i : itemsToRemove) {
                // Indices are applied one by one in array order, each checked against the current
                // size, so out-of-range ones are skipped. Any removal marks the owner dirty, and
                // the adapter is notified once after the loop.
                if (i >= 0 && i < owner.events.size()) {
                    owner.dirty = true;
                    owner.events.remove(i);
                }
            }
            owner.adapter.notifyDataSetChanged();
        }
    }
}
