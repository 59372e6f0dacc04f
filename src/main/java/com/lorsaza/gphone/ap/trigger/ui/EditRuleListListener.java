/*
 * Handles removal requests from the drag controller for the rule-editing list. canRemove checks a
 * list position and onRemove deletes adapter items and reloads the window. List positions count
 * header views, so both methods subtract the header count before touching the adapter.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import unnamed.DragController;

public final class EditRuleListListener implements DragController.RemoveListener {

    public final EditRuleWnd editWnd;

    public EditRuleListListener(EditRuleWnd editWnd) {
        this.editWnd = editWnd;
    }

    @Override
    public void onRemove(int[] taskIds) {
        final int count = taskIds.length;
        if (count <= 0) {
            return;
        }

        final int headerCnt = editWnd.listView.getHeaderViewsCount();
        for (int taskId : taskIds) {
            editWnd.adapter.removeItemAt(taskId - headerCnt);
        }
        editWnd.reloadAll();
    }

    @Override
    public boolean canRemove(int position) {
        // No removal is allowed while the drag controller reports an active operation.
        if (editWnd.dragController.activeCount > 0) {
            return false;
        }
        final int headerCnt = editWnd.listView.getHeaderViewsCount();
        position -= headerCnt;
        if (position < 0) {
            return false;
        }
        return position < editWnd.adapter.getCount();
    }
}
