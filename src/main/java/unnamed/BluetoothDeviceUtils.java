/*
 * Reads display names and service UUIDs from a BluetoothDevice, turning platform failures into
 * fallback values instead of exceptions. getAliasOrName prefers the alias and falls back to
 * getSafeName, and the two UUID checks match a device's UUIDs against two fixed sets held by
 * UuidMatcher.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class BluetoothDeviceUtils {
    public static Method aliasMethod;
    public static boolean methodLoaded;
    /** Set once the hidden removeBond/isConnected lookups for bonded devices have run. */
    public static boolean methodsLoaded;
    /** BluetoothDevice.isConnected(), or null when the lookup failed. */
    public static Method isConnectedMethod;

    public static String getAliasOrName(BluetoothDevice bluetoothDevice) {
        String name = null;
        try {
            // On API 30 and later the public getAlias is called. Below that, the hidden method is
            // reached by reflection only when ReflectionUtils allows it, after its exemptions are
            // set up. Any error leaves name null.
            if (DeviceChecks.isSdkAtLeast30()) {
                name = bluetoothDevice.getAlias();
            } else if (ReflectionUtils.shouldBypass()) {
                ReflectionUtils.ensureExemptions();
                Method m = BluetoothDevice.class.getDeclaredMethod("getAlias", new Class[0]);
                m.setAccessible(true);
                name = (String) m.invoke(bluetoothDevice, new Object[0]);
            }
        } catch (Throwable th) {}
        String alias = name != null ? name.trim() : null;
        // A blank or missing alias falls back to the trimmed device name, and a blank name to
        // "unknown", so the result is never null or empty.
        return TextUtils.isEmpty(alias) ? getSafeName(bluetoothDevice) : alias;
    }

    public static String getSafeName(BluetoothDevice dev) {
        String name = null;
        try {
            name = dev.getName();
        } catch (Exception e) {}
        if (name != null) {
            name = name.trim();
        }
        return TextUtils.isEmpty(name) ? "unknown" : name;
    }

    public static boolean hasUuidOne(BluetoothDevice dev) {
        ParcelUuid[] uuids = null;
        try {
            // A failing getUuids leaves uuids null, which is passed to containsAny as it is.
            uuids = dev.getUuids();
        } catch (Exception e) {}
        return UuidMatcher.containsAny(uuids, UuidMatcher.PRIMARY_UUIDS);
    }

    public static boolean hasUuidTwo(BluetoothDevice dev) {
        ParcelUuid[] uuids = null;
        try {
            uuids = dev.getUuids();
        } catch (Exception e) {}
        return UuidMatcher.containsAny(uuids, UuidMatcher.SECONDARY_UUIDS);
    }
}
