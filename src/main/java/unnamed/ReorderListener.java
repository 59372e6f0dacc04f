/*
 * Applies a drag-and-drop reorder to the fragment's volume ranges, marks the fragment changed, and
 * refreshes its adapter.
 */
package unnamed;

import com.mobeta.android.dslv.DragSortListView;

import com.lorsaza.gphone.ap.trigger.condition.VolumeChangedCond;

public final class ReorderListener implements DragSortListView.DropListener {
    public final VolumeRangeFragment f;

    public ReorderListener(final VolumeRangeFragment f) {this.f = f;}
    @Override
    public void drop(final int from, final int to) {
        if (from == to || null == f.adapter) return;

        final int cnt = f.ranges.size();
        // Indices outside the list skip the move, but the adapter is still refreshed.
        if (from >= 0 && from < cnt && to >= 0 && to < cnt && from != to) {
            f.changed = true;
            // Removing first and then inserting at the target turns [A,B,C] with from 0 and to 2
            // into [B,C,A].
            final VolumeChangedCond.Range range = f.ranges.remove(from);
            f.ranges.add(to, range);
        }
        f.adapter.notifyDataSetChanged();
    }
}
