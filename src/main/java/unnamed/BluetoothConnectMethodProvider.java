/*
 * Looks up BluetoothHeadset's hidden connect(BluetoothDevice) method by reflection, only when
 * ReflectionUtils.shouldBypass() allows it, and returns it. It returns null when bypassing is off,
 * and logs before returning null when the lookup fails.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;

import java.lang.reflect.AccessibleObject;

public final class BluetoothConnectMethodProvider implements Producer {
    @Override
    public final Object invoke() {
        if (ReflectionUtils.shouldBypass()) {
            try {
                final AccessibleObject connect = ReflectionUtils.getHiddenMethod(
                        BluetoothHeadset.class, "connect",
                        BluetoothDevice.class
                );
                // Marking it accessible lets callers invoke a method that is not public API.
                connect.setAccessible(true);
                return connect;
            } catch (final Exception e) {
                Logger2.logText(BaseApp.AppAccess.getInstance(), "BluetoothHeadset.connect() function not found!");
                return null;
            }
        } else {
            return null;
        }
    }
}
