package unnamed;

/**
 * Removes swiped-away volume ranges and marks the fragment changed.
 */
public final class RangeRemoveListener implements DragController.RemoveListener {
    public final VolumeRangeFragment owner;

    public RangeRemoveListener(VolumeRangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean canRemove(int i) {
        // Removal is refused while a drag is active or when the index is past the adapter count.
        return owner.dragSorter.activeCount <= 0 && i < owner.adapter.getCount();
    }

    @Override
    public final void onRemove(int[] positions) {
        if (positions.length > 0) {
            for (int i : positions) {
                if (i >= 0 && i < owner.ranges.size()) {
                    owner.changed = true;
                    owner.ranges.remove(i);
                }
            }
            owner.adapter.notifyDataSetChanged();
        }
    }
}
