/*
 * Removes dragged-out rows from the profile state fragment's items and refreshes its adapter.
 * canRemove refuses removal while any drag is active.
 */
package unnamed;

import java.util.ArrayList;

public final class ListItemRemover implements DragController.RemoveListener {
    public final ProfileStateFragment host;

    public ListItemRemover(ProfileStateFragment host) {
        this.host = host;
    }

    @Override
    public void onRemove(int[] idxes) {
        if (idxes.length == 0) {
            return;
        }
        // Indices are applied in the given order to the shrinking list, and out-of-range ones are
        // skipped. dirty is set only when something is actually removed.
        for (int idx : idxes) {
            ArrayList list = host.items;
            if (idx >= 0 && idx < list.size()) {
                host.dirty = true;
                list.remove(idx);
            }
        }
        host.getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean canRemove(int idx) {
        if (host.dragController.activeCount > 0) {
            return false;
        }
        return idx < host.getAdapter().getCount();
    }
}
