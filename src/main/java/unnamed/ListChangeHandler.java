/*
 * Drag-to-remove listener for a SunriseConditionFragment's list. Removal is allowed only while no
 * drag is active and the position is inside the adapter. Accepted positions are deleted from
 * schedulers, which marks the fragment modified.
 */
package unnamed;

public final class ListChangeHandler implements DragController.RemoveListener {
    public final SunriseConditionFragment host;

    public ListChangeHandler(SunriseConditionFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final boolean canRemove(int position) {
        return host.dragController.activeCount <= 0 && position < host.adapter.getCount();
    }

    @Override
    public final void onRemove(int[] removed) {
        if (removed.length > 0) {
            final int length = removed.length;
            // Positions are removed one at a time in the given order, so later indices refer to
            // the shrunken list. For example, [1, 2] on [a, b, c, d] removes b and then d.
            // Out-of-range entries are skipped.
            for (int i = 0; i < length; ++i) {
                SunriseConditionFragment fragment = host;
                int position = removed[i];
                if (position >= 0) {
                    int size = fragment.schedulers.size();
                    if (position < size) {
                        fragment.modified = true;
                        fragment.schedulers.remove(position);
                    }
                }
            }
            // The adapter is notified once after all removals, and only when the array is
            // non-empty.
            host.adapter.notifyDataSetChanged();
        }
    }
}
