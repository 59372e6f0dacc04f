/*
 * Ties a device click listener to the PickAvailBtDeviceWnd passed in at construction.
 */
package com.lorsaza.gphone.ap.trigger.ui;

public final class PickAvailBtDeviceCallback implements PickAvailBtDeviceWnd.DeviceAdapter.DeviceClickListener {
    public final PickAvailBtDeviceWnd host;

    public PickAvailBtDeviceCallback(PickAvailBtDeviceWnd host) {
        this.host = host;
    }
}
