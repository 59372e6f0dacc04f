/*
 * Returns the hidden BluetoothA2dp.getActiveDevice method, made accessible by reflection, when
 * DeviceChecks.isSdkAtLeast28 and ReflectionUtils.shouldBypass both return true. Otherwise it
 * returns null, and a failed lookup also logs a message.
 */
package unnamed;

import android.bluetooth.BluetoothA2dp;

import java.lang.reflect.Method;

public final class A2dpActiveDeviceLookup implements Producer {

    @Override
    public final Object invoke() {
        boolean supported = DeviceChecks.isSdkAtLeast28();
        Method method = null;
        if (supported && ReflectionUtils.shouldBypass()) {
            try {
                Method hiddenMethod = ReflectionUtils.getHiddenMethod(BluetoothA2dp.class, "getActiveDevice");
                hiddenMethod.setAccessible(true);
                method = hiddenMethod;
            } catch (Exception e) {
                Logger2.logText(BaseApp.AppAccess.getInstance(), "BluetoothA2dp.getActiveDevice() function not found!");
                // If the lookup or setAccessible throws, method has not been assigned yet, so this
                // returns null.
                return method;
            }
        }
        return method;
    }
}
