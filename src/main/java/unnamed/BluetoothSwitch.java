/*
 * Switch action that sets the Bluetooth adapter to the state held in on and reports the outcome as
 * text. It restores itself from JSON under the key "so", declares the permission that the system
 * level asks for, and offers a fallback switch holding the adapter's current state. isSupported,
 * apply and getFallback each look the adapter up again on every call rather than keeping it.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switch action that turns Bluetooth on or off through the BluetoothAdapter. Apps targeting
 * API 33 and later are refused by the system, so the action then fails.
 */
public final class BluetoothSwitch extends SwitchAction {

    public BluetoothSwitch(boolean on) {
        this.on = on;
    }

    /**
     * This checks the feature only. A device may declare the feature and still return no adapter,
     * so isSupported also calls getAdapter.
     */
    public static boolean hasBluetoothFeature() {
        return CoreApp.InstanceHolder.getInstance().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
    }

    public static BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) CoreApp.InstanceHolder.getInstance()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        // Null when the system has no Bluetooth service; the manager's own adapter may also be
        // null.
        return manager != null ? manager.getAdapter() : null;
    }

    @Override
    public String getName() {
        return "BluetoothSwitch";
    }

    @Override
    public String getKey() {
        return "bts";
    }

    @Override
    public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.bluetooth);
    }

    @Override
    public boolean isSupported() {
        return hasBluetoothFeature() && getAdapter() != null;
    }

    @Override
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public boolean apply() {
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        BluetoothAdapter adapter = getAdapter();
        boolean success = false;
        if (adapter == null) {
            DiagnosticLog.logInfo(ctx, "bluetooth: system not support");
        } else {
            try {
                // If the adapter is already in the wanted state, this counts as success without
                // calling enable or disable. Otherwise their result is the outcome: with on=true
                // and the adapter off, enable() is called and its return value becomes success. A
                // SecurityException from the call is reported and leaves success false.
                success = adapter.isEnabled() == on || (on ? adapter.enable() : adapter.disable());
            } catch (SecurityException e) {
                BaseApp.AppAccess.reportException("set bluetooth", e);
            }
        }
        // The report reads "set bluetooth on, ok" or "set bluetooth off, error". It is written
        // whether or not an adapter was found.
        ReportTextUtil.appendAndShow(new StringBuilder().append("set bluetooth ").append(on ? "on" : "off"),
                (!success ? ", error" : ", ok"), ctx);
        return success;
    }

    @Override
    public BaseAction fromJson(JSONObject json) {
        // Missing or unreadable JSON gives an "off" switch.
        if (json == null) {
            return new BluetoothSwitch(false);
        }
        try {
            // If "so" is missing or cannot be read as a boolean, this throws and control falls
            // through to the off switch below.
            return new BluetoothSwitch(json.getBoolean("so"));
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse bluetooth switch", e);
        }
        return new BluetoothSwitch(false);
    }

    @Override
    public void addPermissions(PermissionSet permissions) {
        // From API 31 on, switching Bluetooth needs BLUETOOTH_CONNECT; earlier levels need
        // BLUETOOTH_ADMIN.
        if (DeviceChecks.isSdkAtLeast31()) {
            permissions.addPermission("android.permission.BLUETOOTH_CONNECT");
        } else {
            permissions.addPermission("android.permission.BLUETOOTH_ADMIN");
        }
    }

    /** A switch holding the current adapter state when it differs from this one, else null. */
    @Override
    public BaseAction getFallback() {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null) {
            return null;
        }
        boolean isOn = adapter.isEnabled();
        // Example: if this switch is on and the adapter is off, the result is a new switch that
        // turns it off. If the adapter is already on, the result is null.
        return isOn != on ? new BluetoothSwitch(isOn) : null;
    }
}
