/*
 * Orders Bluetooth devices by their BluetoothDevices identity string, ignoring case; both
 * arguments are cast, so any other type throws ClassCastException.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import android.bluetooth.BluetoothDevice;

import java.util.Comparator;

import unnamed.BluetoothDevices;

public final class BtDeviceNameComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        BluetoothDevice device1 = (BluetoothDevice) o1;
        BluetoothDevice device2 = (BluetoothDevice) o2;
        return BluetoothDevices.getDeviceIdentity(device1).compareToIgnoreCase(BluetoothDevices.getDeviceIdentity(device2));
    }
}
