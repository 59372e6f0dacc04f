/*
 * Looks up the hidden BluetoothHeadset.setActiveDevice(BluetoothDevice) method by reflection and
 * makes it accessible. It returns null when the lookup throws, and then logs a message.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;

import java.lang.reflect.Method;

public final class BluetoothActiveDeviceFinder implements Producer<Method> {

    @Override
    public Method invoke() {
        Method method = null;
        // Both checks must pass. If either fails, no lookup is tried and null is returned without
        // logging.
        if (DeviceChecks.isSdkAtLeast28() && ReflectionUtils.shouldBypass()) {
            try {
                Method found = ReflectionUtils.getHiddenMethod(BluetoothHeadset.class, "setActiveDevice", BluetoothDevice.class);
                found.setAccessible(true);
                method = found;
            } catch (Exception e) {
                Logger2.logText(BaseApp.AppAccess.getInstance(), "BluetoothHeadset.setActiveDevice() function not found!");
            }
        }
        return method;
    }
}
