/*
 * Drag-controller remove listener for a shortcut list. It deletes shortcuts at the given indices
 * and refreshes the adapter. Removal is allowed only while the controller's activeCount is zero or
 * less and the position lies within the adapter.
 */
package unnamed;

import java.util.ArrayList;

public final class ListSelectionCallback implements DragController.RemoveListener {
    public final ShortcutListFragment fragment;

    public ListSelectionCallback(ShortcutListFragment wnd) {
        this.fragment = wnd;
    }

    @Override
    public final void onRemove(int[] indices) {
        if (indices.length > 0) {
            ShortcutListFragment wnd = this.fragment;
            // Each index applies to the list as already shortened by earlier removals. An index
            // outside the current size is skipped, not thrown.
            for (int i : indices) {
                ArrayList<Deeplink> list = wnd.shortcuts;
                int size = list.size();
                if (i >= 0 && i < size) {
                    list.remove(i);
                }
            }
            // The adapter is notified once after all removals, and not at all for an empty array.
            wnd.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean canRemove(int pos) {
        ShortcutListFragment wnd = this.fragment;
        return wnd.dragController.activeCount <= 0 && pos < wnd.adapter.getCount();
    }
}
