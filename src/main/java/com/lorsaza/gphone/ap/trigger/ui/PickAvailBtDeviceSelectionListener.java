/*
 * Passes each scanner selection change to the picking window's device adapter, which reloads its
 * rows from the new device set.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import androidx.collection.ArraySet;

import unnamed.BluetoothScanner;

public final class PickAvailBtDeviceSelectionListener implements BluetoothScanner.SelectionListener {
    public final PickAvailBtDeviceWnd host;

    public PickAvailBtDeviceSelectionListener(PickAvailBtDeviceWnd host) {
        this.host = host;
    }

    @Override
    public void onSelectionChanged(ArraySet devices) {
        final PickAvailBtDeviceWnd host = this.host;
        final PickAvailBtDeviceWnd.DeviceAdapter deviceAdapter = host.deviceAdapter;
        // Changes that arrive while the window has no adapter are dropped.
        if (deviceAdapter != null)
            deviceAdapter.loadDevices(host, devices, false);
    }
}
