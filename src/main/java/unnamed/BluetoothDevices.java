/*
 * Wraps Android Bluetooth calls in permission and feature checks, so callers get fallback values
 * instead of exceptions: "unknown" for names, a fixed placeholder address, null for an empty
 * device set and false for a failed toggle. getConnectedDevices builds on getBondedDevices, which
 * does the permission check, then filters each bonded device through a hidden isConnected method
 * that is looked up by reflection once. setBluetoothEnabled either asks an add-on through a
 * content provider call or falls back to the adapter's enable and disable calls.
 */
package unnamed;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.lang.reflect.Method;
import java.util.Set;

public final class BluetoothDevices {
    /**
     * @param bd - android.bluetooth.BluetoothDevice
     * @return device identity expressed as `name`|`description`, or only one of them if both are equal
     */
    public static String getDeviceIdentity(final BluetoothDevice bd) {
        // Only the connect permission is required here, and without it neither the name nor the
        // alias is read.
        if (!hasBluetoothPermissions(CoreApp.InstanceHolder.getInstance(), true, false)) {
            return "unknown";
        }
        String name = BluetoothDeviceUtils.getSafeName(bd);
        String description = BluetoothDeviceUtils.getAliasOrName(bd);
        // Example: name "Headset" and alias "Car kit" give "Headset|Car kit", while equal strings
        // are returned once.
        if (name.equals(description)) {
            return name;
        }
        return name + "|" + description;
    }

    public static String getDeviceDescription(final BluetoothDevice bd) {
        if (!hasBluetoothPermissions(CoreApp.InstanceHolder.getInstance(), true, false)) {
            return "unknown";
        }
        return BluetoothDeviceUtils.getAliasOrName(bd);
    }

    /**
     * @param bd - android.bluetooth.BluetoothDevice
     */
    public static String getDeviceAddress(final BluetoothDevice bd) {
        // Any exception from getAddress is swallowed, so a failed read falls through to the
        // placeholder below as a null address.
        String address = null;
        try {
            address = bd.getAddress();
        } catch (Exception ex) {
            // do nothing
        }
        if (address != null) {
            address = address.trim();
        }
        // A missing or empty address becomes the fixed placeholder, so callers never receive null
        // or an empty string.
        return TextUtils.isEmpty(address) ? "00:00:00:00" : address;
    }

    /**
     * @return set of connected bonded bluetooth devices, or null if there is none.
     * this function requires "Nearby devices" permission on newer OS.
     */
    public static ArraySet getConnectedDevices() {
        // Permission is not checked directly here; getBondedDevices returns null without it, and
        // this method then returns null too.
        if (BluetoothUtils.hasBluetoothFeature() && BluetoothHelper.getAdapter() != null) {
            final Set<BluetoothDevice> bondedDevices = getBondedDevices();
            if (bondedDevices != null) {
                final ArraySet<BluetoothDevice> set = new ArraySet<>();
                for (BluetoothDevice device : bondedDevices) {
                    // the hidden BluetoothDevice methods are looked up only once
                    synchronized (BluetoothDeviceUtils.class) {
                        // The flag is set before the lookups run, so neither lookup is retried
                        // after it fails.
                        if (!BluetoothDeviceUtils.methodsLoaded) {
                            BluetoothDeviceUtils.methodsLoaded = true;
                            try {
                                BluetoothDevice.class.getMethod("removeBond", null).setAccessible(true);
                            } catch (Exception ex) {
                                DiagnosticLog.logInfo(BaseApp.AppAccess.getInstance(), "BluetoothDevice.removeBond() function not found!");
                            }
                            try {
                                (BluetoothDeviceUtils.isConnectedMethod = BluetoothDevice.class.getMethod("isConnected", null)).setAccessible(true);
                            } catch (Exception ex) {
                                DiagnosticLog.logInfo(BaseApp.AppAccess.getInstance(), "BluetoothDevice.isConnected() function not found!");
                            }
                        }
                    }
                    Method method = BluetoothDeviceUtils.isConnectedMethod;
                    boolean connected;
                    // An absent method or any exception thrown by the invocation counts as not
                    // connected.
                    if (method != null) {
                        try {
                            connected = BoolUtils.isTrue((Boolean) method.invoke(device, null));
                        } catch (Exception ex) {
                            connected = false;
                        }
                    } else {
                        connected = false;
                    }
                    if (connected) {
                        set.add(device);
                    }
                }
                // An empty result is reported as null, matching getBondedDevices.
                if (!set.isEmpty()) {
                    return set;
                }
            }
        }
        return null;
    }

