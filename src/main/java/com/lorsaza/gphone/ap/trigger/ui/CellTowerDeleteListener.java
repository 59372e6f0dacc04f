/*
 * Removes swiped entries from the cell tower window's list and refreshes its adapter, and vetoes
 * removal while its swipe controller reports activity.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import android.widget.BaseAdapter;

import java.util.ArrayList;

import unnamed.DragController;

public final class CellTowerDeleteListener implements DragController.RemoveListener {
    public final EditCellTowerListWnd host;

    public CellTowerDeleteListener(EditCellTowerListWnd host) {
        this.host = host;
    }

    @Override
    public void onRemove(int[] indexes) {
        // An empty index array returns early, so the adapter is not refreshed.
        if (indexes.length == 0)
            return;
        final EditCellTowerListWnd host = this.host;
        for (int index : indexes) {
            final ArrayList<String> cellTowers = host.cellTowers;
            // Indexes outside the current list size are skipped.
            if (index < 0 || index >= cellTowers.size())
                continue;
            cellTowers.remove(index);
        }
        final BaseAdapter adapter = host.adapter;
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean canRemove(int index) {
        final EditCellTowerListWnd host = this.host;
        // A positive active count blocks every removal; otherwise only positions within the
        // adapter's count may go.
        if (host.swipeController.activeCount > 0)
            return false;
        return index < host.adapter.getCount();
    }
}
