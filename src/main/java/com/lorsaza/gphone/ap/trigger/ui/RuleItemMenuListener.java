/*
 * Handles the popup menu for one condition row in the rule editor, choosing an action by menu item
 * id: edit, delete, duplicate or export that condition. The condition, anchor view and list
 * position are fixed at construction, so the position must still match the adapter when the click
 * arrives.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.lorsaza.gphone.ap.R;

import org.json.JSONObject;

import unnamed.ActivityDialogFragment;
import unnamed.BaseFragment;
import unnamed.Condition;

public final class RuleItemMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final EditRuleWnd editWnd;
    public final View anchorView;
    public final Condition rule;
    public final int position;

    public RuleItemMenuListener(EditRuleWnd editWnd, Condition rule, View anchorView, int position) {
        this.editWnd = editWnd;
        this.rule = rule;
        this.anchorView = anchorView;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.m_edit) {
            EditRuleWnd.selectRuleItem(editWnd, rule, anchorView, position);
        } else if (id == R.id.m_delete) {
            // Removes by the captured position, then reloads the whole editor so the list matches
            // the rule.
            editWnd.adapter.removeItemAt(position);
            editWnd.reloadAll();
        } else if (id == R.id.m_dupe) {
            // Copies the condition by a JSON round trip through toJson and fromJson, then appends
            // the copy to the rule and marks the rule dirty.
            Condition clone = rule.fromJson(rule.toJson());
            editWnd.rule.addCondition(clone);
            editWnd.rule.dirty = true;
            editWnd.adapter.rebuildItems();
            final int count = editWnd.listView.getCount();
            // Scrolls to the last row, where the appended copy lands. With an empty list, control
            // falls through to the final return true.
            if (count >= 1) {
                editWnd.listView.setSelection(count - 1);
                return true;
            }
        } else if (id == R.id.m_export) {
            JSONObject json = rule.toJson();
            if (null != json) {
                final Bundle args = new Bundle();
                args.putString("c", json.toString());
                args.putBoolean(BaseFragment.CANCEL_KEY, true);
                // The current rule's id goes to the export dialog as an excluded rule.
                args.putLongArray(BaseFragment.EXCLUDED_RULES_KEY, new long[]{
                        editWnd.rule.ruleId});
                ActivityDialogFragment.show(editWnd,
                        EditRuleWnd.ResultFragment.class, EditRuleWnd.ResultFragment.class.getName(), args);
            }
        } else {
            // Unknown ids return false so the click stays unhandled.
            return false;
        }
        return true;
    }
}
