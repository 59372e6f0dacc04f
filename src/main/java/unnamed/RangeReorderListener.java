/*
 * Drag-sort removal policy for the BatteryRangeListWnd list. It refuses removal while the drag
 * controller has active drags or when the index is past the adapter's end. Accepted removals go
 * through the owner, and the adapter is notified once afterwards.
 */
package unnamed;

public final class RangeReorderListener implements DragController.RemoveListener {
    public final BatteryRangeListWnd owner;

    public RangeReorderListener(BatteryRangeListWnd rangeListHost) {
        this.owner = rangeListHost;
    }

    @Override
    public final boolean canRemove(int i) {
        // Any active drag blocks removal so the list is not changed under a drag in progress.
        if (owner.dragController.activeCount > 0) {
            return false;
        }
        return i < owner.adapter.getCount();
    }

    @Override
    public final void onRemove(int[] iArr) {
        if (iArr.length <= 0) {
            return;
        }
        // Indices are passed to removeAt in the order the array holds them.
        for (int i : iArr) {
            owner.removeAt(i);
        }
        // One notification after the whole batch, not one per item.
        owner.adapter.notifyDataSetChanged();
    }
}
