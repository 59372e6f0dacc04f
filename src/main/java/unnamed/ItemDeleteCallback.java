/*
 * Handles removals from the time event list's drag controller by removing the given positions from
 * the event list, marking the list dirty and refreshing the adapter; removal is refused while the
 * controller's activeCount is above zero.
 */
package unnamed;

public final class ItemDeleteCallback implements DragController.RemoveListener {
    public final TimeEventListWnd model;

    public ItemDeleteCallback(TimeEventListWnd timeEventListWnd) {
        this.model = timeEventListWnd;
    }

    @Override
    public void onRemove(int[] indices) {
        // An empty array skips the adapter refresh.
        if (indices.length > 0) {
            for (final int tmpindices: indices) {
                final int id = tmpindices;
                // Out-of-range indices are ignored, and dirty is set only when an entry is
                // actually removed.
                if (id >= 0 && id < this.model.events.size()) {
                	this.model.dirty = true;
                    this.model.events.remove(id);
                }
            }
            this.model.eventAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean canRemove(int position) {
        if (this.model.dragController.activeCount > 0) {
            return false;
        }
        
        return position < this.model.eventAdapter.getCount();
    }
}