    /**
     * @return Set<BluetoothDevice> object
     */
    public static Set<BluetoothDevice> getBondedDevices() {
        // Both the feature and the connect permission must hold; an adapter exception, a null set
        // or an empty set all lead to null.
        if (BluetoothUtils.hasBluetoothFeature()
                && hasBluetoothPermissions(CoreApp.InstanceHolder.getInstance(), true, false)) {
            try {
                final BluetoothAdapter bluetoothAdapter = BluetoothHelper.getAdapter();
                if (bluetoothAdapter != null) {
                    final Set<BluetoothDevice> result = bluetoothAdapter.getBondedDevices();
                    if (result != null && !result.isEmpty()) {
                        return result;
                    }
                }
            } catch (Exception ex) {
                // do nothing
            }
        }
        return null;
    }

    public static boolean hasBluetoothPermissions(Context ctx,
                                                  boolean connect, boolean scan) {
        // On target 31 and above, each requested runtime permission is checked separately, and
        // asking for neither returns true. Below that, both legacy permissions must be granted
        // whatever the flags are.
        if (DeviceChecks.isTargetAtLeast31(ctx)) {
            if (connect && !PermissionUtils.allGranted(ctx, Manifest.permission.BLUETOOTH_CONNECT)) {
                return false;
            }
            if (scan && !PermissionUtils.allGranted(ctx, Manifest.permission.BLUETOOTH_SCAN)) {
                return false;
            }
        } else {
            // Example: BLUETOOTH granted but BLUETOOTH_ADMIN not gives a count of 1, so the check
            // fails.
            if (PermissionUtils.countGranted(ctx, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN) != 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true if this device supports Bluetooth Low Energy.
     */
    public static boolean hasBleFeature() {
        // The PackageManager answer is cached after the first successful lookup; a null
        // PackageManager returns false without caching, so the next call tries again.
        if (BluetoothUtils.cachedAdapterEnabled == null) {
            PackageManager pnm = PackageHelper.getPackageManager(BaseApp.AppAccess.getInstance());
            if (pnm == null) {
                return false;
            } else {
                BluetoothUtils.cachedAdapterEnabled = pnm.hasSystemFeature(
                        PackageManager.FEATURE_BLUETOOTH_LE);
            }
        }
        return BluetoothUtils.cachedAdapterEnabled;
    }

    public static boolean setBluetoothEnabled(boolean enabled) {
        if (!BluetoothUtils.hasBluetoothFeature()) {
            return false;
        }
        final CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        // Asking for the state that is already in place succeeds at once, without touching the
        // add-on or the adapter.
        if (BluetoothUtils.isBluetoothEnabled() == enabled) {
            DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "abort due to bt already " + (enabled ? "on" : "off"));
            return true;
        }

        if (FrozenAppReporter.isDeviceSupported() && FrozenAppReporter.isAddonInstalled()) {
            if (!FrozenAppReporter.isAddonInstalled()) {
                return false;
            } else {
                final CoreApp app = CoreApp.InstanceHolder.getInstance();
                // The add-on receives "1" or "0" and reports its outcome under the ":rs" key of
                // the returned bundle, and a missing key reads as false.
                boolean ok = ColorUtils2.callProvider(app, IpcUtil.getIpcUri("com.lorsaza.gphone.aprofile.addon.BtSettings"),
                        "SetBtEnabled", enabled ? "1" : "0", IpcUtil.buildPackageBundle())
                        .getBoolean(":rs", false);
                if (!ok) {
                    DiagnosticLog.logWarn(app, "SetBtEnabled:(add-on) failed to set(" + enabled + ")");
                }
                return ok;
            }
        } else {
            // Unless the device is supported and the add-on is installed, the adapter is driven
            // directly.
            return setBluetoothEnabled(ctx, enabled);
        }
    }

    private static boolean setBluetoothEnabled(Context ctx, boolean enabled) {
        // The connect permission is checked only on this path; the add-on path does not check it.
        if (!hasBluetoothPermissions(ctx, true, false)) {
            return false;
        }
        if (!BluetoothUtils.hasBluetoothFeature()) {
            return false;
        }
        if (BluetoothUtils.isBluetoothEnabled() == enabled) {
            return true;
        }
        try {
            final BluetoothAdapter bluetoothAdapter = BluetoothHelper.getAdapter();
            if (bluetoothAdapter != null) {
                if (enabled) {
                    // The adapter's own return value is passed through. A null adapter yields
                    // false, and so does any Throwable, which is reported first.
                    return bluetoothAdapter.enable();
                } else {
                    return bluetoothAdapter.disable();
                }
            }
        } catch (Throwable th) {
            BaseApp.AppAccess.reportException("set bt " + (enabled ? "on" : "off"), th);
        }
        return false;
    }
}
