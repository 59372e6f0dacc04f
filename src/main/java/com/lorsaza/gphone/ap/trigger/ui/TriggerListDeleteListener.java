/*
 * Deletes triggers from the edited rule when the drag controller reports rows to remove. It
 * refuses removal while scrolling is active and for positions past the adapter's items.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import java.util.List;

import unnamed.DragController;
import unnamed.ProfileRule;
import unnamed.TriggerBase;

public final class TriggerListDeleteListener implements DragController.RemoveListener {

    public final EditTriggersWnd triggerWnd;

    public TriggerListDeleteListener(EditTriggersWnd triggerWnd) {
        this.triggerWnd = triggerWnd;
    }

    @Override
    public void onRemove(int[] taskIds) {
        if (taskIds.length <= 0) {
            return;
        }
        // Each index is checked against both the adapter items and the rule's trigger list. A
        // removal marks the rule dirty, and the adapter refreshes after each valid index.
        for (int taskId : taskIds) {
            EditTriggersWnd.TriggerListAdapter adapter = triggerWnd.adapter;
            if (taskId >= 0 && taskId < adapter.items.size()) {
                ProfileRule rule = adapter.rule;
                List<TriggerBase> triggers = rule.triggers;
                if (taskId >= 0 && taskId < triggers.size()) {
                    triggers.remove(taskId);
                    rule.dirty = true;
                }
                adapter.refresh();
            }
        }
        triggerWnd.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean canRemove(int position) {
        // Removal is refused whenever the scroll controller's active count is above zero.
        if (triggerWnd.scrollController.activeCount > 0) {
            return false;
        }
        if (position >= triggerWnd.adapter.items.size()) {
            return false;
        }
        return true;
    }
}
