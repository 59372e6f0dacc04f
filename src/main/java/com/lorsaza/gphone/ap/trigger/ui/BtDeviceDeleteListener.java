package com.lorsaza.gphone.ap.trigger.ui;

import unnamed.ListRemoveHelper;

/**
 * Removes Bluetooth device names when the list's remove helper deletes rows.
 */
public final class BtDeviceDeleteListener implements ListRemoveHelper.RemoveListener {
    public final EditBtDeviceListWnd host;

    public BtDeviceDeleteListener(EditBtDeviceListWnd host) {
        this.host = host;
    }

    @Override
    public void deleteItems(int[] indexes) {
        if (indexes.length > 0) {
            final EditBtDeviceListWnd host = this.host;
            for (int index : indexes) {
                // Indexes outside the current list are skipped.
                if (index < 0 || index >= host.deviceNames.size())
                    continue;
                host.deviceNames.remove(index);
            }
            host.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean canDelete(int index) {
        final EditBtDeviceListWnd host = this.host;
        // Deletion is allowed only when the controller state is not positive and the row is within
        // the adapter's count.
        return host.listController.state <= 0 && index < host.adapter.getCount();
    }
}
