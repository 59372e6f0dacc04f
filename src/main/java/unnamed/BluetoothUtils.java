/*
 * Reports whether the device has Bluetooth and whether it is turned on. isBluetoothEnabled checks
 * the system feature first, then the adapter, and answers false when there is no adapter or any
 * exception is thrown.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

public final class BluetoothUtils {
    public static Boolean cachedAdapterEnabled;
    public static Boolean cachedHasFeature;

    public static boolean isBluetoothEnabled() {
        boolean enabled = false;
        try {
            if (hasBluetoothFeature()) {
                final BluetoothAdapter adapter = BluetoothHelper.getAdapter();
                if (null != adapter) {
                    enabled = adapter.isEnabled();
                }
            }
        } catch (Exception e) {
        }
        return enabled;
    }

    public static boolean hasBluetoothFeature() {
        // The feature answer is cached after the first lookup. A null package manager returns
        // false without caching, so a later call tries again.
        if (null == cachedHasFeature) {
            PackageManager pm = PackageHelper.getPackageManager(BaseApp.AppAccess.getInstance());
            if (null == pm) return false;
            cachedHasFeature = pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
        }
        return cachedHasFeature;
    }
}
