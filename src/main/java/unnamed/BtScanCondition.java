/*
 * Defines a rule condition on nearby Bluetooth devices, checked against the device names that
 * BluetoothScanner.loadCachedDevices returns. The three public fields are set by a constructor or
 * by fromJson, written back by toJson under the keys "avl", "adv" and "dvn", and read by
 * getSummary, appendDescription and isSatisfied. isSupported and getSettings both treat the
 * location modes off and sensors-only as blocking. applyTo raises four rule flags, and
 * addPermissions picks Bluetooth and location permissions by SDK level.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.job.CheckDailyWorker;
import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BtScanCondition extends Condition {
    /**
     * When true the condition asks for devices to be present; when false it asks for them to be
     * absent.
     */
    public boolean available;
    /**
     * When true the device list is ignored and only whether the scan cache is empty matters.
     */
    public boolean anyDevice;
    /**
     * Names matched without regard to case; null means no list was given, which getDeviceSummary
     * shows as "any device".
     */
    public ArrayList<String> devices;

    public BtScanCondition() {
        // Default: any device, present, no list.
        this(null, true, true);
    }

    public BtScanCondition(ArrayList<String> _devices,
                           boolean _available, boolean _anyDevice) {
        available = _available;
        anyDevice = _anyDevice;
        devices = _devices;
    }

    @Override public final Condition fromJson(JSONObject obj) {
        if (null == obj) {
            return new BtScanCondition();
        }
        try {
            // getBoolean throws when "avl" or "adv" is missing, so such input falls through to the
            // catch and yields the default condition.
            boolean avail = obj.getBoolean("avl");
            boolean any = obj.getBoolean("adv");
            ArrayList<String> deviceParams;
            // A missing "dvn" key gives a null list rather than an empty one, matching toJson,
            // which omits the key when the list is null.
            if (obj.has("dvn")) {
                JSONArray array = obj.getJSONArray("dvn");
                int length = array.length();
                deviceParams = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    deviceParams.add(array.getString(i));
                }
            } else {
                deviceParams = null;
            }
            return new BtScanCondition(deviceParams, avail, any);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse near bt condition", e);
        }
        return new BtScanCondition();
    }

    @Override public final boolean isSupported() {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        // While that running flag is set, the location-mode check is skipped and only the
        // Bluetooth state decides.
        if (!CheckDailyWorker.Companion.isRunning().get()) {
            final int locationSetting = LocationModeReader.getLocationMode(app);
            if ((Settings.Secure.LOCATION_MODE_OFF == locationSetting) ||
                    (Settings.Secure.LOCATION_MODE_SENSORS_ONLY == locationSetting)) {
                return false;
            }
        }
        return BluetoothUtils.isBluetoothEnabled();
    }

    @Override public final void applyTo(RuleContext ctx, RuleFlags flags) {
        flags.btOptRule = true;
        flags.locationRule = true;
        flags.btScanRule = true;
        flags.btConnRule = true;
    }

    @Override public final void bindView(Context context, LifecycleOwner owner, View view,
                                         ProfileRule listener) {
        // the view keeps its binder as tag so it is created only once
        Object tag = view.getTag();
        if (!(tag instanceof LifecycleBoundView2)) {
            tag = new LifecycleBoundView2(context, owner, view);
            view.setTag(tag);
        }
        ((LifecycleBoundView2) tag).bind(this, listener);
    }

    @Override public final void addPermissions(PermissionSet paramPermissions) {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        // Newer targets use the split connect/scan permissions; older ones use the legacy pair.
        if (DeviceChecks.isTargetAtLeast31(app)) {
            paramPermissions.addPermission(Manifest.permission.BLUETOOTH_CONNECT);
            paramPermissions.addPermission(Manifest.permission.BLUETOOTH_SCAN);
        } else {
            paramPermissions.addPermission(Manifest.permission.BLUETOOTH);
            paramPermissions.addPermission(Manifest.permission.BLUETOOTH_ADMIN);
        }
        paramPermissions.addPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        // Background location is added only from SDK 29, where it is a separate permission.
        if (DeviceChecks.isSdkAtLeast29()) {
            paramPermissions.addPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
    }

    @NonNull
    @Override public final String getName() {
        return "BtScan";
    }

    @NonNull
    @Override public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.near_bluetooth_device);
    }

    @NonNull
    /** True when list holds name, ignoring case. */
    private static boolean containsIgnoreCase(ArrayList<String> list, String name) {
        // Null entries are skipped, and a null name matches nothing because equalsIgnoreCase
        // returns false for null.
        for (String item : list) {
            if (item != null && item.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    @Override public final String getTypeKey() {
        return "nbt";
    }

    @Override public final boolean isSpecified() {
        // Needs either any-device mode or a non-empty list, and in both cases also the support
        // check.
        return (anyDevice || !(devices == null || devices.isEmpty())) && isSupported();
    }

    public final String getDeviceSummary() {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        // An empty list is not null, so it goes to joinTruncated instead of the "any device" text.
        return null == devices ? app.getString(R.string.any_device) :
                TextFormats.joinTruncated(devices);
    }

    @NonNull
    @Override public final String getSummary() {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        // Four summaries from the two flags; a specific list that must be absent is shown as the
        // "not equals" label followed by the names in brackets.
        if (available) {
            return anyDevice ? app.getString(R.string.available_device) :
                    getDeviceSummary();
        } else {
            return anyDevice ? app.getString(R.string.no_avail_device) :
                    StringJoiner.concat4(app.getString(R.string.near_label_not_equals), " [",
                            getDeviceSummary(), "]");
        }
    }

    @Override public final void appendDescription(Context context, StringBuilder text, int index) {
        // Writes the index, a colon, the name "BtScan" and a comma before the mode text.
        TextBuilderUtils.appendIntAndStrings(index, text, ": ", "BtScan", ", ");
        if (anyDevice) {
            text.append(available ? "any avail devices" : "no avail devices");
        } else {
            text.append(available ? "avail" : "not_avail");
        }
        text.append("$\n");
        // The list is printed only when it matters, using ArrayList's own toString format.
        if (!anyDevice) {
            text.append("  devices:").append(devices).append("$\n");
        }
    }

    @Nullable
    @Override public final JSONObject toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("t", "nbt");
            obj.put("avl", available);
            obj.put("adv", anyDevice);
            // Without this check a null list would not be written, and fromJson would read it back
            // as null.
            if (null != devices) {
                obj.put("dvn", new JSONArray(devices));
            }
            return obj;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("near bt cond", e);
        }
        return null;
    }

    @Nullable
    @Override public final MenuItem2 getSettings() {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        final int locationSetting = LocationModeReader.getLocationMode(app);
        // Same location-mode test as isSupported; in those modes the settings entry leads to
        // location settings.
        if ((Settings.Secure.LOCATION_MODE_OFF == locationSetting) ||
                (Settings.Secure.LOCATION_MODE_SENSORS_ONLY == locationSetting)) {
            return MenuItem2.locationSettings();
        }
        return MenuItem2.plainItem();
    }

    @Override public final boolean isSatisfied() {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        DiagnosticLog.logInfo(app, "NearBt, rule #" + ruleId);
        // A specific-device condition with no list can never match, so it is rejected before the
        // cache is read.
        if (!anyDevice && (null == devices)) {
            DiagnosticLog.logInfo(app, "=> F");
            return false;
        }

        boolean appear = false;
        // The ArraySet drops duplicate names from the cached scan before matching.
        final Set<String> scannedDevices = new ArraySet<>(BluetoothScanner.loadCachedDevices());
        if (available) {
            if (anyDevice) {
                // Any cached name at all satisfies the present/any-device case.
                if (scannedDevices.size() != 0) {
                    appear = true;
                }
            } else {
                if (null != devices) {
                    // True on the first scanned name found in the list, e.g. list ["Car"] and
                    // cache {"car","watch"} gives true.
                    for (String device : scannedDevices) {
                        if (containsIgnoreCase(devices, device)) {
                            appear = true;
                            break;
                        }
                    }
                }
            }
        } else {
            if (anyDevice) {
                // Absent/any-device holds only when the cache is empty.
                if (scannedDevices.size() == 0) {
                    appear = true;
                }
            } else {
                if (null != devices) {
                    // Starts true and turns false on the first listed name seen; with list ["Car"]
                    // and cache {"car"} the result is false, with cache {"watch"} it stays true.
                    appear = true;
                    for (String device : scannedDevices) {
                        if (containsIgnoreCase(devices, device)) {
                            appear = false;
                            break;
                        }
                    }
                }
            }
        }
        // Logs "T" or "F" after the rule number logged on entry.
        DiagnosticLog.logInfo(app, "=> " + (appear ? "T" : "F"));
        return appear;
    }
}
