/*
 * Drop listener for the calendar events list that moves the dragged event from its old index to
 * its new one, marks the window dirty and refreshes the adapter.
 */
package unnamed;

import com.lorsaza.gphone.ap.trigger.condition.CalendarEventCond;
import com.mobeta.android.dslv.DragSortListView;

public final class DragReorderListener2 implements DragSortListView.DropListener {
	public final CalendarEventsWnd owner;

	public DragReorderListener2(CalendarEventsWnd owner) {
		this.owner = owner;
	}

	@Override
	public final void drop(int from, int to) {
		CalendarEventsWnd wnd;
		if (from != to) {
			wnd = this.owner;

			if (wnd.adapter != null) {
				int count = wnd.events.size();
				// Out-of-range indices leave the list unchanged, though the adapter is still
				// notified; add(to) stays valid after remove because to is below the original
				// count.
				if (from >= 0 && from < count && to >= 0 && to < count && from != to) {
					wnd.dirty = true;
					CalendarEventCond.CalEvent event = wnd.events.remove(from);
					wnd.events.add(to, event);
				}

				wnd.adapter.notifyDataSetChanged();
			}
		}
	}
}
