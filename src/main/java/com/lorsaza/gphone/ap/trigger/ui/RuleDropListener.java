/*
 * Applies a drag-and-drop reorder in the rule editor. When from is a valid adapter index, it moves
 * that condition to position to and rebuilds the adapter's items. It then reloads the editor,
 * unless nothing moved or no adapter exists.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import com.mobeta.android.dslv.DragSortListView;

public final class RuleDropListener implements DragSortListView.DropListener {
    public final EditRuleWnd ruleWnd;

    public RuleDropListener(EditRuleWnd wnd) {
        ruleWnd = wnd;
    }

    @Override
    public final void drop(int from, int to) {
        if (from == to) {
            return;
        }
        EditRuleWnd.RuleItemAdapter adapter = ruleWnd.adapter;
        if (adapter == null) {
            return;
        }
        if (from >= 0) {
            if (from < adapter.getCount()) {
                adapter.rule.moveCondition(from, to);
                adapter.rebuildItems();
            }
        }
        ruleWnd.reloadAll();
    }
}
