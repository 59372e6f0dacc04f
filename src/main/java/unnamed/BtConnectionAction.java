/*
 * An automation action that connects or disconnects one paired Bluetooth device, picked by its
 * identity string, or drops every A2DP and headset connection at once. Three public fields pick
 * the mode, checked in one fixed order: `connect` first, then `disconnectAll`, then the single
 * named device. `getSummary`, `describeAction`, `isConfigured` and `apply` all follow that order.
 * `apply` checks support, that Bluetooth is on and the permissions from `addPermissions`, then
 * starts a `BtConnectionTasks` job and waits on a completion flag before reading the result flag.
 * `toJson` and `fromJson` round-trip the fields under the keys `cn`, `dca` and `dn`.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Set;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public final class BtConnectionAction extends BaseAction {
    /**
     * In `apply`, this is matched against `BluetoothDevices.getDeviceIdentity` of each bonded
     * device. An empty string means no device is chosen, and summaries show the `en_none` text.
     */
    public String deviceName;
    public boolean connect;
    /**
     * This is read only when `connect` is false. With `connect` true it is ignored by the summary,
     * `describeAction`, `isConfigured` and `apply`.
     */
    public boolean disconnectAll;

    public final String getKey() {
        return "btc";
    }

    public final String getName() {
        return "SetBtConn";
    }

    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.bt_conn);
    }

    /**
     * For example, `connect` true with `deviceName` "" gives the `in_connect` text, then ", ",
     * then the `en_none` text. Disconnect summaries use `in_disconnect` and fall back the same
     * way.
     */
    public final String getSummary() {
        String string;
        Context context = CoreApp.InstanceHolder.getInstance();
        if (this.connect) {
            StringBuilder sb = new StringBuilder();
            sb.append(context.getString(R.string.in_connect));
            sb.append(", ");
            if (ValueUtils.equalsNullSafe(this.deviceName, "")) {
                string = context.getString(R.string.en_none);
            } else {
                string = this.deviceName;
            }
            sb.append(string);
            return sb.toString();
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(context.getString(R.string.in_disconnect));
        sb2.append(", ");
        // Disconnect-all takes priority over any stored device name, matching `describeAction` and
        // `apply`.
        if (this.disconnectAll) {
            string = context.getString(R.string.in_all);
        } else if (ValueUtils.equalsNullSafe(this.deviceName, "")) {
            string = context.getString(R.string.en_none);
        } else {
            string = this.deviceName;
        }
        sb2.append(string);
        return sb2.toString();
    }

    public final boolean isRepeatable() {
        return true;
    }

    public final boolean isSupported() {
        // `apply` and `isConfigured` both require this, so a false result makes `apply` report an
        // error and the action count as not configured.
        return BluetoothUtils.hasBluetoothFeature() && ReflectionUtils.shouldBypass();
    }

    public final void addPermissions(PermissionSet permissions) {
        // Apps targeting SDK 31 or later need the new runtime Bluetooth permissions; older targets
        // use the legacy pair. `apply` builds this same set and aborts unless all of it is
        // granted.
        if (DeviceChecks.isTargetAtLeast31(CoreApp.InstanceHolder.getInstance())) {
            permissions.addPermission("android.permission.BLUETOOTH_CONNECT");
            permissions.addPermission("android.permission.BLUETOOTH_SCAN");
            return;
        }
        permissions.addPermission("android.permission.BLUETOOTH");
        permissions.addPermission("android.permission.BLUETOOTH_ADMIN");
    }

    /**
     * For example, this appends "SetBtConn, conn [Car]$\n"; each entry ends with the "$\n"
     * terminator.
     */
    public final void appendDescription(Context context, StringBuilder result) {
        result.append(getName());
        result.append(", ");
        result.append(describeAction());
        result.append("$\n");
    }

    /**
     * Returns null when Bluetooth permissions are missing, or when no device is found and this
     * action disconnects. A found device always yields a connect action for it, whatever this
     * action's mode. If no device is found and this action connects, a disconnect-all action is
     * returned instead.
     */
    public final BaseAction getFallback() {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        if (BluetoothDevices.hasBluetoothPermissions(app, true, false)) {
            BluetoothDevice bluetoothDevice = null;
            if (DeviceChecks.isSdkAtLeast28()) {
                // Ask for the active device in a coroutine and wait up to 3 s for the answer.
                Box<BluetoothDevice> deviceHolder = new Box<>();
                SerializableBoolean done = new SerializableBoolean();
                DeviceHandler a2dpSetter = new DeviceHandler(1, deviceHolder, done);
                new blBluetoothProfile().GetActiveA2dpDevice(app, (Function1) a2dpSetter);
                FragmentTransactions.waitUntil(0L, 3000L, new LambdaInvoker(3, done), new FieldSupplier(done), 1);
                bluetoothDevice = deviceHolder.value;
                // The headset query runs only when the A2DP query left the holder empty.
                if (bluetoothDevice == null) {
                    Box<BluetoothDevice> deviceHolder2 = new Box<>();
                    SerializableBoolean done2 = new SerializableBoolean();
                    DeviceHandler headsetSetter = new DeviceHandler(1, deviceHolder2, done2);
                    BtConnectionTasks.activeHeadsetDevice(app, headsetSetter);
                    FragmentTransactions.waitUntil(0L, 3000L, new LambdaInvoker(3, done2), new FieldSupplier(done2), 1);
                    bluetoothDevice = deviceHolder2.value;
                }
            } else {
                // Below API 28 there is no active-device query, so a bonded device is picked by
                // UUID instead. A null set leaves the device null.
                Set<BluetoothDevice> pairedDevices = BluetoothDevices.getBondedDevices();
                if (pairedDevices != null) {
                    for (Object element : pairedDevices) {
                        if (BluetoothDeviceUtils.hasUuidOne((BluetoothDevice) element)) {
                            bluetoothDevice = (BluetoothDevice) element;
                            break;
                        }
                    }
                    // The second pass runs only if the first found nothing, so any `hasUuidOne`
                    // device beats every `hasUuidTwo` device, wherever it sits in the set.
                    if (bluetoothDevice == null) {
                        for (Object element : pairedDevices) {
                            if (BluetoothDeviceUtils.hasUuidTwo((BluetoothDevice) element)) {
                                bluetoothDevice = (BluetoothDevice) element;
                                break;
                            }
                        }
                    }
                }
            }
            if (bluetoothDevice != null) {
                return new BtConnectionAction(BluetoothDevices.getDeviceIdentity(bluetoothDevice), true, false);
            }
            if (this.connect) {
                return new BtConnectionAction("", false, true);
            }
        }
        return null;
    }

    /**
     * Returns false when unsupported, when Bluetooth is off, when permissions are missing, when no
     * bonded device matches, or when the device passes neither UUID check. Every path, early exits
     * included, ends by showing the report line below.
     */
    public final boolean apply() {
        boolean success = false;
        if (isSupported()) {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            if (!BluetoothUtils.isBluetoothEnabled()) {
                DiagnosticLog.logInfo(app, "set bt conn: abort as bt option is off");
            } else {
                PermissionSet permSet = new PermissionSet();
                addPermissions(permSet);
                if (!permSet.hasAll(app)) {
                    DiagnosticLog.logInfo(app, "set bt conn: abort as no permissions");
                } else if (!this.connect && this.disconnectAll) {
                    // Run each disconnect in a coroutine and wait up to 3 s for it.
                    SerializableBoolean value = new SerializableBoolean();
                    SerializableBoolean done = new SerializableBoolean();
                    SetFlagsAction a2dpSetter = new SetFlagsAction(value, done);
                    BtConnectionTasks.disconnectAllA2dp(app, a2dpSetter);
                    FragmentTransactions.waitUntil(0L, 3000L, new LambdaInvoker(3, done), new ThunkInvoker(1, done), 1);
                    boolean success2 = value.value;
                    SerializableBoolean value2 = new SerializableBoolean();
                    SerializableBoolean done2 = new SerializableBoolean();
                    SetFlagsAction headsetSetter = new SetFlagsAction(value2, done2);
                    BtConnectionTasks.disconnectAllHeadset(app, headsetSetter);
                    FragmentTransactions.waitUntil(0L, 3000L, new LambdaInvoker(3, done2), new SwitchingSupplier(2, done2), 1);
                    boolean success22 = value2.value;
                    // Success needs both the A2DP and the headset disconnect results to be true.
                    if (success2 && success22) {
                        success = true;
                    }
                } else {
                    // Reached both to connect and to disconnect one named device. With duplicate
                    // identities, the first match in set iteration order is used.
                    Set<BluetoothDevice> pairedDevices = BluetoothDevices.getBondedDevices();
                    BluetoothDevice device = null;
                    if (pairedDevices != null) {
                        for (BluetoothDevice candidate : pairedDevices) {
                            if (StringUtil.equalsWithCase(BluetoothDevices.getDeviceIdentity(candidate), this.deviceName, true)) {
                                device = candidate;
                                break;
                            }
                        }
                    }
                    if (device == null) {
                        DiagnosticLog.logWarn(app, "set bt conn: no paired [" + this.deviceName + "] found");
                    } else if (!this.connect) {
                        SerializableBoolean result = new SerializableBoolean();
                        SerializableBoolean done = new SerializableBoolean();
                        FlagPairSetter resultSetter = new FlagPairSetter(result, done);
                        // The profile is chosen from UUID checks, with `hasUuidOne` tested before
                        // `hasUuidTwo`. A device passing neither reports false through the same
                        // setter the tasks use, so no task is started.
                        if (BluetoothDeviceUtils.hasUuidOne(device)) {
                            BtConnectionTasks.disconnectA2dp(app, resultSetter, device);
                        } else if (BluetoothDeviceUtils.hasUuidTwo(device)) {
                            DispatchingCallback callback = new DispatchingCallback(1, resultSetter);
                            BtConnectionTasks.disconnectHeadset(app, callback, device);
                        } else {
                            resultSetter.invoke(Boolean.FALSE);
                        }
                        FragmentTransactions.waitUntil(0L, 3000L, new LambdaInvoker(3, done), new FieldSupplier(done), 1);
                        success = result.value;
                    } else {
                        SerializableBoolean result = new SerializableBoolean();
                        SerializableBoolean done = new SerializableBoolean();
                        FlagPairSetter resultSetter = new FlagPairSetter(result, done);
                        if (BluetoothDeviceUtils.hasUuidOne(device)) {
                            // A2DP connect passes the setter wrapped with the device and context,
                            // while headset connect passes the setter directly.
                            BondDeviceAction callback = new BondDeviceAction(resultSetter, device, app);
                            BtConnectionTasks.connectA2dp(app, callback, device);
                        } else if (BluetoothDeviceUtils.hasUuidTwo(device)) {
                            BtConnectionTasks.connectHeadset(app, resultSetter, device);
                        } else {
                            resultSetter.invoke(Boolean.FALSE);
                        }
                        FragmentTransactions.waitUntil(0L, 3000L, new LambdaInvoker(3, done), new FieldSupplier(done), 1);
                        success = result.value;
                        // On API 31 and above the result is overridden to true, so a connect
                        // attempt reports success whatever the task returned.
                        if (DeviceChecks.isSdkAtLeast31()) {
                            success = true;
                        }
                    }
                }
            }
        }
        // For example, a failed connect to "Car" shows "SetBtConn: conn [Car] " plus ", error"; a
        // success adds an empty suffix.
        CoreApp app2 = CoreApp.InstanceHolder.getInstance();
        ReportTextUtil.appendAndShow(new StringBuilder("SetBtConn: ").append(describeAction()).append(' '), success ? "" : ", error", app2);
        return success;
    }

    public final boolean isConfigured() {
        // For example, `deviceName` "" with `connect` true gives false. `deviceName` "" with
        // `connect` false and `disconnectAll` true gives whatever `isSupported` returns.
        return (this.deviceName.length() > 0 || (!this.connect && this.disconnectAll)) && isSupported();
    }

    /**
     * Null input yields the default disconnect-all action. Because all three keys are read with
     * throwing getters, one missing key discards the whole object and returns that default.
     */
    public final BaseAction fromJson(JSONObject json) {
        if (json == null) {
            return new BtConnectionAction();
        }
        try {
            boolean connect = json.getBoolean("cn");
            boolean disconnectAll = json.getBoolean("dca");
            return new BtConnectionAction(json.getString("dn"), connect, disconnectAll);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse set bt conn", e);
            return new BtConnectionAction();
        }
    }

    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // The type key holds `getKey`'s "btc"; `fromJson` does not read it back.
            json.put("t", getKey());
            json.put("cn", this.connect);
            json.put("dca", this.disconnectAll);
            json.put("dn", this.deviceName);
            return json;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("set bt conn", e);
            return null;
        }
    }

    /**
     * Reuses the `ConfigActionHandler` stored in the view's tag. A new handler is made and stored
     * only when the tag is absent or of another type, so a rebound view keeps its handler.
     */
    public final void bindView(Context context, int position, LifecycleOwner owner, View view, Profile profile) {
        this.position = position;
        Object tag = view.getTag();
        ConfigActionHandler configActionHandler = tag instanceof ConfigActionHandler ? (ConfigActionHandler) tag : null;
        if (configActionHandler == null) {
            ConfigActionHandler configActionHandler2 = new ConfigActionHandler(context, owner, view);
            view.setTag(configActionHandler2);
            configActionHandler = configActionHandler2;
        }
        configActionHandler.bind(this, profile);
    }

    /**
     * The default is disconnect-all with an empty name, which `isConfigured` accepts whenever
     * `isSupported` is true.
     */
    public BtConnectionAction() {
        this("", false, true);
    }

    public BtConnectionAction(String deviceName2, boolean connect2, boolean disconnectAll2) {
        this.deviceName = deviceName2;
        this.connect = connect2;
        this.disconnectAll = disconnectAll2;
    }

    /**
     * This uses the same mode order as `getSummary`, but returns fixed untranslated text. It feeds
     * `appendDescription` and the report shown by `apply`.
     */
    public final String describeAction() {
        if (this.connect) {
            return "conn [" + this.deviceName + ']';
        }
        if (this.disconnectAll) {
            return "disconn all";
        }
        return "disconn [" + this.deviceName + ']';
    }
}
