package unnamed;

public final class RangeReorderListener implements DragController.RemoveListener {
    public final RangeListHost owner;

    public RangeReorderListener(RangeListHost rangeListHost) {
        this.owner = rangeListHost;
    }

    /**
     * No drag starts while removals are pending. Only positions below the adapter's count can be
     * dragged, which leaves footer rows out.
     */
    @Override
    public final boolean canDrag(int i) {
        if (owner.dragState.pendingCount > 0) {
            return false;
        }
        return i < owner.adapter.getCount();
    }

    @Override
    public final void onItemsRemoved(int[] iArr) {
        if (iArr.length <= 0) {
            return;
        }
        // Removes entries one by one in the order given, so later indices refer to the list as it
        // is after earlier removals.
        for (int i : iArr) {
            owner.removeAt(i);
        }
        owner.adapter.notifyDataSetChanged();
    }
}
