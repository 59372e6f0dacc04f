/*
 * Shows a dialog listing paired Bluetooth devices sorted by identity, optionally limited to those
 * passing either of two BluetoothDeviceUtils checks. show stores the filter flag in the arguments,
 * onCreateDialog reads it back and builds the adapter, and a message dialog replaces the list when
 * no device qualifies. Tapping a row hands the device's identity string to a Callback, looked up
 * first on the hosting activity and then on the parent fragment.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.ap.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import unnamed.ActivityDialogFragment;
import unnamed.BaseDialogFragment2;
import unnamed.BaseFragmentWnd;
import unnamed.BluetoothDeviceUtils;
import unnamed.BluetoothDevices;
import unnamed.DialogFactory;
import unnamed.ViewUtils;

public final class PickBtDeviceDialogFragment extends BaseDialogFragment2 {
    /**
     * Built in onCreateDialog and read by the row click handler; null before the dialog is
     * created.
     */
    public DeviceAdapter deviceAdapter;

    public PickBtDeviceDialogFragment() {
    }

    public static void show(Object from, FragmentManager fm, boolean a2dpHfpOnly) {
        // Nothing is shown when the activity is invalid; a from that is not a FragmentActivity
        // must be a Fragment, or the cast throws.
        if (from instanceof FragmentActivity ? BaseFragmentWnd.IsWndInvalid((FragmentActivity) from)
                : BaseFragmentWnd.IsWndInvalid(((Fragment) from).getActivity()))
            return;

        final PickBtDeviceDialogFragment dialog = new PickBtDeviceDialogFragment();
        Bundle args = new Bundle();
        // Carried in the fragment arguments, so the flag survives recreation of the fragment.
        args.putBoolean("aho", a2dpHfpOnly);
        dialog.setArguments(args);
        ActivityDialogFragment.FragmentLauncher.showDialog(from, dialog, fm, "PickBtDeviceDlgFrg");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // Missing arguments default to listing every paired device.
        final boolean a2dpHfpOnly = args == null ? false : args.getBoolean("aho", false);
        final Context context = getContext();
        deviceAdapter = new DeviceAdapter(context, a2dpHfpOnly);
        // With no qualifying device, a message dialog with only an OK button is returned instead
        // of the list.
        if (deviceAdapter.devices.size() == 0) {
            return DialogFactory.createDialogBuilder(context)
                    .setMessage(2131886931)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        return DialogFactory.createDialogBuilder(context)
                .setTitle(2131886388)
                .setAdapter(deviceAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final PickBtDeviceDialogFragment host = PickBtDeviceDialogFragment.this;
                        // getItem returns null for an out-of-range position, which skips the
                        // callback.
                        final BluetoothDevice device = host.deviceAdapter.getItem(which);
                        if (device != null) {
                            // the hosting activity takes precedence over the parent fragment
                            final FragmentActivity activity = host.getActivity();
                            final Callback callback;
                            if (activity instanceof Callback)
                                callback = (Callback) activity;
                            else {
                                final Fragment parent = host.getParentFragment();
                                if (parent instanceof Callback)
                                    callback = (Callback) parent;
                                else
                                    callback = null;
                            }
                            // If neither the activity nor the parent fragment implements Callback,
                            // the pick is dropped.
                            if (callback != null)
                                callback.onDevicePicked(BluetoothDevices.getDeviceIdentity(device));
                        }
                    }
                })
                .create();
    }

    /**
     * Copies the bonded devices into its own list once at construction, so the rows stay fixed
     * afterwards.
     */
    public static final class DeviceAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public final ArrayList<BluetoothDevice> devices;

        public DeviceAdapter(Context context, boolean a2dpHfpOnly) {
            this.inflater = LayoutInflater.from(context);

            final Set<BluetoothDevice> systemDevices = BluetoothDevices.getBondedDevices();
            // A null device set yields an empty list, which onCreateDialog turns into the
            // no-device message.
            if (systemDevices == null)
                devices = new ArrayList<>();
            else {
                devices = new ArrayList<>();
                if (a2dpHfpOnly) {
                    for (BluetoothDevice device : systemDevices) {
                        // In filtered mode a device is skipped only when both checks fail.
                        if (!BluetoothDeviceUtils.hasUuidOne(device)
                                && !BluetoothDeviceUtils.hasUuidTwo(device))
                            continue;
                        devices.add(device);
                    }
                } else
                    devices.addAll(systemDevices);
                Collections.sort(devices, new BtDeviceNameComparator());
            }
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public BluetoothDevice getItem(int position) {
            if (position >= 0 && position < devices.size())
                return devices.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(2131493196, parent, false);

            final View iconView = ViewUtils.requireViewById(convertView, R.id.ic);
            iconView.setVisibility(View.GONE);
            final TextView textView = (TextView) ViewUtils.requireViewById(convertView, R.id.chk);

            final BluetoothDevice device = getItem(position);
            // An out-of-range position clears the text so a recycled row keeps no stale label.
            if (device == null)
                textView.setText(null);
            else {
                final String name = BluetoothDevices.getDeviceIdentity(device);
                textView.setText(name);
            }

            return convertView;
        }
    }

    public interface Callback {
        /**
         * Receives the device's identity string from BluetoothDevices, not the device object.
         */
        void onDevicePicked(String name);
    }
}
