/*
 * Removes swiped-away entries from the Bluetooth device window's name list and refreshes its
 * adapter, allowing removal only while the list controller reports no activity.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import unnamed.DragController;

public final class BtDeviceDeleteListener implements DragController.RemoveListener {
    public final EditBtDeviceListWnd host;

    public BtDeviceDeleteListener(EditBtDeviceListWnd host) {
        this.host = host;
    }

    @Override
    public void onRemove(int[] indexes) {
        if (indexes.length > 0) {
            final EditBtDeviceListWnd host = this.host;
            for (int index : indexes) {
                // Out-of-range indexes are skipped instead of throwing.
                if (index < 0 || index >= host.deviceNames.size())
                    continue;
                host.deviceNames.remove(index);
            }
            host.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean canRemove(int index) {
        final EditBtDeviceListWnd host = this.host;
        // Refuses removal while any activity is counted, or for positions beyond the adapter's
        // rows.
        return host.listController.activeCount <= 0 && index < host.adapter.getCount();
    }
}
