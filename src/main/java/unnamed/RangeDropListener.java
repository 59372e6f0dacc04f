package unnamed;

import com.lorsaza.gphone.ap.trigger.condition.VolumeChangedCond;
import com.mobeta.android.dslv.DragSortListView;

/**
 * Moves a volume range when a drag ends and marks the fragment changed.
 */
public final class RangeDropListener implements DragSortListView.DropListener {
    public final VolumeRangeFragment owner;

    public RangeDropListener(VolumeRangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void drop(int from, int to) {
        if (from != to) {
            int count = owner.ranges.size();
            // Out-of-range positions are ignored; the adapter is still refreshed.
            if (from >= 0 && from < count && to >= 0 && to < count) {
                owner.changed = true;
                VolumeChangedCond.Range range = owner.ranges.remove(from);
                owner.ranges.add(to, range);
            }
            owner.adapter.notifyDataSetChanged();
        }
    }
}
