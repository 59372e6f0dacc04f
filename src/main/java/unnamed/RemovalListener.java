/*
 * Removal handler for the time scheduler fragment's drag list. It removes the given positions from
 * the fragment's schedulers, marks the fragment dirty and refreshes its adapter.
 */
package unnamed;

public final class RemovalListener implements DragController.RemoveListener {
    public final TimeSchedulerFragment fragment;

    public RemovalListener(
            TimeSchedulerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRemove(int[] removedPositions) {
        if (removedPositions.length <= 0) {
            return;
        }

        // Positions are removed in the given order from the shrinking list, so [0,1] on [A,B,C]
        // removes A and then C. Invalid positions are skipped.
        for (int position : removedPositions) {
            TimeSchedulerFragment fragment = this.fragment;
            int itemCount = fragment.schedulers.size();
            if (position >= 0 && position < itemCount) {
                fragment.isDirty = true;
                fragment.schedulers.remove(position);
            }
        }

        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final boolean canRemove(int position) {
        // Removal is refused while sortTouch reports an active count above zero, and for positions
        // past the adapter's count.
        if (this.fragment.sortTouch.activeCount > 0) {
            return false;
        }

        return position < this.fragment.adapter.getCount();
    }
}
