/*
 * Applies a drag-and-drop reorder to its window's Bluetooth device name list, moving one name from
 * the source index to the target index and refreshing the adapter.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

public final class BtDeviceDragListener implements DragSortListView.DropListener {
    public final EditBtDeviceListWnd host;

    public BtDeviceDragListener(EditBtDeviceListWnd host) {
        this.host = host;
    }

    @Override
    public void drop(int from, int to) {
        if (from == to)
            return;
        final EditBtDeviceListWnd host = this.host;
        if (host.adapter == null)
            return;
        final List<String> deviceNames = host.deviceNames;
        final int cnt = deviceNames.size();
        // An out-of-range from or to leaves the list unchanged, though the adapter is still
        // refreshed; from 0 to 2 in [A,B,C] gives [B,C,A].
        if (from >= 0 && from < cnt && to >= 0 && to < cnt) {
            if (from != to) {
                final String item = deviceNames.remove(from);
                deviceNames.add(to, item);
            }
        }
        host.adapter.notifyDataSetChanged();
    }
}
