/*
 * Applies a drag-and-drop reorder in the edit-triggers list: the rule moves the trigger, the
 * adapter rebuilds its items, and the list is redrawn.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import com.mobeta.android.dslv.DragSortListView;

public final class TriggersDragListener implements DragSortListView.DropListener {
    public final EditTriggersWnd host;

    public TriggersDragListener(EditTriggersWnd host) {
        this.host = host;
    }

    @Override
    public void drop(int from, int to) {
        if (from == to)
            return;
        final EditTriggersWnd host = this.host;
        final EditTriggersWnd.TriggerListAdapter adapter = host.adapter;
        if (adapter == null)
            return;
        // Only an in-range source index moves anything, yet the list is notified either way; equal
        // positions have already returned.
        if (from >= 0 && from < adapter.items.size()) {
            adapter.rule.moveTrigger(from, to);
            adapter.refresh();
        }
        host.adapter.notifyDataSetChanged();
    }
}
