/*
 * Reorders battery ranges in a BatteryRangeListWnd when a drag-sort list drops an item, then marks
 * the editor modified and refreshes its adapter.
 */
package unnamed;

import com.lorsaza.gphone.ap.trigger.condition.BatteryLevelCond;
import com.mobeta.android.dslv.DragSortListView;

public final class DragMoveListener implements DragSortListView.DropListener {

	public final BatteryRangeListWnd listEditor;

	public DragMoveListener(BatteryRangeListWnd listEditor) {
		this.listEditor = listEditor;
	}
	
	@Override
	public final void drop(int from, int to) {
		if (from != to) {
			BatteryRangeListWnd editor = listEditor;
			if (editor.adapter != null) {
				int size = editor.ranges.size();
				// Out-of-range indices leave the list unchanged but still refresh the adapter;
				// e.g. with size 3, drop(0, 2) removes item 0 and inserts it at index 2.
				if ((from >= 0) && (from < size) && (to >= 0) && (to < size) && (from != to)) {
					editor.modified = true;
					BatteryLevelCond.Range range = editor.ranges.remove(from);
					editor.ranges.add(to, range);
				}
				editor.adapter.notifyDataSetChanged();
			}
		}
	}
}
