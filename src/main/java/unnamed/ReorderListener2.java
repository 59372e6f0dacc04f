/*
 * Drop handler for a drag-sort list. It moves one profile within the profile manager's list while
 * holding that list's lock, then saves the profile ids.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.mobeta.android.dslv.DragSortListView;

public final class ReorderListener2 implements DragSortListView.DropListener {
	public final ReorderListFragment f;

	public ReorderListener2(ReorderListFragment f) {
		this.f = f;
	}

	@Override
	public final void drop(int srcIdx, int dstIdx) {
		if (srcIdx != dstIdx) {
			ReorderListFragment.ItemAdapter adapter = f.adapter;
			if (null != adapter) {
				ProfileManager registry = adapter.registry;
				synchronized (registry.listLock) {
					int size = registry.profiles.size();
					// The indexes are checked again against the size under the lock. Out-of-range
					// or equal indexes leave the list untouched and skip the save.
					if (srcIdx < 0 || srcIdx >= size) {
						return;
					}
					if (dstIdx < 0 || dstIdx >= size) {
						return;
					}
					if (srcIdx == dstIdx) {
						return;
					}
					// Remove, then insert: [A,B,C] with drop(0,2) becomes [B,C,A].
					Profile item = registry.profiles.remove(srcIdx);
					registry.profiles.add(dstIdx, item);
				}
				CoreApp.InstanceHolder.getInstance();
				// The save runs after the lock has been released.
				registry.saveProfileIds(null);
				return;
			}
		}
	}
}
