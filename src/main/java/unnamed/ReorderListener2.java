/*
 * Drop handler for a drag-sort list that moves the dragged item within the fragment adapter's
 * ItemRegistry and then tells the registry's listeners it changed.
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
				ItemRegistry registry = adapter.registry;
				// Bounds are checked under the registry lock, because the size could change
				// between the check and the move. Out-of-range indexes are ignored.
				synchronized (registry.lock) {
					int size = registry.items.size();
					if (srcIdx < 0 || srcIdx >= size) {
						return;
					}
					if (dstIdx < 0 || dstIdx >= size) {
						return;
					}
					if (srcIdx == dstIdx) {
						return;
					}
					// In [A,B,C,D], moving 0 to 2 removes A to give [B,C,D] and then inserts it to
					// give [B,C,A,D].
					RegistryItem item = registry.items.remove(srcIdx);
					registry.items.add(dstIdx, item);
				}
				CoreApp.InstanceHolder.getInstance();
				// Notification happens after the lock is released.
				registry.notifyChanged(null);
				return;
			}
		}
	}
}
