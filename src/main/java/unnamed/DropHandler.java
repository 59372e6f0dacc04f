package unnamed;

import com.lorsaza.gphone.ap.trigger.condition.TimeSchedulerCond;
import com.mobeta.android.dslv.DragSortListView;

/**
 * Moves a time scheduler in TimeSchedulerFragment's list when a drag ends, and marks the list
 * dirty so the new order is saved.
 */
public final class DropHandler implements DragSortListView.DropListener {
    public final TimeSchedulerFragment fragment;

    public DropHandler(TimeSchedulerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void drop(int from, int to) {
        if (from != to) {
            TimeSchedulerFragment fragment = this.fragment;
            if (fragment.adapter != null) {
                int size = fragment.schedulers.size();
                // Out-of-range moves are ignored; the list is still refreshed.
                if (from >= 0 && from < size && to >= 0 && to < size) {
                    fragment.isDirty = true;
                    TimeSchedulerCond.Scheduler scheduler = fragment.schedulers.remove(from);
                    fragment.schedulers.add(to, scheduler);
                }
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
