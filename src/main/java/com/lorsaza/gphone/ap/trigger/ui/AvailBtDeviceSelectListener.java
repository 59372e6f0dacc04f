/*
 * Takes device-set updates from a Bluetooth scanner, loads them into the picker window's device
 * adapter and then hides the picker's progress indicator.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import unnamed.BluetoothScanner;

public final class AvailBtDeviceSelectListener implements BluetoothScanner.SelectionListener {

    public final PickAvailBtDeviceWnd pickerWnd;

    public AvailBtDeviceSelectListener(PickAvailBtDeviceWnd pickerWnd) {
        this.pickerWnd = pickerWnd;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onSelectionChanged(@Nullable ArraySet devices) {
        if (pickerWnd.deviceAdapter != null) {
            pickerWnd.deviceAdapter.loadDevices(pickerWnd, devices, true);
        }
        // The progress indicator is hidden even when no adapter exists yet, so every scan result
        // ends the loading state.
        pickerWnd.showProgress(false);
    }
}
